package example;

import com.calrefen.annotations.data.Field;
import com.calrefen.annotations.data.Model;
import com.calrefen.annotations.data.PrimaryKey;
import com.calrefen.data.Database;
import com.calrefen.data.EntitySet;

import java.util.Date;

/**
 * The data layer in short: config.xml (beside this file) names a MariaDB provider; the annotated
 * class becomes the table ex_Note on first use; rows go in and come back a page at a time.
 * Run from the project folder: mvn -B -q process-test-classes -Pexample
 */
public class DataExample {
	@Model(description = "notes")
	@PrimaryKey(name = "pk_note", fields = { "id" })
	public static class Note {
		// id is never set in the loop; the auto-increment column supplies it on insert.
		@Field(isAutoIncrement = true, nullable = false)
		public Integer id;
		@Field(length = 100, nullable = false)
		public String title;
		public Date created;
	}

	public static void main(String[] args) throws Exception {
		// Emptied first so a run shows only the three notes inserted below, whatever earlier runs
		// left behind.
		Database.delete("Note", null);
		for (int i = 1; i <= 3; i++) {
			Note note = new Note();
			note.title = "Note " + i;
			note.created = new Date();
			Database.insert(note);
		}
		// Sorted by id descending, so the highest ids lead the page.
		EntitySet<Note> page = Database.selects("Note", null, "id desc", 0, 2, Note.class);
		System.out.println(page.toJson());
	}
}
