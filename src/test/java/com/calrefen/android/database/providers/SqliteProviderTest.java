/*
 * Creates two tables in the app's private database, then reads them back through SqliteProvider by
 * database name. Table names come back as line then station, not in creation order. A table
 * becomes a Model whose fields carry type, nullability, default and primary key. Lookup by model
 * name ignores case, and the same Model instance is returned each time and is held in getModels.
 */
package com.calrefen.android.database.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calrefen.android.Application;
import com.calrefen.data.DataType;
import com.calrefen.data.Field;
import com.calrefen.data.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The provider reads the app's database named by its name: tables as model names, columns as fields.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteProviderTest {

	@Test
	public void listsTheTablesAndReadsOneIntoAModel() {
		SQLiteDatabase database = Application.getInstance().openOrCreateDatabase("traffic", Context.MODE_PRIVATE, null);
		// The column types cover the mapping checked below: INTEGER to Integer, VARCHAR to String,
		// DATE to Date, REAL to Float and BLOB to Binary.
		database.execSQL("CREATE TABLE station (id INTEGER PRIMARY KEY, name VARCHAR(50) NOT NULL DEFAULT 'none', opened DATE, speed REAL, photo BLOB)");
		database.execSQL("CREATE TABLE line (code TEXT)");
		database.close();
		SqliteProvider provider = new SqliteProvider();
		provider.setName("traffic");

		assertEquals(Arrays.asList("line", "station"), provider.getModelNames());

		Model model = provider.getModel("Station");
		assertEquals(5, model.getFields().size());
		Field id = model.getField("id"), name = model.getField("name");
		assertEquals(DataType.Integer, id.getType());
		// The primary key refers to the very same Field object as the model's id field.
		assertSame(id, model.getPrimaryKeys().get(0).getFields().get(0));
		assertEquals(DataType.String, name.getType());
		assertFalse(name.isNullable());
		// The default comes back as written in the SQL, quotes included.
		assertEquals("'none'", name.getDefaultValue());
		assertTrue(model.getField("opened").isNullable());
		assertEquals(DataType.Date, model.getField("opened").getType());
		assertEquals(DataType.Float, model.getField("speed").getType());
		assertEquals(DataType.Binary, model.getField("photo").getType());
		assertSame(model, provider.getModels().get("station"));
		assertSame(model, provider.getModel("station"));

		// An unknown table gives null.
		assertNull(provider.getModel("missing"));
	}
}
