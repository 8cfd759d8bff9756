/*
 * Runs the data layer against a live database through the static Database facade. setUp creates
 * the RawItem table under PREFIX, inserts two departments and inserts five employees. The tests
 * then read or change those rows, and they share the ids in sales and ops. Dept and Emp become
 * tables through their annotations, and EmpV2 adds a column to the Emp table. RawItem goes the
 * other way: from an existing table into a model, an XML file, generated source and a
 * data-dictionary sheet. Tests that add rows delete them again, because other tests count the five
 * employees.
 */
package com.calrefen.data.mysql;

import static org.junit.Assert.*;

import com.calrefen.DocumentType;
import com.calrefen.Result;
import com.calrefen.annotations.data.Field;
import com.calrefen.annotations.data.ForeignKey;
import com.calrefen.annotations.data.Ignore;
import com.calrefen.annotations.data.Index;
import com.calrefen.annotations.data.IndexField;
import com.calrefen.annotations.data.PrimaryKey;
import com.calrefen.annotations.data.UniqueKey;
import com.calrefen.data.DataType;
import com.calrefen.data.Database;
import com.calrefen.data.Encryption;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.Model;
import com.calrefen.utils.DateUtils;

import java.io.File;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data layer's jobs on MariaDB through Database and the mysql provider of config.xml.
 */
public class MySqlProviderTest extends MySqlTestBase {
	/**
	 * No model name is given, so the model is named Dept and its table is PREFIX + Dept. The
	 * unique key on name is why inserting Sales a second time fails.
	 */
	@com.calrefen.annotations.data.Model(description = "departments")
	@PrimaryKey(name = "pk_dept", fields = { "id" })
	@UniqueKey(name = "uk_dept_name", fields = { "name" })
	public static class Dept {
		// The database fills this on insert, and insert copies it back into the returned bean, as
		// setUp does for ops.
		@Field(isAutoIncrement = true, nullable = false)
		public Integer id;
		@Field(length = 50, nullable = false)
		public String name;
	}

	/**
	 * The model is named Emp explicitly, so EmpV2, which repeats that name, maps to the same
	 * table.
	 */
	@com.calrefen.annotations.data.Model(name = "Emp", description = "employees")
	@PrimaryKey(name = "pk_emp", fields = { "id" })
	@Index(name = "ix_emp_name", fields = { @IndexField(name = "name") })
	public static class Emp {
		@Field(isAutoIncrement = true, nullable = false)
		public Integer id;
		@Field(length = 50, nullable = false, description = "name")
		public String name;
		// Stored as a 32-character MD5 hash; a where on this field hashes its value before
		// comparing.
		@Field(length = 32, encryption = Encryption.MD5)
		public String password;
		@Field(length = 10, scale = 2)
		public Double salary;
		// This key lets a where name {Dept.name} and join to the department, and the Emp model
		// reports it as an Export key.
		@ForeignKey(name = "fk_emp_dept", model = Dept.class, field = "id")
		public Integer deptId;
		// Has no annotation but still becomes a column, and the value is read back unchanged in
		// selects.
		public Date hired;
		// @Ignore keeps the field out of the model, so getField("note") returns null.
		@Ignore
		public String note;
	}

	/** Emp once it has gained a field. */
	@com.calrefen.annotations.data.Model(name = "Emp")
	public static class EmpV2 extends Emp {
		/**
		 * Saving the model built from this class alters the existing Emp table to add the column.
		 */
		@Field(length = 100)
		public String email;
	}

	/**
	 * Generated ids of the two departments; E0–E2 belong to sales and E3 and E4 to ops.
	 */
	static int sales, ops;

	@BeforeClass
	public static void setUp() throws Exception {
		// This table has no class; its column comments carry a description followed by an
		// encryption marker, which the model reader splits apart.
		start("create table " + PREFIX + "RawItem (id int not null auto_increment primary key comment 'the id', title varchar(40) not null default 'none' comment 'title', "
				+ "secret varchar(32) comment 'hashed encryption:MD5', price decimal(8,2), made datetime, weight double) comment 'raw items'");
		// Inserting a Map by model name returns an Entity whose id holds the generated key.
		sales = ((Entity) Database.insert("Dept", map("name", "Sales")).getReturnValue()).getInteger("id");
		Dept dept = new Dept();
		dept.name = "Ops";
		ops = Database.insert(dept).getReturnValue().id;
		for (int i = 0; i < 5; i++) {
			Emp emp = new Emp();
			// E4's name holds a dollar sign and a backslash, characters with special meaning in
			// regex replacement strings; writes uses it in a quoted where.
			emp.name = i == 4 ? "E4 $1 \\ x" : "E" + i;
			emp.password = "secret" + i;
			// Salaries are 0, 10.5, 21, 31.5 and 42, so four are at least 10 and E4 has the
			// highest.
			emp.salary = i * 10.5;
			emp.deptId = i < 3 ? sales : ops;
			emp.hired = DateUtils.valueOf("2024-01-0" + (i + 1) + " 08:00:00");
			assertTrue(Database.insert(emp).isSuccess());
		}
	}

