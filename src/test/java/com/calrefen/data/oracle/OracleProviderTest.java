/*
 * Runs the Oracle provider through Database against the database at a local JDBC url. setUp writes
 * config.xml and the query package file People.xml into a temporary folder. It creates the
 * procedure PKG_TOOLS.FIND_NAME and points Path.applicationPath and Config.filename at that folder
 * by reflection before Database.init. tearDown restores both fields. Tables come from the
 * annotated classes with the prefix t_ and upper-case names. The tests share those tables without
 * clearing them, so each test uses person codes that no other test uses.
 */
package com.calrefen.data.oracle;

import static org.junit.Assert.*;

import com.calrefen.Config;
import com.calrefen.DocumentType;
import com.calrefen.Path;
import com.calrefen.Result;
import com.calrefen.annotations.data.Attribute;
import com.calrefen.annotations.data.Field;
import com.calrefen.annotations.data.ForeignKey;
import com.calrefen.annotations.data.Index;
import com.calrefen.annotations.data.IndexField;
import com.calrefen.annotations.data.PrimaryKey;
import com.calrefen.annotations.data.UniqueKey;
import com.calrefen.data.DataType;
import com.calrefen.data.Database;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.Model;
import com.calrefen.data.Parameter;
import com.calrefen.data.Provider;
import com.calrefen.data.QueryParser;
import com.calrefen.data.Where;
import com.calrefen.excel.Excel;
import com.calrefen.utils.DateUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Oracle provider's jobs on the Oracle stand-in (stubs/oracle), joined through config.xml and
 * Database as the program joins it.
 */
public class OracleProviderTest {
	/**
	 * The index on name is descending, and created defaults to sysdate, which fills it when an
	 * insert leaves it null.
	 */
	@com.calrefen.annotations.data.Model(description = "people")
	@PrimaryKey(name = "pk_person", fields = { "id" })
	@UniqueKey(name = "uk_person_code", fields = { "code" })
	@Index(name = "ix_person_name", fields = { @IndexField(name = "name", order = "desc") })
	public static class Person {
		// The field gets the default newid(), filled from a sequence, so inserts made one after
		// another get consecutive ids.
		@Field(isAutoIncrement = true, nullable = false)
		public Integer id;
		@Field(length = 20)
		public String code;
		@Field(length = 50, description = "full name")
		public String name;
		@Field(defaultValue = "sysdate")
		public Date created;
	}

	@PrimaryKey(name = "pk_account", fields = { "id" })
	public static class Account {
		@Field(isAutoIncrement = true, nullable = false)
		public Integer id;
		@ForeignKey(name = "fk_account_person", model = Person.class, field = "id")
		public Integer personId;
		@Field(length = 10, scale = 2)
		public Double balance;
	}

	/**
	 * In this tree model, a width of 3 makes each level a zero-padded three-digit step: the first
	 * root is 001 and its first child is 001001.
	 */
	@com.calrefen.annotations.data.Model(type = "tree", attributes = { @Attribute(name = "treeId", value = "id"),
			@Attribute(name = "treeParentId", value = "parentId"), @Attribute(name = "treeLevelCode", value = "levelCode"),
			@Attribute(name = "treeLevelWidth", value = "3") })
	@PrimaryKey(name = "pk_node", fields = { "id" })
	public static class Node {
		@Field(isAutoIncrement = true, nullable = false)
		public Integer id;
		public Integer parentId;
		@Field(length = 40)
		public String levelCode;
	}

	/**
	 * The separator replaces the width: codes are unpadded numbers joined by dots, such as 1, 1.1
	 * and 1.2.
	 */
	@com.calrefen.annotations.data.Model(type = "tree", attributes = { @Attribute(name = "treeId", value = "id"),
			@Attribute(name = "treeParentId", value = "parentId"), @Attribute(name = "treeLevelCode", value = "levelCode"),
			@Attribute(name = "treeLevelSeparator", value = ".") })
	@PrimaryKey(name = "pk_area", fields = { "id" })
	public static class Area extends Node {
	}

	@com.calrefen.annotations.data.Model(type = "tree", attributes = { @Attribute(name = "treeId", value = "id"),
			@Attribute(name = "treeParentId", value = "parentId"), @Attribute(name = "treeLevelCode", value = "levelCode") })
	@PrimaryKey(name = "pk_leaf", fields = { "id" })
	public static class Leaf extends Node {
	}

	/**
	 * The default provider after Database.init in setUp.
	 */
	private static Provider provider;
	/**
	 * Static fields Path.applicationPath and Config.filename, which setUp overrides and tearDown
	 * restores; applicationPath and filename keep the earlier values.
	 */
	private static java.lang.reflect.Field path, config;
	private static Object applicationPath, filename;

