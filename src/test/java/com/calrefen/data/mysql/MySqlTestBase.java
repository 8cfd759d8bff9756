/*
 * Shared setup for the MySQL tests. A subclass's @BeforeClass calls start, which runs setup SQL
 * and copies the test application folder to a temporary directory with every mt_ replaced by this
 * run's PREFIX. It then points Path and Config at the copy by reflection before Database.init.
 * tearDown drops the prefixed tables and the procedure, restores the saved static fields, and
 * makes Logger reload its providers.
 */
package com.calrefen.data.mysql;

import com.calrefen.Config;
import com.calrefen.Path;
import com.calrefen.data.Database;
import com.calrefen.log.Logger;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.junit.AfterClass;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

/**
 * The application folder of the MySQL tests: src/test/resources/mysql-app (config.xml with the
 * MariaDB providers, query packages) copied to a folder of its own with the prefix mt_ made this
 * run's own (test runs may share the database), and the run's tables dropped after.
 */
public abstract class MySqlTestBase {
	static final String URL = "jdbc:mysql://127.0.0.1:3306/test?useSSL=false&allowMultiQueries=true";
	/**
	 * m, up to six digits of the clock and an underscore, e.g. m123456_, so runs that share the
	 * test schema touch different tables.
	 */
	static final String PREFIX = "m" + Math.abs(System.nanoTime() % 1000000) + "_";
	static File app;
	/**
	 * The reflected static fields and their original values, all restored by tearDown.
	 */
	static java.lang.reflect.Field path, config;
	static Object applicationPath, filename;

	/** The naming factory of the jndi provider in config.xml: jdbc/test is a MariaDB data source. */
	public static class Naming implements InitialContextFactory {
		@Override
		public Context getInitialContext(Hashtable<?, ?> environment) {
			MysqlDataSource dataSource = new MysqlDataSource();
			// ANSI_QUOTES makes double quotes delimit identifiers in this session.
			dataSource.setURL(URL + "&sessionVariables=sql_mode='ANSI_QUOTES'");
			dataSource.setUser("root");
			// The proxy Context answers lookup of jdbc/test with the data source and returns null
			// for every other call.
			return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
					(proxy, method, args) -> "lookup".equals(method.getName()) && "jdbc/test".equals(args[0]) ? dataSource : null);
		}
	}

	static void start(String... sql) throws Exception {
		execute(sql);
		app = Files.createTempDirectory("mysql-app").toFile();
		File source = new File(MySqlTestBase.class.getResource("/mysql-app").toURI());
		// Files.walk yields the source folder itself and each entry below it; directories are
		// created, and files are rewritten as UTF-8 text with mt_ replaced.
		for (File file : Files.walk(source.toPath()).map(p -> p.toFile()).toArray(File[]::new)) {
			// The relative URI path keeps the source layout under app.
			File target = new File(app, source.toURI().relativize(file.toURI()).getPath());
			if (file.isDirectory()) target.mkdirs();
			else Files.write(target.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("mt_", PREFIX).getBytes("UTF-8"));
		}
		path = Path.class.getDeclaredField("applicationPath");
		path.setAccessible(true);
		applicationPath = path.get(null);
		path.set(null, app.getPath());
		config = Config.class.getDeclaredField("filename");
		config.setAccessible(true);
		filename = config.get(null);
		// Clearing Config's filename makes it locate config.xml again, now through the changed
		// application path.
		config.set(null, null);
		// Database.init comes last, once both fields point at the copy.
		Database.init();
	}

	static void execute(String... sql) throws Exception {
		try (Connection connection = DriverManager.getConnection(URL, "root", ""); Statement stmt = connection.createStatement()) {
			for (String s : sql) stmt.execute(s);
		}
	}

	@AfterClass
	public static void tearDown() throws Exception {
		dropTables();
		path.set(null, applicationPath);
		config.set(null, filename);
		resetLog();
	}

	/** Logger reads its providers from the config again. */
	static void resetLog() throws Exception {
		java.lang.reflect.Field providers = Logger.class.getDeclaredField("providers");
		providers.setAccessible(true);
		providers.set(null, null);
	}

	static void dropTables() throws Exception {
		try (Connection connection = DriverManager.getConnection(URL, "root", ""); Statement stmt = connection.createStatement()) {
			List<String> tables = new ArrayList<>();
			// Underscore is a LIKE wildcard, so it is escaped to match the prefix literally; the
			// names are backquoted for the drop.
			ResultSet rs = stmt.executeQuery("select table_name from information_schema.tables where table_schema='test' and table_name like '" + PREFIX.replace("_", "\\_") + "%'");
			while (rs.next()) tables.add("`" + rs.getString(1) + "`");
			// Foreign key checks are turned off so all the tables can go in one statement,
			// whatever references them.
			stmt.execute("set foreign_key_checks=0");
			if (!tables.isEmpty()) stmt.execute("drop table " + String.join(",", tables));
			// The procedure name carries the prefix too, so only this run's procedure is dropped.
			stmt.execute("drop procedure if exists " + PREFIX + "add");
		}
	}
}
