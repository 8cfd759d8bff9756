package com.calrefen.android.database.providers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrefen.android.Application;
import com.calrefen.data.DataType;
import com.calrefen.data.Field;
import com.calrefen.data.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's SQLite database named by the provider's name: its tables are the models.
 */
public class SqliteProvider extends Provider {

	private SQLiteDatabase getDatabase(){
		return Application.getInstance().openOrCreateDatabase(getName(), Context.MODE_PRIVATE, null);
	}

	/**
	 * A table's columns become the model's fields; the model is kept in the models map, and an
	 * unknown table gives null.
	 */
	@Override
	public Model getModel(String modelName) {
		if(getModels().containsKey(modelName)) return getModels().get(modelName);
		Model model = new Model(modelName);
		model.setTableName(modelName);
		SQLiteDatabase database = getDatabase();
		Cursor cursor = database.rawQuery("SELECT name, type, \"notnull\", dflt_value, pk FROM pragma_table_info(?)", new String[]{modelName});
		try{
			while(cursor.moveToNext()){
				Field field = new Field(cursor.getString(0), getFieldType(cursor.getString(1)), model);
				field.setNullable(cursor.getInt(2) == 0);
				field.setDefaultValue(cursor.getString(3));
				model.addField(field);
				if(cursor.getInt(4) > 0) model.addPrimaryKey("pk_" + modelName, field.getName());
			}
		}
		finally{
			cursor.close();
			database.close();
		}
		if(model.getFields().isEmpty()) return null;
		getModels().put(modelName, model);
		return model;
	}

	/**
	 * The tables of the database, without SQLite's and Android's own.
	 */
	@Override
	public List<String> getModelNames() {
		List<String> names = new ArrayList<String>();
		SQLiteDatabase database = getDatabase();
		Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' AND name <> 'android_metadata' ORDER BY name", null);
		try{
			while(cursor.moveToNext()){
				names.add(cursor.getString(0));
			}
		}
		finally{
			cursor.close();
			database.close();
		}
		return names;
	}

	/**
	 * The declared column type by SQLite's affinity rules, with dates and booleans told apart.
	 */
	private static DataType getFieldType(String type){
		type = type == null ? "" : type.toUpperCase();
		if(type.contains("INT")) return DataType.Integer;
		if(type.contains("CHAR") || type.contains("CLOB") || type.contains("TEXT")) return DataType.String;
		if(type.isEmpty() || type.contains("BLOB")) return DataType.Binary;
		if(type.contains("DATE") || type.contains("TIME")) return DataType.Date;
		if(type.contains("BOOL")) return DataType.Boolean;
		return DataType.Float;
	}
}