	static {
		// Runs once at class load; a missing field fails the class with
		// ExceptionInInitializerError before any test runs.
		try {
			path = Path.class.getDeclaredField("applicationPath");
			config = Config.class.getDeclaredField("filename");
		} catch (NoSuchFieldException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		File dir = Files.createTempDirectory("oracle").toFile();
		// The provider is named ora with table prefix t_; its url and credentials match the direct
		// connection made below.
		Files.write(new File(dir, "config.xml").toPath(), ("<config><database default-provider=\"ora\">"
				+ "<provider name=\"ora\" type=\"oracle\" prefix=\"t_\" connection-string=\"type=jdbc;"
				+ "url=jdbc:oracle:thin:@127.0.0.1:1521:TEST;username=scott;password=tiger\"/>"
				+ "</database></config>").getBytes(StandardCharsets.UTF_8));
		// a query package file, and a stored procedure in the package PKG_TOOLS (an H2 schema)
		new File(dir, "ora/query").mkdirs();
		// byCode binds its single ? from the parameter code; findName calls a procedure whose
		// second parameter is an output.
		Files.write(new File(dir, "ora/query/People.xml").toPath(), ("<package name=\"People\">"
				+ "<query name=\"byCode\"><text>select NAME from T_PERSON where CODE = ?</text>"
				+ "<parameter name=\"code\" type=\"String\"/></query>"
				+ "<query name=\"findName\" type=\"StoredProcedure\"><text>{CALL PKG_TOOLS.FIND_NAME(?, ?)}</text>"
				+ "<parameter name=\"code\" type=\"String\"/><parameter name=\"name\" type=\"String\" direction=\"output\"/>"
				+ "</query></package>").getBytes(StandardCharsets.UTF_8));
		// Loads the driver class before DriverManager is asked for the url.
		Class.forName("oracle.jdbc.OracleDriver");
		try (Connection connection = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:1521:TEST", "scott", "tiger");
				Statement statement = connection.createStatement()) {
			statement.execute("CREATE SCHEMA PKG_TOOLS");
			// The alias binds the procedure to the static findName below, named through this
			// class.
			statement.execute("CREATE ALIAS PKG_TOOLS.FIND_NAME FOR '" + OracleProviderTest.class.getName() + ".findName'");
		}
		// the application's folder (config.xml, saved models) is this test's own
		path.setAccessible(true);
		applicationPath = path.get(null);
		path.set(null, dir.getPath());
		config.setAccessible(true);
		filename = config.get(null);
		config.set(null, null);
		Database.init();
		provider = Database.getDefaultProvider();
		// Registers Account's model before the tests run; its foreign key refers to Person.
		Database.getModel(Account.class);
	}

	/**
	 * PKG_TOOLS.FIND_NAME(code IN, name OUT): H2 hands an OUT value back as the column of the
	 * routine's row at the argument's position.
	 */
	public static ResultSet findName(Connection connection, String code, String name) throws SQLException {
		// Selecting CODE then NAME puts NAME in second position, matching the OUT argument's
		// position.
		PreparedStatement statement = connection.prepareStatement("select CODE, NAME from T_PERSON where CODE = ?");
		statement.setString(1, code);
		return statement.executeQuery();
	}

	/**
	 * Sets the parent and inserts; the returned node carries the level code the insert computed,
	 * and parent 0 makes a root.
	 */
	private static <T extends Node> T child(T node, Integer parentId) throws Exception {
		node.parentId = parentId;
		return Database.insert(node).getReturnValue();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// Puts the originals back so other test classes see the normal application path and
		// configuration.
		path.set(null, applicationPath);
		config.set(null, filename);
	}

	private static Person person(String code, String name) {
		Person person = new Person();
		person.code = code;
		person.name = name;
		return person;
	}

	@Test
	public void modelFromAnnotatedClass() throws Exception {
		Model model = Database.getModel(Person.class);
		// The prefix is added and the name upper-cased, giving T_PERSON.
		assertEquals("T_PERSON", model.getTableName());
		assertEquals("people", model.getDescription());
		assertEquals("full name", model.getField("name").getDescription());
		assertEquals("newid()", model.getField("id").getDefaultValue()); // its sequence T_PERSON_ID
		assertEquals("PK_PERSON", model.getField("id").getPrimaryKey().getName());
		assertEquals("UK_PERSON_CODE", model.getField("code").getUniqueKey().getName());
		// The order desc from the annotation is stored in upper case.
		assertEquals("DESC", model.getField("name").getIndexes().get(0).getFields().get(0).getOrder());
		// The foreign key is looked up by the referenced model's name.
		assertEquals("Person", Database.getModel(Account.class).getForeignKey("Person").getPkModelName());
	}

	@Test
	public void insertUpdateSaveDeleteExistsCount() throws Exception {
		Person ann = Database.insert(person("ann", "Ann")).getReturnValue();
		assertNotNull(ann.id);
		assertNotNull(ann.created);
		Map<String, Object> bob = new HashMap<>();
		bob.put("code", "bob");
		bob.put("name", "Bob");
		Result<?> inserted = Database.insert("Person", bob);
		assertTrue(inserted.isSuccess());
		// The returned map holds the generated id, one more than ann's.
		assertEquals(ann.id + 1, ((Number) ((Map<?, ?>) inserted.getReturnValue()).get("id")).intValue());
		bob.put("name", "Bobby");
		assertTrue(Database.update("Person", bob, "{code} = {:'bob'}").isSuccess());

		ann.name = "Anne";
		// Without a where, the bean's id picks the row to update.
		assertTrue(Database.update(ann).isSuccess());
		assertEquals("Anne", Database.select("Person", "*", "{code} = {?ann}", (String) null).get("name"));
		ann.name = "Annie";
		assertTrue(Database.save(ann).isSuccess());
		// save updated Anne's row rather than adding one, so exactly one row is Annie.
		assertEquals(1, Database.count("Person", "{name} = {?Annie}"));
		assertTrue(Database.exists(ann));

		assertTrue(Database.delete(ann).isSuccess());
		assertFalse(Database.exists(ann));
		assertEquals(0, Database.count("Person", "{code} = {?ann}"));
	}

	@Test
	public void insertWithoutSequenceAndWithAFunctionLast() throws Exception {
		try (Connection connection = provider.getConnection(); Statement statement = connection.createStatement()) {
			statement.execute("CREATE TABLE T_NOTE (ID NUMBER(10), TAG VARCHAR2(20), TEXT VARCHAR2(20))");
			// auto-increment, but there is no sequence T_NOTE_ID: the id is left to the database
			statement.execute("COMMENT ON COLUMN T_NOTE.ID IS '{\"autoIncrement\":true}'");
		}
		// the model's default function is written as SQL, and comes last
		Database.getModel("Note").getField("text").setDefaultValue("upper('x')");
		Entity note = new Entity();
		note.put("tag", "a");
		assertTrue(Database.insert("Note", note).isSuccess());
		// ID was left null, and TEXT took the default function, which the database evaluates:
		// upper('x') gives X.
		assertEquals("X", Database.select("Note", "*", "{id} is null", (String) null).get("text"));
		// an entity's value is bound as written
		note.put("text", "upper('y')");
		assertTrue(Database.insert("Note", note).isSuccess());
		// The second row's text is stored as written, so it differs from X.
		assertEquals("upper('y')", Database.select("Note", "*", "{text} <> {?X}", (String) null).get("text"));
	}

	@Test
	public void selectsPagedAndJoined() throws Exception {
		for (int i = 0; i < 5; i++) {
			Database.insert(person("p" + i, "P" + i));
		}
		// Codes p4 to p0 in descending order; skipping 1 and taking 2 gives p3 then p2, with a
		// total of 5.
		EntitySet<Entity> page = provider.selects("Person", "*", "{code} like {?p%}", "code desc", 1, 2);
		assertEquals(5, page.getTotalCount());
		assertEquals(2, page.size());
		assertEquals("p3", page.get(0).get("code"));

		Person p2 = provider.select("Person", "*", "{code} = {?p2}", null, Person.class);
		Account account = new Account();
		account.personId = p2.id;
		account.balance = 2.5;
		Database.insert(account);
		// Person.name reaches through fk_account_person; the only account belongs to p2.
		Entity joined = Database.select("Account", "*, Person.name", null, (String) null);
		assertEquals("P2", joined.get("name"));

		// a select on the caller's connection leaves it open
		try (Connection connection = provider.getConnection()) {
			provider.select(connection, Database.getModel("Person"), "*", "{code} = {?p1}", null, Entity.class);
			assertFalse(connection.isClosed());
			// query on a caller's connection also leaves it open; dual yields one row where one is
			// 1.
			assertEquals(1, ((Number) provider.query(connection, "select 1 as one from dual", Entity.class, null).getReturnValue().get("one")).intValue());
			assertFalse(connection.isClosed());
		}
	}

	@Test
	public void dateConditionsAreBound() throws Exception {
		for (String created : new String[] { "2024-01-02 08:00:00", "2024-01-04 08:00:00" }) {
			// Codes d2 and d4 come from the tenth character of each timestamp; the two rows fall
			// on different days.
			Person person = person("d" + created.charAt(9), "D");
			person.created = DateUtils.valueOf(created);
			Database.insert(person);
		}
		Where where = Database.createWhere();
		where.andTimeRange("created", DateUtils.valueOf("2024-01-02 07:00:00"), DateUtils.valueOf("2024-01-02 09:00:00"));
		where.andDateRange("created", DateUtils.valueOf("2024-01-02"), DateUtils.valueOf("2024-01-03"));
		QueryParser parser = new QueryParser(provider, "select * from {#Person} where " + where);
		// The parsed SQL holds no date text, so the dates are bound as parameters.
		assertFalse(parser.parse(null).contains("2024"));
		// Only d2's created time lies inside both ranges.
		assertEquals(1, Database.count("Person", where.toString()));
	}

	@Test
	public void excelDataDictionary() throws Exception {
		File file = File.createTempFile("dictionary", ".xlsx");
		assertTrue(provider.getDocument(DocumentType.Excel).save(file.getPath()).isSuccess());
		Excel excel = Excel.load(file);
		Sheet sheet = excel.getSheet("T_PERSON");
		// The primary key is shown as name(fields).
		assertEquals("PK_PERSON(ID)", sheet.getRow(3).getCell(1).getStringCellValue());
		// the field rows follow the header under the primary key: ID, CODE, NAME, CREATED
		assertEquals("NAME", sheet.getRow(7).getCell(1).getStringCellValue());
		assertEquals("full name", sheet.getRow(7).getCell(2).getStringCellValue());
		assertEquals("VARCHAR2", sheet.getRow(7).getCell(3).getStringCellValue());
		assertEquals("IX_PERSON_NAME", sheet.getRow(7).getCell(8).getStringCellValue());
		// CODE, the row above NAME, shows its unique key in cell 7.
		assertEquals("UK_PERSON_CODE", sheet.getRow(6).getCell(7).getStringCellValue());
	}

	@Test
	public void rawSqlAndNamedQueries() throws Exception {
		Database.insert(person("q1", "Quinn"));
		// The empty Entity array only selects the result type; Entity keys match regardless of
		// case, so NAME is read as name.
		Entity[] rows = Database.query("select NAME from T_PERSON where CODE = ?", new Entity[0], new Object[] { "q1" }).getReturnValue();
		assertEquals("Quinn", rows[0].get("name"));
		// a CLOB keeps its line breaks
		assertEquals("a\nb", Database.first("select cast('a' || chr(10) || 'b' as clob) from dual", null));
		// Runs byCode from People.xml with its one parameter bound by name.
		Result<Entity> named = Database.query(provider.getQuery("People", "byCode"), Entity.class,
				new Parameter[] { new Parameter("code", "q1", DataType.String) });
		assertEquals("Quinn", named.getReturnValue().get("name"));

		// a stored procedure read from the catalog, and one written in the package file: their OUT values
		Parameter out = new Parameter("P2", null, DataType.String);
		out.setDirection(Parameter.Direction.Output);
		// FindName in Tools leads to PKG_TOOLS.FIND_NAME; P1 and P2 fill its arguments in order,
		// and the OUT value comes back in the result under P2.
		Result<Entity> called = provider.query("FindName", "Tools", Entity.class,
				new Parameter[] { new Parameter("P1", "q1", DataType.String), out });
		assertEquals("Quinn", called.get("P2"));
		Parameter name = new Parameter("name", null, DataType.String);
		name.setDirection(Parameter.Direction.Output);
		// Through select, the OUT value is written into the Parameter itself.
		provider.select(provider.getQuery("People", "findName"), Entity.class,
				new Parameter[] { new Parameter("code", "q1", DataType.String), name });
		assertEquals("Quinn", name.getValue());
	}

	@Test
	public void treeLevelCodes() throws Exception {
		Node root = child(new Node(), 0);
		assertEquals("001", root.levelCode);
		Node second = child(new Node(), 0);
		assertEquals("002", second.levelCode);
		for (int i = 1; i < 10; i++) {
			// Children of 001 take a three-digit step: 001001 through 001009, then the tenth is
			// 001010.
			assertEquals(String.format("001%03d", i), child(new Node(), root.id).levelCode);
		}
		Node tenth = child(new Node(), root.id);
		assertEquals("001010", tenth.levelCode);
		// moved under another parent, a node takes a code there
		Entity move = new Entity();
		move.put("parentId", second.id);
		// Changing only parentId makes the update recompute the code: the first child under second
		// gets 002001.
		assertTrue(Database.update("Node", move, "{id} = {?" + tenth.id + "}").isSuccess());
		assertEquals("002001", Database.select("Node", "*", "{id} = {?" + tenth.id + "}", (String) null).get("levelCode"));

		Area area = child(new Area(), 0);
		// Area has its own table, so its first root is 1, whatever the Node roots hold.
		assertEquals("1", area.levelCode);
		assertEquals("1.1", child(new Area(), area.id).levelCode);
		assertEquals("1.2", child(new Area(), area.id).levelCode);
		assertEquals("1.3", child(new Area(), area.id).levelCode);
		// neither a width nor a separator: codes of width 3
		assertEquals("001", child(new Leaf(), 0).levelCode);
	}
}