	/**
	 * Pairs alternating key and value arguments; a repeated key keeps its last value, and an odd
	 * count fails on the last key.
	 */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	@Test
	public void providersAndConnections() throws Exception {
		assertTrue(Database.getDefaultProvider() instanceof MySqlProvider);
		assertEquals("my", Database.getDefaultProvider().getName());
		try (Connection connection = Database.getConnection()) {
			// ANSI_QUOTES makes double quotes quote identifiers rather than strings.
			assertTrue(Database.first(connection, "select @@sql_mode", null).toString().contains("ANSI_QUOTES"));
		}
		// the jndi form, its data source looked up through the factory the config names
		assertEquals(5L, Database.getProvider("jndi").count("Emp", null));
	}

	@Test
	public void tablesFromAnnotatedClasses() throws Exception {
		// Dept came from the config's <model>, Emp from the first insert of the class
		Model dept = Database.getModel("Dept");
		assertEquals(PREFIX + "Dept", dept.getTableName());
		// Fails on uk_dept_name, because setUp already inserted Sales.
		assertFalse(Database.insert("Dept", map("name", "Sales")).isSuccess());
		Model emp = Database.getModel("Emp");
		assertTrue(emp.getField("id").isAutoIncrement());
		assertEquals(Encryption.MD5, emp.getField("password").getEncryption());
		assertEquals(com.calrefen.data.ForeignKey.Type.Export, emp.getForeignKey("Dept").getType());
		assertNull(emp.getField("note"));
		assertNull(emp.getField("email"));
		// the class gains a field: the table is altered
		assertTrue(Database.saveModel(Model.fromClass(EmpV2.class, null)).isSuccess());
		assertNotNull(Database.getModel("Emp").getField("email"));
		EmpV2 v2 = new EmpV2();
		v2.name = "V2";
		v2.email = "v2@example.com";
		v2.deptId = ops;
		v2 = Database.insert(v2).getReturnValue();
		assertEquals("v2@example.com", v2.email);
		// Delete returns the number of affected rows.
		assertEquals(1, (int) Database.delete(v2).getReturnValue());
	}

	@Test
	public void existingTableIntoModelAndFile() throws Exception {
		Model model = Database.getModel("RawItem");
		assertEquals("raw items", model.getDescription());
		assertEquals("none", model.getField("title").getDefaultValue());
		// The comment 'hashed encryption:MD5' yields the description hashed and Encryption.MD5.
		assertEquals("hashed", model.getField("secret").getDescription());
		assertEquals(Encryption.MD5, model.getField("secret").getEncryption());
		assertEquals(2, model.getField("price").getScale());
		// A double column maps to DataType.Float with a positive scale.
		assertEquals(DataType.Float, model.getField("weight").getType());
		assertTrue(model.getField("weight").getScale() > 0);
		assertEquals("id", model.getPrimaryKeys().get(0).getFields().get(0).getName());
		// saved under the name load looks for
		File file = new File(app, "my/models/Raw_item.xml");
		assertTrue(file.exists());
		Model loaded = Model.load(Database.getDefaultProvider(), "RawItem");
		assertEquals(model.getFields().size(), loaded.getFields().size());
		// Turns the loaded model back into Java source, where title becomes a private String.
		assertTrue(loaded.generateClass("x").contains("private String title;"));
		// the data dictionary: a sheet per table
		File dictionary = new File(app, "dictionary.xlsx");
		assertTrue(Database.getDefaultProvider().getDocument(DocumentType.Excel).save(dictionary.getPath()).isSuccess());
		try (XSSFWorkbook workbook = new XSSFWorkbook(dictionary)) {
			// The sheet is named after the table, and title sits in the first cell of its third
			// row.
			assertEquals("title", workbook.getSheet(PREFIX + "RawItem").getRow(2).getCell(0).getStringCellValue());
		}
	}

