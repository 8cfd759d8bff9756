package com.calrefen.data.mysql;

import static org.junit.Assert.*;

import com.calrefen.annotations.data.Attribute;
import com.calrefen.annotations.data.Field;
import com.calrefen.annotations.data.PrimaryKey;
import com.calrefen.data.DataType;
import com.calrefen.data.Database;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.Parameter;
import com.calrefen.data.QueryParser;
import com.calrefen.data.Where;
import com.calrefen.data.mysql.MySqlProviderTest.Dept;
import com.calrefen.data.mysql.MySqlProviderTest.Emp;
import com.calrefen.log.Logger;
import com.calrefen.utils.DateUtils;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The query side on MariaDB: SQL templates, named query packages, where builders, transactions,
 * trees and logging to a table.
 */
public class MySqlQueryTest extends MySqlTestBase {
	/**
	 * A self-referencing table: the tree attributes name id as the node key, parentId as the link
	 * to the parent, and children as the list that getTree fills.
	 */
	@com.calrefen.annotations.data.Model(type = "tree", attributes = { @Attribute(name = "treeId", value = "id"),
			@Attribute(name = "treeParentId", value = "parentId"), @Attribute(name = "treeChildNode", value = "children") })
	@PrimaryKey(name = "pk_node", fields = { "id" })
	public static class Node {
		@Field(nullable = false)
		public Integer id;
		public Integer parentId;
		@Field(length = 20)
		public String name;
	}

	/**
	 * Id of the Sales department, taken from the entity that insert returns.
	 */
	static int sales;

	@BeforeClass
	public static void setUp() throws Exception {
		// start runs this SQL before copying the application folder and loading its config; the
		// procedure name carries the run's prefix.
		start("create procedure " + PREFIX + "add(in a int, in b int, out s int) begin set s = a + b; end");
		Dept dept = new Dept();
		dept.name = "Sales";
		sales = Database.insert(dept).getReturnValue().id;
		for (int i = 0; i < 4; i++) {
			Emp emp = new Emp();
			emp.name = "E" + i;
			emp.salary = i * 10.0;
			emp.deptId = i < 3 ? sales : null;
			// Hire times fall on days 1 to 4 of one month at 08:00, which the range tests below
			// rely on.
			emp.hired = DateUtils.valueOf("2024-01-0" + (i + 1) + " 08:00:00");
			Database.insert(emp);
		}
	}

	/**
	 * Parses with the default provider and trims, since switched-off branches leave blanks behind.
	 */
	static String parse(String text, Map<String, Object> variables) throws Exception {
		return new QueryParser(Database.getDefaultProvider(), text).parse(variables).trim();
	}

	@Test
	public void expressions() throws Exception {
		Map<String, Object> v = MySqlProviderTest.map("a", 5, "b", false, "c", "x-y");
		assertEquals("A", parse("{if((1 +1) == 2)}A{else}B{end}", v));
		assertEquals("A", parse("{if($a > 3)}A{else}B{end}", v));
		assertEquals("A", parse("{if(!$b)}A{else}B{end}", v));
		assertEquals("A", parse("{if(2 + 3 * 4 == 14)}A{else}B{end}", v));
		// Precedence trace: 7 % 4 = 3, times 2 gives 6; 6 / 3 = 2; 6 - 2 = 4, and 4 < 5, so A.
		assertEquals("A", parse("{if(7 % 4 * 2 - 6 / 3 < 5)}A{else}B{end}", v));
		// a is 5, so the first test fails; c is x-y, so the else-if fails too, leaving B.
		assertEquals("B", parse("{if($a < 3)}A{else if($c == 'x-z')}C{else}B{end}", v));
		// {?$v} and a parameter in a branch that is switched off
		QueryParser parser = new QueryParser(Database.getDefaultProvider(), "a = {?$a} {if($b)} and b = {?$b} {end}");
		assertEquals("a = ?", parser.parse(v).trim());
		// b is false, so the {?$b} inside the dropped branch binds nothing; only a's value 5 is
		// bound.
		assertEquals(1, parser.getParameters().size());
		assertEquals("5", parser.getParameters().get(0).getValue().toString());
		// a variable followed by a blank, in the text and before its closing brace
		assertEquals("x = 5 and y", parse("x = $a and y", v));
		assertEquals("x = 5 and y", parse("x = {$a } and y", v));
	}

	@Test
	public void rawSql() throws Exception {
		Parameter min = new Parameter("min", 10, DataType.Integer);
		// The two 1s select a one-row page holding E2, the second of E1, E2 and E3 in id order,
		// while getTotalCount still counts all three.
		EntitySet<Entity> page = Database.selects("select * from {#Emp} where {salary} >= {?$min} order by {id}", 1, 1, new Object[] { min });
		assertEquals(3, page.getTotalCount());
		assertEquals("E2", page.get(0).getString("name"));
		String byDept = "select * from {#Emp} where {if($dept)}{deptId} = {?$dept}{else}{deptId} is null{end}";
		assertEquals(3, Database.selects(byDept, new Object[] { new Parameter("dept", sales, DataType.Integer) }).size());
		// A null dept switches the template to the is-null branch, which only E3 matches.
		assertEquals("E3", Database.select(byDept, new Object[] { new Parameter("dept", null, DataType.Integer) }).getString("name"));
		// {$prefix} expands to the run's table prefix, so this counts all four rows of the
		// prefixed Emp table.
		assertEquals(4L, ((Number) Database.first("select count(*) from {$prefix}Emp", null)).longValue());
		assertTrue(Database.exists("select 1 from {#Emp} where {name} = 'E1'"));
		assertFalse(Database.exists("select 1 from {#Emp} where {name} = 'none'"));
		assertTrue(Database.query("update {$prefix}Emp set salary = salary where name = ?", new Object[] { "E1" }).isSuccess());
		// a BigDecimal is bound with all its digits
		assertEquals("12345678901234567.89", Database.first("select cast(? as char)", new Object[] { new BigDecimal("12345678901234567.89") }));
	}

