/*
 * Stand-in for Oracle's JDBC driver (no Oracle server can be had here). It takes a URL
 * jdbc:oracle:thin:@host:port:SID (or .../SERVICE) and hands on to H2's driver: an in-process H2
 * database named after the SID, in H2's Oracle compatibility mode, kept while the process runs.
 * The first connection to each database runs stubs/oracle/catalog.sql, which makes Oracle's
 * catalog views over H2's INFORMATION_SCHEMA in the schema SYS. The pieces of Oracle SQL that H2
 * lacks or takes otherwise are written in H2's terms on the way, with the same meaning: the ENABLE
 * after a constraint, a sequence MAXVALUE past H2's BIGINT (capped at its largest value),
 * SYS_GUID() (whose bytes H2 would put into a text column as characters where Oracle writes them
 * as hex), INSTR(s, t, start, 1) (H2 takes no occurrence) and a FULL JOIN of two subqueries.
 */
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver {
	private static final String PREFIX = "jdbc:oracle:";
	private static final Pattern ENABLE = Pattern.compile("\\)\\s*ENABLE\\s*$", Pattern.CASE_INSENSITIVE);
	private static final Pattern MAXVALUE = Pattern.compile("\\bMAXVALUE\\s+\\d{20,}", Pattern.CASE_INSENSITIVE);
	private static final Pattern SYS_GUID = Pattern.compile("\\bsys_guid\\(\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern INSTR = Pattern.compile("\\bINSTR\\(([^(),']+),\\s*('[^']*'),\\s*(-?\\d+),\\s*1\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern FULL_JOIN = Pattern.compile("^(.*?\\bFROM\\s*)(\\(.*\\)\\s*(\\w+))\\s+FULL\\s+(?:OUTER\\s+)?JOIN\\s*"
			+ "(\\(.*\\)\\s*\\w+)\\s+ON\\s+(\\w+\\.\\w+)\\s*=\\s*(\\w+\\.\\w+)\\s*$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Set<String> prepared = new HashSet<String>();

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		String sid = url.substring(Math.max(url.lastIndexOf(':'), url.lastIndexOf('/')) + 1);
		// Host and port are never used: every URL ending in the same SID reaches the same
		// in-memory H2 database, where Oracle's driver would connect to the server the URL names.
		Connection connection = new org.h2.Driver().connect("jdbc:h2:mem:" + sid + ";MODE=Oracle;DB_CLOSE_DELAY=-1;SCHEMA_SEARCH_PATH=PUBLIC,SYS", info);
		synchronized (prepared) {
			if (prepared.add(sid)) {
				try (Statement statement = connection.createStatement()) {
					statement.execute("RUNSCRIPT FROM 'classpath:/oracle/catalog.sql'");
				}
			}
		}
		return (Connection) wrap(connection, Connection.class, 0);
	}

	/**
	 * Oracle's text of a statement in H2's terms.
	 */
	static String toH2(String sql) {
		if (sql == null) return null;
		sql = ENABLE.matcher(sql).replaceFirst(")");
		sql = SYS_GUID.matcher(sql).replaceAll("RAWTOHEX(SYS_GUID())");
		sql = INSTR.matcher(sql).replaceAll("INSTR($1, $2, $3)");
		return MAXVALUE.matcher(sql).replaceAll("MAXVALUE " + Long.MAX_VALUE);
	}

	/**
	 * A statement "SELECT ... FROM (a) x FULL JOIN (b) y ON x.c = y.d" as the rows of the LEFT JOIN
	 * and then those of the RIGHT JOIN that match no row of a; null for any other statement.
	 */
	static String fullJoin(String sql) {
		Matcher m = FULL_JOIN.matcher(sql);
		if (!m.find()) return null;
		String join = m.group(1) + m.group(2) + " %s JOIN " + m.group(4) + " ON " + m.group(5) + " = " + m.group(6);
		String left = m.group(5).toUpperCase().startsWith(m.group(3).toUpperCase() + ".") ? m.group(5) : m.group(6);
		return join.replace("%s", "LEFT") + " UNION ALL " + join.replace("%s", "RIGHT") + " WHERE " + left + " IS NULL";
	}

	/**
	 * The number of parameters (?) in a statement, outside its quoted text.
	 */
	static int parameters(String sql) {
		return sql.replaceAll("'[^']*'|\"[^\"]*\"", "").replaceAll("[^?]", "").length();
	}

	/**
	 * The connection and its statements hand every call on to H2's, with the SQL text put through
	 * toH2. A statement whose FULL JOIN stands as two joins has its parameters twice: each value set
	 * at index i is also set at i + offset.
	 */
	private static Object wrap(final Object target, Class<?> type, final int offset) {
		InvocationHandler handler = (proxy, method, args) -> {
			int repeat = 0;
			if (args != null && args.length > 0 && args[0] instanceof String
					&& method.getName().matches("prepare.*|nativeSQL|execute.*|addBatch")) {
				String sql = toH2((String) args[0]);
				String joined = fullJoin(sql);
				if (joined != null) {
					repeat = parameters(sql);
					sql = joined;
				}
				args[0] = sql;
			}
			try {
				Object result = method.invoke(target, args);
				if (offset > 0 && args != null && args[0] instanceof Integer && method.getName().startsWith("set")
						&& PreparedStatement.class.isAssignableFrom(method.getDeclaringClass())) {
					args[0] = (Integer) args[0] + offset;
					method.invoke(target, args);
				}
				return result instanceof Statement && method.getReturnType().isInterface()
						? wrap(result, method.getReturnType(), repeat) : result;
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		};
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * SYS_CONTEXT('USERENV', ...) of the catalog script: the session's user and schema.
	 */
	public static String sysContext(Connection connection, String namespace, String parameter) throws SQLException {
		if (!"USERENV".equalsIgnoreCase(namespace)) return null;
		if ("CURRENT_SCHEMA".equalsIgnoreCase(parameter)) return connection.getSchema();
		if ("CURRENT_USER".equalsIgnoreCase(parameter)) return connection.getMetaData().getUserName();
		return null;
	}

	/**
	 * TO_NUMBER of the catalog script.
	 */
	public static BigDecimal toNumber(String value) {
		return value == null ? null : new BigDecimal(value.trim());
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		// Fixed at 11.2 whatever the URL; Oracle's driver reports the release of its own jar.
		return 11;
	}

	@Override
	public int getMinorVersion() {
		return 2;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