	@Test
	public void writes() throws Exception {
		// Map, Entity and bean through insert, update, save, exists, count and delete
		Entity entity = new Entity();
		entity.put("name", "Tmp");
		Entity inserted = (Entity) Database.insert("Dept", entity).getReturnValue();
		int id = inserted.getInteger("id");
		assertTrue(Database.exists("Dept", map("id", id)));
		assertTrue(Database.update("Dept", map("id", id, "name", "Tmp2"), null).isSuccess());
		assertEquals("Tmp2", Database.select("Dept", "*", "{id} = {?" + id + "}", "").getString("name"));
		Dept dept = Database.select(Dept.class, "{name} = {?'Tmp2'}", null);
		dept.name = "Tmp3";
		// Dept has an id, so save updates the row; had it inserted, the count below would be 3,
		// not 2.
		assertTrue(Database.save(dept).isSuccess());
		assertTrue(Database.exists(dept));
		// The map has no id, so save inserts a new row, Tmp4.
		assertTrue(Database.save("Dept", map("name", "Tmp4")).isSuccess());
		assertEquals(2L, Database.count("Dept", "{name} like {?'Tmp%'}"));
		assertEquals(1, (int) Database.delete(dept).getReturnValue());
		assertFalse(Database.exists(dept));
		assertEquals(1, (int) Database.delete("Dept", "{name} = {?'Tmp4'}").getReturnValue());
		// a quoted {:'…'} value with $ and \ in the where of an update
		assertTrue(Database.update("Emp", map("salary", 42), "{name} = {:'E4 $1 \\ x'}").isSuccess());
		assertEquals(1L, Database.count("Emp", "{salary} = {?42}"));
		// negative numbers stay negative in {:…}
		assertEquals(5L, Database.count("Emp", "{salary} > {:-1}"));
	}

	@Test
	public void selects() throws Exception {
		// The last two arguments skip 1 row and take 2: of E4, E3, E2 and E1 (salary ≥ 10,
		// descending) they return E3 and E2, with a total count of 4.
		EntitySet<Entity> page = Database.selects("Emp", "id,name,salary", "{salary} >= {?10}", "salary desc", 1, 2);
		assertEquals(4, page.getTotalCount());
		assertEquals(2, page.size());
		assertEquals("E3", page.get(0).getString("name"));
		assertNull(page.get(0).get("password"));
		// Only E3 and E4 belong to ops; in id order E3 comes first.
		EntitySet<Emp> typed = Database.selects("Emp", "{deptId} = {?" + ops + "}", "id", Emp.class);
		assertEquals("E3", typed.get(0).name);
		Emp one = Database.select("Emp", "{name} = {?'E1'}", null, Emp.class);
		assertEquals(10.5, one.salary, 0.001);
		assertEquals(DateUtils.valueOf("2024-01-02 08:00:00"), one.hired);
		// the password was stored hashed, and a where on it hashes the value too
		assertEquals(32, Database.select("Emp", "*", "{name} = {?'E1'}", "").getString("password").length());
		assertEquals("E1", Database.select("Emp", "*", "{password} = {?'secret1'}", "").getString("name"));
		// With no where and salary descending, E4 at 42 comes first.
		assertEquals("E4 $1 \\ x", Database.select("Emp", "*", null, "salary desc").getString("name"));
	}

	@Test
	public void whereThroughForeignKey() throws Exception {
		// E0, E1 and E2 belong to Sales.
		assertEquals(3, Database.selects("Emp", "*", "{Dept.name} = {?'Sales'}", "").size());
		// a model straight from the annotated class joins its foreign key the same way
		EntitySet<Entity> ens = Database.getDefaultProvider().selects(Model.fromClass(Emp.class, null), "name", "{Dept.name} = {?'Sales'}", "name", 0, 0);
		assertEquals(3, ens.size());
	}

	@Test
	public void validate() throws Exception {
		Model model = Database.getModel("Emp");
		Result<?> missing = model.validate(map("salary", 1), true);
		assertFalse(missing.isSuccess());
		assertEquals("name", missing.getErrors().get(0).getTarget());
		// The text abc fails as a salary value.
		assertFalse(model.validate(map("name", "x", "salary", "abc"), false).isSuccess());
		assertTrue(model.validate(map("name", "x"), true).isSuccess());
		// Insert runs the same check and fails without name.
		assertFalse(Database.insert("Emp", map("salary", 1)).isSuccess());
	}

	@Test
	public void json() throws Exception {
		Entity entity = Database.select("Dept", "*", "{name} = {?'Sales'}", "");
		entity.put("extra", 1);
		entity.remove("extra");
		assertFalse(entity.toJson().contains("extra"));
		assertEquals("Sales", Entity.fromJson(entity.toJson()).getString("name"));
		// keys keep their spelling through fromJson, and a key put again in other letters replaces it
		Entity mixed = Entity.fromJson("{\"deptId\" : \"x\"}");
		assertEquals("{\"deptId\" : \"x\"}", mixed.toJson());
		mixed.put("DEPTID", "y");
		// The key matches deptId regardless of case and replaces it, keeping the new spelling.
		assertEquals("{\"DEPTID\" : \"y\"}", mixed.toJson());
		EntitySet<Entity> page = Database.selects("Emp", "id,name", null, "id", 0, 2);
		// The total count travels in the JSON, so it reads 5 although only E0 and E1 were fetched.
		EntitySet<Entity> back = EntitySet.fromJson(page.toJson(), Entity.class);
		assertEquals(5, back.getTotalCount());
		assertEquals("E1", back.get(1).getString("name"));
	}
}