	@Test
	public void namedQueriesAndProcedures() throws Exception {
		Parameter[] dept = { new Parameter("dept", sales, DataType.Integer) };
		// Runs the byDept query of the emp package in the query folder; as Entity[] it returns the
		// three Sales rows as E0, E1, E2, and as a single class only the first.
		Entity[] rows = Database.query("emp", "byDept", Entity[].class, dept).getReturnValue();
		assertEquals(3, rows.length);
		assertEquals("E1", rows[1].getString("name"));
		assertEquals("E0", Database.query("emp", "byDept", Emp.class, dept).getReturnValue().name);
		Parameter sum = new Parameter("s", null, DataType.Integer);
		// The output parameter s receives the procedure's result, 2 + 3 = 5.
		assertTrue(Database.query("emp", "add", new Parameter[] { new Parameter("a", 2, DataType.Integer), new Parameter("b", 3, DataType.Integer), sum }).isSuccess());
		assertEquals(5L, ((Number) sum.getValue()).longValue());
		// the database's procedures make the default package, saved to the query folder
		assertEquals(Parameter.Direction.Output, Database.getQuery("", PREFIX + "add").getParameters().get(2).getDirection());
		assertTrue(new File(app, "my/query/_Default_.xml").exists());
		// loaded again, the saved file is newer than the database's copy and is kept
		Database.init();
		assertNotNull(Database.getQuery("", PREFIX + "add"));
	}

	@Test
	public void whereBuilder() throws Exception {
		Where where = Database.createWhere();
		where.and("{salary} > {?0}");
		where.andCondition("deptId", Where.Operator.Equal, sales);
		where.andTimeRange("hired", DateUtils.valueOf("2024-01-01 09:00:00"), DateUtils.valueOf("2024-01-03 08:00:00"));
		// salary > 0 leaves E1 to E3 and Sales drops E3. The range from 09:00 on day 1 to 08:00 on
		// day 3 keeps E1 and E2, so a hire exactly at the end bound counts.
		assertEquals(2, Database.selects("Emp", "*", where.toString(), "id").size());
		where = Database.createWhere();
		where.andDateRange("hired", DateUtils.valueOf("2024-01-02"), DateUtils.valueOf("2024-01-03"));
		// The date range from day 2 to day 3 takes in E2's 08:00 hire on the end day as well as
		// E1.
		assertEquals(2, Database.selects("Emp", "*", where.toString(), "id").size());
	}

	@Test
	public void transaction() throws Exception {
		try (Connection connection = Database.getConnection()) {
			// With autocommit off, the following insert and update stay in this connection's
			// transaction until rollback or commit.
			connection.setAutoCommit(false);
			Database.insert(connection, "Dept", MySqlProviderTest.map("name", "T1"));
			Database.update(connection, "Emp", MySqlProviderTest.map("salary", 99), "{name} = {?'E0'}");
			connection.rollback();
			// After rollback both changes are gone: no T department and no salary of 99.
			assertEquals(0L, Database.count("Dept", "{name} like {?'T%'}") + Database.count("Emp", "{salary} = {?99}"));
			Database.insert(connection, "Dept", MySqlProviderTest.map("name", "T1"));
			Database.insert(connection, "Dept", MySqlProviderTest.map("name", "T3"));
			Database.delete(connection, "Dept", "{name} = {?'T3'}");
			// The commit keeps only T1, since T3 was inserted and deleted inside the same
			// transaction; the count after the block is therefore 1.
			connection.commit();
			connection.setAutoCommit(true);
		}
		assertEquals(1L, Database.count("Dept", "{name} like {?'T%'}"));
	}

	@Test
	public void tree() throws Exception {
		// Pairs of id and parent, where 0 means none: 1 and 4 are roots, 2 sits under 1 and 3
		// under 2.
		int[][] rows = { { 1, 0 }, { 2, 1 }, { 3, 2 }, { 4, 0 } };
		for (int[] row : rows) {
			Node node = new Node();
			node.id = row[0];
			node.parentId = row[1] == 0 ? null : row[1];
			node.name = "N" + row[0];
			assertTrue(Database.insert(node).isSuccess());
		}
		// getTree nests the rows by the tree attributes: two roots, with N1 holding N2 and N2
		// holding N3.
		List<Entity> tree = Database.selects("Node", "*", null, "id").getTree();
		assertEquals(2, tree.size());
		List<?> children = (List<?>) tree.get(0).get("children");
		assertEquals("N2", ((Map<?, ?>) children.get(0)).get("name"));
		assertEquals(1, ((List<?>) ((Map<?, ?>) children.get(0)).get("children")).size());
	}

	@Test
	public void logToTable() throws Exception {
		// Resetting makes Logger read this run's providers, which write to the Log table; the
		// second reset lets later code read them again.
		resetLog();
		Logger.fatal("saved in the table %d", 42);
		assertEquals(1L, Database.count("Log", "{message} like {?'saved in the table 42%'}"));
		resetLog();
	}
}
