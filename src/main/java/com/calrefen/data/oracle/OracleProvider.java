/*
 * Connects Oracle to the framework's model and query layer. It hands out connections from a lazily
 * built c3p0 pool or a JNDI data source, and it reads table structure and stored-procedure
 * signatures from the Oracle data dictionary into Model and QueryPackage objects. It writes models
 * back as CREATE, ALTER, COMMENT, constraint and index DDL. The select, insert, update, count,
 * delete and query methods build SQL from a model, the base class's brace-delimited where syntax
 * and positional parameters, and page with a ROWNUM window. Several caches are shared across calls
 * and filled lazily: prepared models, prepared query packages, table names, sequence names,
 * prefixes and the schema name. Methods that open their own connection close it; methods that
 * receive a connection leave it open for the caller.
 */
package com.calrefen.data.oracle;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.calrefen.Document;
import com.calrefen.DocumentType;
import com.calrefen.KeyValuePair;
import com.calrefen.Result;
import com.calrefen.data.DataType;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignField;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Index;
import com.calrefen.data.IndexField;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Parameter;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Provider;
import com.calrefen.data.ProviderNotFoundException;
import com.calrefen.data.Query;
import com.calrefen.data.QueryPackage;
import com.calrefen.data.QueryParseException;
import com.calrefen.data.QueryParser;
import com.calrefen.data.QueryType;
import com.calrefen.data.UniqueKey;
import com.calrefen.data.Unit;
import com.calrefen.data.Where;
import com.calrefen.excel.Excel;
import com.calrefen.javascript.Javascript;
import com.calrefen.javascript.Json;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;

import java.beans.PropertyVetoException;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * ORACLE的数据实现器
 * OracleProvider provide operation in Oracle Server.
 */
public class OracleProvider extends Provider {
	/**
	 * Attribute key read by getPackagePrefix. Its value is stripped from the front of Oracle
	 * package names to form package names on the model side, and added back by toDatabaseName when
	 * going the other way.
	 */
	private static final String ATTRIBUTE_PACKAGE_PREFIX = "package-prefix";
	/**
	 * Attribute key read by getSequencePrefix. Its value starts every sequence name built as
	 * prefix + TABLE + "_" + COLUMN, in getFieldSql when creating sequences and in getSequenceName
	 * when looking them up.
	 */
	private static final String ATTRIBUTE_SEQUENCE_PREFIX = "sequence-prefix";
	private static final String SQL_PAGED_SELECTS = "SELECT * FROM (\n" +
			"  SELECT \n" +
			"    ROWNUM as \"rownum\",\n" +
			"    RESULT.*\n" +
			"   FROM (%s)RESULT\n" +
			") WHERE \"rownum\" BETWEEN %d AND %d";
	
	/**
	 * 0) table name
	 */
	private static final String SQL_QUERY_INDEXES = "SELECT\n" +
			"   INDEX_NAME\n" +
			"  ,INDEX_TYPE\n" +
			"  ,TABLE_NAME\n" +
			"  ,UNIQUENESS\n" +
			"FROM \n" +
			"  USER_INDEXES\n" +
			"WHERE\n" +
			"   TABLE_NAME = UPPER('%s')";
	
	/**
	 * 0) index name
	 */
	private static final String SQL_QUERY_INDEX_EXISTS = "SELECT\n" +
	"   INDEX_NAME\n" +
	"FROM \n" +
	"  USER_INDEXES\n" +
	"WHERE \n" +
	"  INDEX_NAME = UPPER('%s')";
	
	/**
	 * 0) index name
	 */
	private static final String SQL_QUERY_INDEX_FIELDS = "SELECT \n" +
			"\t USER_IND_COLUMNS.COLUMN_NAME\n" +
			"\t,USER_IND_COLUMNS.DESCEND AS \"ORDER\"\n" +
			"\t,USER_IND_EXPRESSIONS.COLUMN_EXPRESSION AS \"EXPRESSION\"\n" +
			"FROM \n" +
			"\tUSER_IND_COLUMNS\n" +
			"\tLEFT JOIN USER_IND_EXPRESSIONS ON USER_IND_EXPRESSIONS.INDEX_NAME = USER_IND_COLUMNS.INDEX_NAME AND USER_IND_COLUMNS.COLUMN_POSITION = USER_IND_EXPRESSIONS.COLUMN_POSITION\n" +
			"WHERE\n" +
			"\tUSER_IND_COLUMNS.INDEX_NAME = UPPER('%s')";

	/**
	 *0) object name
	 */
	private static final String SQL_QUERY_IS_EXIST = "SELECT \n" +
			"\tOBJECT_NAME \n" +
			"FROM \n" +
			"\tDBA_STORED_SETTINGS\n" +
			"WHERE \n" +
			"\tOBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n" +
			"\tAND OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n" +
			"\tAND OBJECT_NAME = UPPER('%s')";
	
	/**
	 * getLevelCode uses this template when the tree model has a level separator. For each child of
	 * the parent, the inner query takes the text after the last separator, or the whole code when
	 * there is no separator, and converts it with TO_NUMBER. It sorts descending and keeps one row
	 * through ROWNUM = 1. The FULL JOIN with the parent's own row supplies PARENT_CODE even when
	 * the parent has no children yet. For example, children 001.3 and 001.12 give MAX_CODE 12.
	 */
	private static final String SQL_QUERY_MAX_LEVEL_BY_SEPARATOR = "SELECT * FROM (\n" +
		"\tSELECT * FROM (\n" +
		"\t\tSELECT \n" +
		"\t\t\t{parentid} as parentid,\n" +
		"\t\t\tTO_NUMBER(\n" +
		"\t\t\t\tCASE INSTR({level_code},'{separator}',-1,1) \n" +
		"\t\t\t\t\tWHEN 0 THEN {level_code}\n" +
		" \t\t\t\t\tELSE SUBSTR({level_code},INSTR({level_code},'{separator}',-1,1)+1)\n" +
		" \t\t\t\tend) as MAX_CODE \n" +
		"\t\tFROM \n" +
		"\t\t\t{table_name}\n" +
		"\t\tWHERE\n" +
		" \t\t\t{level_code} is not null\n" +
		"\t\t\tand {parentid}='{parent_value}'\t\tORDER BY MAX_CODE DESC\n" +
		"\t)\n" +
		"\tWHERE \n" +
		"\t\tROWNUM = 1\n" +
		")C FULL JOIN ( \n" +
		"\tSELECT {id} AS ID,{level_code} as PARENT_CODE FROM {table_name} WHERE {id}='{parent_value}'\n" +
		")P ON C.PARENTID = P.ID";
	
	/**
	 * getLevelCode uses this template when the tree model has a fixed segment width. SUBSTR starts
	 * at (LENGTH / width - 1) * width + 1, which is the last segment. For width 3 and code
	 * '001002', the start is (6/3 - 1) * 3 + 1 = 4, giving '002'. The FULL JOIN with the parent
	 * row supplies PARENT_CODE even when there are no children.
	 */
	private static final String SQL_QUERY_MAX_LEVEL_BY_WIDTH ="SELECT * FROM (\n" +
			"\tSELECT * FROM (\n" +
			"\t\tSELECT \n" +
			"\t\t\t {parentid} as PARENTID\n" +
			"\t\t\t,SUBSTR({level_code},(LENGTH({level_code}) / {level_width} - 1) * {level_width} + 1,LENGTH({level_code})) as MAX_CODE \n" +
			"\t\tFROM \n" +
			"\t\t\t{table_name}\n" +
			"\t\tWHERE\n" +
			"\t\t\t{level_code} IS NOT NULL\n" +
			"\t\t\tAND {parentid}='{parent_value}'\n" +
			"\t\tORDER BY MAX_CODE DESC\n" +
			"\t)\n" +
			"WHERE \n" +
			"\tROWNUM = 1\n" +
			")C FULL JOIN (\n" +
			"\tSELECT {id} AS ID,{level_code} AS PARENT_CODE FROM {table_name} WHERE {id}='{parent_value}'\n" +
			")P ON C.PARENTID = P.ID";
	
	/**
	 * 0) package name condition
	 * 1) procedure name
	 */
	private static final String SQL_QUERY_PARAMETER = "SELECT \n" +
		"  ARGUMENT_NAME\n" +
		" ,DATA_TYPE\n" +
		" ,DEFAULTED\n" +
		" ,DEFAULT_VALUE\n" +
		" ,DATA_LENGTH\n" +
		" ,DATA_PRECISION\n" +
		" ,DATA_SCALE\n" +
		" ,CHAR_USED\n" +
		" ,IN_OUT\n" +
		"FROM \n" +
		"  ALL_ARGUMENTS\n" +
		"WHERE  \n" +
		"  OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER')\n" +
		"  AND PACKAGE_NAME %s \n" +
		"  AND OBJECT_NAME = UPPER('%s')\n" +
		"ORDER BY SEQUENCE asc";
	
	private static final String SQL_QUERY_PROCEDURE = "SELECT \n" +
			"\t DBA_PROCEDURES.OBJECT_ID\n" +
			"\t,DBA_PROCEDURES.OBJECT_NAME\n" +
			"\t,DBA_PROCEDURES.PROCEDURE_NAME\n" +
			"\t,DBA_PROCEDURES.OBJECT_TYPE \n" +
			"\t,USER_OBJECTS.LAST_DDL_TIME \n" +
			"FROM  \n" +
			"\tDBA_PROCEDURES \n" +
			"\tLEFT JOIN USER_OBJECTS ON USER_OBJECTS.OBJECT_ID = DBA_PROCEDURES.OBJECT_ID \n" +
			"WHERE  \n" +
			"\tDBA_PROCEDURES.OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n" +
			"\tAND DBA_PROCEDURES.OBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n" +
			"\tAND DBA_PROCEDURES.SUBPROGRAM_ID > 0 \n";
	
	/**
	 * 0) name
	 */
	private static final String SQL_QUERY_SEQUENCE = "select SEQUENCE_NAME from USER_SEQUENCES where UPPER(SEQUENCE_NAME)=UPPER('%s')";
	
	
	private static final String SQL_QUERY_SEQUENCES = "select SEQUENCE_NAME from USER_SEQUENCES";

	private static final String SQL_QUERY_TABLES = "SELECT \n" +
			"   OBJECT_NAME\n" +
			"  ,LAST_DDL_TIME\n" +
			"  ,USER_TAB_COMMENTS.COMMENTS\n" +
			"FROM \n" +
			"  USER_OBJECTS\n" +
			"  LEFT JOIN USER_TAB_COMMENTS ON USER_TAB_COMMENTS.TABLE_NAME = USER_OBJECTS.OBJECT_NAME\n" +
			"WHERE\n" +
			" UPPER(OBJECT_TYPE) = 'TABLE'\n" +
			" AND UPPER(USER_TAB_COMMENTS.TABLE_TYPE) = 'TABLE'";
	private static final String SQL_QUERY_TABLE_NAME = "SELECT TABLE_NAME FROM USER_TABLES WHERE UPPER(TABLE_NAME) = UPPER('%s')";
	
	private static final String SQL_QUERY_TABLE_STRUCTURE = "SELECT \n" +
			"\tUSER_TAB_COLUMNS.COLUMN_NAME,\n" +
			"\tUSER_TAB_COLUMNS.DATA_TYPE,\n" +
			"\tUSER_TAB_COLUMNS.DATA_LENGTH,\n" +
			"\tUSER_TAB_COLUMNS.DATA_PRECISION,\n" +
			"\tUSER_TAB_COLUMNS.DATA_SCALE,\n" +
			"\tUSER_TAB_COLUMNS.NULLABLE,\n" +
			"\tUSER_TAB_COLUMNS.DATA_DEFAULT,\n" +
			"\tUSER_TAB_COLUMNS.CHAR_USED,\n" +
			"\tUSER_COL_COMMENTS.COMMENTS\n" +
			"FROM \n" +
			"\tUSER_TAB_COLUMNS \n" +
			"\tLEFT JOIN USER_COL_COMMENTS ON USER_TAB_COLUMNS.TABLE_NAME = USER_COL_COMMENTS.TABLE_NAME \n" +
			"\tAND USER_COL_COMMENTS.COLUMN_NAME = USER_TAB_COLUMNS.COLUMN_NAME\n" +
			"WHERE \n" +
			"\tuser_tab_columns.table_name='%s'\n" +
			"\tORDER BY USER_TAB_COLUMNS.COLUMN_ID ASC";
	
	/**
	 * 0) table name
	 */
	private static final String SQL_QUERY_TABLE_UPDATE_TIME = "SELECT\n" +
			"  LAST_DDL_TIME\n" +
			"FROM \n" +
			"  USER_OBJECTS\n" +
			"WHERE \n" +
			"  UPPER(OBJECT_NAME) = UPPER('%s')\n" +
			"  AND UPPER(OBJECT_TYPE) = 'TABLE'";
	
	/**
	 *0) constraintName
	 */
	private static final String SQL_QUERY_UNIQUE_FIELDS = "SELECT  \n" +
			"\tCOLUMN_NAME  as NAME \n" +
			"FROM \n" +
			"\tUSER_CONS_COLUMNS  LEFT JOIN USER_CONSTRAINTS ON USER_CONS_COLUMNS.CONSTRAINT_NAME = USER_CONSTRAINTS.CONSTRAINT_NAME  \n" +
			"WHERE \n" +
			"\tUPPER(USER_CONSTRAINTS.CONSTRAINT_NAME) = UPPER('%s')";
	
	/**
	 *	0)表名
	 */
	private static final String SQL_QUERY_UNIQUE_NAMES = "select CONSTRAINT_NAME AS NAME from USER_CONSTRAINTS where upper(table_name) = upper('%S') and CONSTRAINT_TYPE='U'";
	/**
	 * 查询表的约束
	 * 0) type
	 * 1) constraintName
	 */
	private static final String SQL_QUERY_USER_CONSTRAINTS = "SELECT  \n" +
			"\tCONSTRAINT_NAME\n" +
			"FROM\n" +
			"\tUSER_CONSTRAINTS\n" +
			"WHERE \n" +
			"  CONSTRAINT_TYPE = '%s'\n" +
			"  AND upper(CONSTRAINT_NAME) = upper('%s')";
	
	/**
	 *0) constraintType
	 *1) tableName
	 *2) columnName
	 */
	private static final String SQL_QUERY_USER_CONSTRAINTS_COLUMNS = "SELECT \n" +
			"  USER_CONS_COLUMNS.* \n" +
			"FROM\n" +
			"   USER_CONS_COLUMNS,\n" +
			"   USER_CONSTRAINTS\n" +
			"WHERE\n" +
			"   USER_CONS_COLUMNS.CONSTRAINT_NAME = USER_CONSTRAINTS.CONSTRAINT_NAME\n" +
			"   AND USER_CONSTRAINTS.CONSTRAINT_TYPE = '%s'\n" +
			"   AND USER_CONSTRAINTS.TABLE_NAME = UPPER('%s')\n" +
			"  AND USER_CONS_COLUMNS.COLUMN_NAME = UPPER('%s')";
	
	/**
	 * 匹配 ORACLE 系统函数的正则表达式
	 * The argument part stops at the first ')', so a call with nested parentheses only matches up
	 * to its innermost closing bracket.
	 */
	private static final Pattern PATTERN_ORACLE_FUNCTION = Pattern.compile("(bitand|nvl|empty_blob|ascii|chr|concat|initcap|instr|length|lower|upper|lpad|ltrim|substr|replace|abs|acos|asin|atan|ceil|cos|floor|exp|cosh|ln|log|mod|power|round|sign|sin|sqrt|tan|tanh|trunc|to_char|last_day|months_between|next_day)\\(((?!\\)).)*\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	private static final Pattern PATTERN_ORACLE_HINT = Pattern.compile("\\/\\*\\+((?!\\*\\/)(.|\r|\n))+\\*\\/", Pattern.MULTILINE);
	/**
	 * 用于匹配 数字或bool型的运算的逻辑表达式
	 * The lookarounds keep a quote from sitting right before the operator run or anywhere after
	 * it, so an operator that follows quoted text does not count.
	 */
	private static final Pattern PATTERN_OPERATOR = Pattern.compile("^((?<!').)+[+\\-*/]((?!').)+$", Pattern.MULTILINE);
	/**
	 * 用于匹配 NEWID()字符
	 * The \1 back-reference makes the closing quote match the opening one, so 'newid()' and
	 * "sys_guid()" match with their quotes and a bare newid() matches without any.
	 */
	private static final Pattern PATTERN_NEWID = Pattern.compile("(['\"]?)(sys_guid|newid)\\(\\)\\1", Pattern.CASE_INSENSITIVE);
		
	/**
	 *	{CALL pkg_test.get_count('sa',?)}
	 */
	private static final Pattern PATTERN_PROCEDURE_CALL = Pattern.compile("^\\s*\\{CALL((?!\\}).|\r|\n)+\\}\\s*$", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
	/**
	 *(?,?,?)
	 */
	private static final Pattern PATTERN_PROCEDURE_PARAMETER = Pattern.compile("\\(\\s*\\?\\s*(\\,\\s*\\?\\s*)*\\)\\s*$", Pattern.MULTILINE);
	
	/**
	 * Description of the local machine: host address, host name and operating system
	 */
	private static String USER = "";
	
	/**
	 * Fills USER once per class load as "address,host name" followed by the OS name and version.
	 * saveModel stores this text as the creater or modifier attribute, so it ends up in the table
	 * comment.
	 */
	static
	{
		try
		{
			// getLocalHost can throw UnknownHostException. In that case USER keeps only the OS
			// part.
			InetAddress localHost = InetAddress.getLocalHost();
			USER = String.format("%s,%s", localHost.getHostAddress().toString(), localHost.getHostName().toString());
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
		}
		
		// OS name and version come from the standard JVM system properties.
		Properties properties = System.getProperties();
		// The comma is added only when a host part was written, so USER never starts with a comma.
		USER += String.format("%s%s %s", !StringUtils.isNullOrEmpty(USER) ? "," : "",
				properties.getProperty("os.name"), properties.getProperty("os.version"));
	}
	
	/**
	 * Models keyed by model name, case-insensitive. They are filled by prepareModels or by a
	 * single-table lookup in getModel and hold only table-level data; getModel(Connection, Model)
	 * then loads their columns and keys.
	 */
	private Map<String, Model> preparedModels;
	/**
	 * Package name (prefix stripped, Pascal case) mapped to a QueryPackage whose queries carry
	 * only routine names. getQueryPackage expands an entry into full queries with parameters each
	 * time it is asked.
	 */
	private Map<String, QueryPackage> preparedQueryPackages;
	
	/**
	 * All USER_SEQUENCES names, loaded on the first getSequenceName call. A name found later by a
	 * single lookup is appended. While the list is empty, the next call reloads it.
	 */
	private List<String> sequenceNames;
	/**
	 * Physical table names seen by getModelNames or prepareModels. isTableExist answers true from
	 * this map without a query, and the map's keys ignore case.
	 */
	private Map<String, String> tableNames;
	/**
	 * Current schema, read once through SYS_CONTEXT and kept after the first non-empty result. It
	 * is passed as the schema to the DatabaseMetaData key lookups.
	 */
	private String schemaName;
	/**
	 * The c3p0 pool is built on the first JDBC-type getConnection and reused afterwards, so later
	 * changes to the connection strings do not reach it.
	 */
	private ComboPooledDataSource comboPooledDataSource;
	/**
	 * The JNDI context is created on the first JNDI-type call. It stays null after a failed
	 * attempt, so the next call tries again.
	 */
	private Context context = null;
	/**
	 * Data source found through the JNDI name. Once set, later calls skip the lookup.
	 */
	private DataSource dataSource =null;
	
	/**
	 * Cached value of the sequence-prefix attribute. An empty or missing attribute leaves it
	 * empty, so each call reads the attribute again.
	 */
	private String sequencePrefix;
	/**
	 * Returns the sequence prefix, which may be null or empty. Every caller treats null or empty
	 * as "no prefix".
	 */
	private String getSequencePrefix()
	{
		if(StringUtils.isNullOrEmpty(sequencePrefix))
		{
			sequencePrefix = getAttribute(ATTRIBUTE_SEQUENCE_PREFIX);
		}
		return sequencePrefix;
	}
	
	/**
	 * Cached value of the package-prefix attribute. It is not set to the default, so a missing
	 * attribute is looked up again on each call.
	 */
	private String packagePrefix;
	/**
	 * Returns the package prefix, falling back to "PKG_" when the attribute is missing or empty.
	 */
	private String getPackagePrefix() 
	{
		if(StringUtils.isNullOrEmpty(packagePrefix))
		{
			packagePrefix = getAttribute(ATTRIBUTE_PACKAGE_PREFIX);
		}
		
		// Because of the fallback, package names such as PKG_ORDER become "Order" unless the
		// attribute says otherwise.
		return StringUtils.isNullOrEmpty(packagePrefix) ? "PKG_" : packagePrefix;
	}
	
	/**
	 * Returns a new connection according to the "type" connection string: "jdbc" checks one out of
	 * the c3p0 pool, and "jndi" asks a looked-up DataSource. Any other type, and any JNDI failure,
	 * returns null. Every caller must close the connection; for the pool, closing hands it back.
	 */
	@Override 
	public Connection getConnection() throws SQLException
	{
		// Compared case-insensitively, so "JDBC" and "jdbc" are the same type.
		String type = getConnectionString("type");
		
		Connection connection = null;
		if (type.equalsIgnoreCase("jdbc")) 
		{
			// The pool is configured once. Its settings are copied from the connection strings at
			// this moment only.
			if (comboPooledDataSource == null) 
			{
				
				comboPooledDataSource = new ComboPooledDataSource();
				// c3p0 takes checkoutTimeout in milliseconds. A checkout that waits longer than 10
				// seconds for a free connection fails with an SQLException instead of blocking
				// indefinitely.
				comboPooledDataSource.setCheckoutTimeout(10000);
				// A maxStatements of 0 turns off c3p0's prepared-statement cache, so each
				// prepareStatement reaches the driver.
				comboPooledDataSource.setMaxStatements(0);

				try 
				{
					// setDriverClass can throw PropertyVetoException. The exception is only
					// printed, and the pool keeps whatever settings were applied before it.
					comboPooledDataSource.setDriverClass("oracle.jdbc.OracleDriver");
					comboPooledDataSource.setJdbcUrl(this.getConnectionString("url"));
					comboPooledDataSource.setUser(this.getConnectionString("username"));
					comboPooledDataSource.setPassword(this.getConnectionString("password"));
				}
				catch (PropertyVetoException e) 
				{
					e.printStackTrace();
				}
			}
			// Each call takes a separate pooled connection, and the caller returns it by calling
			// close().
			connection = comboPooledDataSource.getConnection();
		} 
		else if (type.equalsIgnoreCase("jndi")) 
		{
			//InitialContext
			Hashtable<String, String> prop = new Hashtable<String, String>();
			// The environment is rebuilt on every call but is used only while the context is still
			// null.
			prop.put(Context.INITIAL_CONTEXT_FACTORY, this.getConnectionString("factory"));
			prop.put(Context.PROVIDER_URL, this.getConnectionString("url"));
			
			if(context == null)
			{
				try 
				{
					// On NamingException the method returns null and leaves the context unset, so
					// a later call retries the whole setup.
					context = new InitialContext(prop);
				} 
				catch (NamingException e) 
				{
					e.printStackTrace();
					return null;
				}
			}
			
			if(context != null && dataSource == null)
			{
				try
				{
					// The data source is found under the "name" connection string. A failed lookup
					// returns null and is retried next time.
					dataSource = (DataSource)context.lookup(this.getConnectionString("name"));
				} 
				catch 
				(NamingException e) 
				{
					e.printStackTrace();
					return null;
				}
			}
			
			// A JNDI connection is requested only when both the context and the data source were
			// obtained.
			if(dataSource != null)
			{
				connection = dataSource.getConnection();
			}
		}
		// Null here means an unknown type, or a JNDI data source that was never found.
		return connection;
	}
	
	/**
	 * Cache of compiled "^prefix" patterns, one per prefix and case-insensitive.
	 */
	private Map<String, Pattern> patternPrefixs;
	/**
	 * Returns a case-insensitive pattern that matches the prefix at the start of a name. A null or
	 * empty prefix is never stored, so the result is null and callers skip prefix stripping. The
	 * prefix is placed into the regex unescaped, so characters such as '.' or '$' keep their regex
	 * meaning.
	 */
	public Pattern getPatternPrefix(String prefix)
	{
		// The map is created lazily, and its keys ignore case, so "t_" and "T_" share one pattern.
		if(patternPrefixs == null)
		{
			patternPrefixs = new CaseInsensitiveMap<String, Pattern>();
		}
		
		// Each prefix is compiled once and reused from the map after that.
		if(!StringUtils.isNullOrEmpty(prefix) && !patternPrefixs.containsKey(prefix))
		{
			patternPrefixs.put(prefix, Pattern.compile("^" + prefix, Pattern.CASE_INSENSITIVE));
		}
		
		// For an empty prefix this get finds no entry and returns null.
		return patternPrefixs.get(prefix);
	}

	/**
	 * Lists every table in USER_TABLES as a model name, that is the table name with the provider
	 * prefix stripped and converted by toPascalCase. Each physical name is also recorded in
	 * tableNames. Returns null when no connection is available or the statement cannot be
	 * prepared.
	 */
	@Override
	public List<String> getModelNames() throws SQLException  
	{
		try
		{
			Connection connection	= getConnection();
			// Null means no connection could be obtained, and the caller gets null rather than an
			// empty list.
			if(connection == null) return null;
	
			PreparedStatement query = null;
			try
			{
				// If preparing fails, query stays null and the method falls through to the final
				// null return.
				query = connection.prepareStatement("SELECT TABLE_NAME FROM USER_TABLES");
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
			
			// The map is created on first use and then kept across calls, so table names
			// accumulate.
			if(tableNames == null)
			{
				tableNames = new CaseInsensitiveMap<String, String>();
			}
			
			if(query != null)
			{
				List<String> names = new ArrayList<String>();
				ResultSet results = null;
				
				try 
				{
					results = query.executeQuery();
					while(results.next())
					{
						String name = results.getString("TABLE_NAME");
						// getModelName strips the configured prefix and converts the rest to
						// Pascal case.
						names.add(getModelName(name));
						// Key and value are both the physical name. The map's case-insensitive
						// keys let isTableExist ignore case.
						tableNames.put(name, name);
					}
				}
				catch(SQLException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if(results != null)
					{
						try 
						{
							results.close();
						} 
						catch (SQLException e) 
						{
							e.printStackTrace();
						}
					}
					
					try 
					{
						query.close();
					} 
					catch (SQLException e)
					{
						e.printStackTrace();
					}
					
					try 
					{
						connection.close();
					} 
					catch (SQLException e)
					{
						e.printStackTrace();
					}
				}
				
				// A read error part-way through returns the names collected before the error.
				return names;
			}
		}
		catch(Throwable error)
		{
			// Any Throwable is passed through rethrow, so checked errors other than SQLException
			// leave this method too.
			throw rethrow(error);
		}
		
		// Reached only when the statement could not be prepared.
		return null;
	}

	/**
	 * Throws the error as it is, checked or not; the return type only lets a caller write
	 * {@code throw rethrow(error)}.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException rethrow(Throwable error) throws E
	{
		// The unchecked cast to the type variable E is erased at run time, so the original
		// throwable is thrown unchanged. At each call site E is inferred as RuntimeException, so
		// checked exceptions need not be declared.
		throw (E) error;
	}


    /**
     * Replaces preparedModels with one Model per user table, built from its name, its table
     * comment and its last DDL time. Column and key data are not read here; getModel loads them
     * when a model is first asked for. The connection is opened and closed inside.
     */
    @Override
    public Map<String, Model> prepareModels() throws SQLException {
        // Returns null when no connection can be obtained.
        Connection connection = getConnection();
        if (connection == null)
            return null;
        String queryModelSql = "SELECT \n" +
                "   OBJECT_NAME\n" +
                "  ,LAST_DDL_TIME\n" +
                "  ,USER_TAB_COMMENTS.COMMENTS\n" +
                "FROM \n" +
                "  USER_OBJECTS\n" +
                "  LEFT JOIN USER_TAB_COMMENTS ON USER_TAB_COMMENTS.TABLE_NAME = USER_OBJECTS.OBJECT_NAME\n" +
                "WHERE\n" +
                " UPPER(OBJECT_TYPE) = 'TABLE'\n" +
                " AND UPPER(USER_TAB_COMMENTS.TABLE_TYPE) = 'TABLE'";
        PreparedStatement command = null;
        try {
            queryModelSql = queryModelSql.replaceAll("\\{prefix\\}", getPrefix());
            command = connection.prepareStatement(queryModelSql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A new map on every call, so models prepared earlier are discarded.
        preparedModels = new CaseInsensitiveMap<>();
        if (tableNames == null) {
            tableNames = new CaseInsensitiveMap<>();
        }
        ResultSet rs = null;
        try {
            rs = command.executeQuery();
            while (rs.next()) {
                // The physical name is recorded separately so that isTableExist can answer from
                // the cache.
                String tableName = rs.getString("OBJECT_NAME");
                // createModel turns a JSON comment into model properties and moves the update time
                // forward to LAST_DDL_TIME.
                Model model = createModel(rs.getString("OBJECT_NAME"), rs.getString("COMMENTS"), rs.getTimestamp("LAST_DDL_TIME"));
                preparedModels.put(model.getName(), model);
                tableNames.put(tableName, tableName);
            }
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                }
            }
            if (command != null) {
                try {
                    command.close();
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                }
            }
            try {
                connection.close();
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            }
        }
        // The result and its statement are closed before the connection, which goes back to the
        // pool.
        return preparedModels;
    }

    /**
     * Returns the current schema, read through SYS_CONTEXT('USERENV','CURRENT_SCHEMA') and cached
     * after the first non-empty result. Any failure is printed and yields null, and the next call
     * retries.
     */
    public String getSchemaName() {
        if (StringUtils.isNullOrEmpty(schemaName)) {
            try {
                // first runs the query and converts the single value to String.
                schemaName = first("SELECT SYS_CONTEXT('USERENV','CURRENT_SCHEMA') FROM DUAL", String.class, null);
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (ModelNotFoundException mex) {
                mex.printStackTrace();
            } catch (QueryParseException qex) {
                qex.printStackTrace();
            }
        }
        return schemaName;
    }

    /**
     * Builds a table-level Model. If the provider prefix matches the table name, it is removed
     * before Pascal-casing and remembered as the model's prefix. A comment that is a JSON object
     * sets properties on the model; any other comment becomes the description. The update time
     * moves forward to the DDL time when that is later.
     */
    private Model createModel(String tableName, String commentTable, Date lastDDLTime) {
        String modelName;
        String tablePrefix = "";
        // Without a configured prefix the pattern is null and the whole table name is
        // Pascal-cased.
        if (getPatternPrefix(getPrefix()) != null) {
            Matcher matcher = getPatternPrefix(getPrefix()).matcher(tableName);
            if (matcher.find()) {
                // The prefix is recorded only when it matched, so saveModel can rebuild the same
                // physical name from prefix and model name.
                tablePrefix = getPrefix();
                modelName = matcher.replaceFirst("");
                modelName = StringUtils.toPascalCase(modelName);
            } else {
                modelName = StringUtils.toPascalCase(tableName);
            }
        } else {
            modelName = StringUtils.toPascalCase(tableName);
        }
        // The model keeps the real table name. The name given to the constructor is only the
        // model-side name.
        Model model = new Model(modelName);
        model.setTableName(tableName);
        model.setProvider(this);
        model.setPrefix(tablePrefix);
        Javascript.JSObject jsObject = null;
        // Blank comments are ignored, and other comments are trimmed before the JSON test.
        if (!StringUtils.isBlankString(commentTable)) {
            commentTable = commentTable.trim();
            // Only a JSON object is parsed; any other text becomes the description.
            if (Json.isJsonObject(commentTable)) {
                jsObject = Json.fromJson(commentTable);
            }
        }
        // A parsed comment writes its keys onto the model. Otherwise the raw text becomes the
        // description.
        if (jsObject != null) {
            jsObject.set(model);
        } else {
            model.setDescription(commentTable);
        }
        // The update time only moves forward. A model that already carries a later time keeps it.
        if (lastDDLTime != null && model.getUpdateTime().getTime() < lastDDLTime.getTime()) {
            model.setUpdateTime(lastDDLTime);
        }
        return model;
    }

    /**
     * Returns a fully loaded model by model or table name. It checks, in order, the base model
     * cache, preparedModels, and finally a dictionary query for that one table, then loads columns
     * and keys through getModel(Connection, Model). The method is synchronized, so concurrent
     * first loads on this provider run one at a time. The connection belongs to the caller and is
     * not closed here.
     */
    @Override
    public synchronized Model getModel(Connection connection, String tableName) {
        // Any name with an underscore is taken as a physical name and turned into a model name
        // first. For example, "T_ORDER" with prefix "T_" becomes the Pascal form of "ORDER".
        if (tableName.indexOf("_") >= 0) {
            tableName = getModelName(tableName);
        }
        // A model that was already loaded fully is returned without touching the database.
        if (getModels().containsKey(tableName))
            return getModels().get(tableName);
        Model model = null;
        // A prepared model holds only table-level data and still goes through the full load below.
        if (preparedModels != null) {
            model = preparedModels.get(tableName);
        }
        if (model == null) {
            // getTableName rebuilds the physical name as prefix + underscore-case name in upper
            // case.
            String physicalTableName = getTableName(tableName, null);
            // This is the table-list query with one more condition on a bound name. UPPER on both
            // sides makes the comparison ignore case.
            String queryModelSql = "SELECT \n" +
                    "   OBJECT_NAME\n" +
                    "  ,LAST_DDL_TIME\n" +
                    "  ,USER_TAB_COMMENTS.COMMENTS\n" +
                    "FROM \n" +
                    "  USER_OBJECTS\n" +
                    "  LEFT JOIN USER_TAB_COMMENTS ON USER_TAB_COMMENTS.TABLE_NAME = USER_OBJECTS.OBJECT_NAME\n" +
                    "WHERE\n" +
                    " UPPER(OBJECT_TYPE) = 'TABLE'\n" +
                    " AND UPPER(USER_TAB_COMMENTS.TABLE_TYPE) = 'TABLE'" +
                    "\n AND UPPER(TABLE_NAME) = UPPER(?)";
            PreparedStatement command = null;
            try {
                command = connection.prepareStatement(queryModelSql);
                command.setString(1, physicalTableName);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Created here when prepareModels never ran, so the single table can be kept.
            if (preparedModels == null) {
                preparedModels = new CaseInsensitiveMap<>();
            }
            ResultSet rs = null;
            try {
                rs = command.executeQuery();
                // Only the first row is used. No row leaves the model null, and the load below
                // then returns null.
                if (rs.next()) {
                    model = createModel(rs.getString("OBJECT_NAME"), rs.getString("COMMENTS"), rs.getTimestamp("LAST_DDL_TIME"));
                    preparedModels.put(model.getName(), model);
                }
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException sqlEx) {
                        sqlEx.printStackTrace();
                    }
                }
                if (command != null) {
                    try {
                        command.close();
                    } catch (SQLException sqlEx) {
                        sqlEx.printStackTrace();
                    }
                }
            }
        }
        // Hands the table-level model, or null, to the loader, which registers it in the model
        // cache.
        return getModel(connection, model);
    }

    /**
     * Fills a model from the dictionary. Columns are read in COLUMN_ID order, then primary keys,
     * exported and imported foreign keys through DatabaseMetaData with the current schema, then
     * unique constraints and indexes. The model is then stored in the model cache and saved.
     * Fields are added before keys and indexes because those steps look fields up by name.
     */
    @Override
    public Model getModel(Connection connection, Model model) {
        // A null model, for example from a failed table lookup, returns null without logging or
        // querying.
        if (model == null)
            return null;
        Logger.info("Get model %s from database...", model.getName());
        PreparedStatement cmd = null;
        ResultSet rs = null;
        // The LEFT JOIN keeps columns that have no comment. Results come in COLUMN_ID order, so
        // fields keep the table's column order.
        String queryColumnSql =
                "SELECT \n" +
                        "\tUSER_TAB_COLUMNS.COLUMN_NAME,\n" +
                        "\tUSER_TAB_COLUMNS.DATA_TYPE,\n" +
                        "\tUSER_TAB_COLUMNS.DATA_LENGTH,\n" +
                        "\tUSER_TAB_COLUMNS.DATA_PRECISION,\n" +
                        "\tUSER_TAB_COLUMNS.DATA_SCALE,\n" +
                        "\tUSER_TAB_COLUMNS.NULLABLE,\n" +
                        "\tUSER_TAB_COLUMNS.DATA_DEFAULT,\n" +
                        "\tUSER_TAB_COLUMNS.CHAR_USED,\n" +
                        "\tUSER_COL_COMMENTS.COMMENTS\n" +
                        "FROM \n" +
                        "\tUSER_TAB_COLUMNS \n" +
                        "\tLEFT JOIN USER_COL_COMMENTS ON USER_TAB_COLUMNS.TABLE_NAME = USER_COL_COMMENTS.TABLE_NAME \n" +
                        "\tAND USER_COL_COMMENTS.COLUMN_NAME = USER_TAB_COLUMNS.COLUMN_NAME\n" +
                        "WHERE \n" +
                        "\tuser_tab_columns.table_name=?\n" +
                        "\tORDER BY USER_TAB_COLUMNS.COLUMN_ID ASC";
        try {
            cmd = connection.prepareStatement(queryColumnSql);
            // The table name is bound exactly, with no UPPER, so it must match the dictionary's
            // case. Names taken from OBJECT_NAME do.
            cmd.setString(1, model.getTableName());
            rs = cmd.executeQuery();
            while (rs.next()) {
                String dataType = rs.getString("data_type");
                String columnName = rs.getString("column_name");
                // The scale decides the type in getFieldType: a NUMBER with scale above 0 becomes
                // Float, otherwise Integer.
                int scale = rs.getInt("data_scale");
                // getFieldType maps any data type other than DATE, NUMBER and BLOB to String.
                Field field = new Field(columnName, getFieldType(dataType, scale), model);
                // The alias is the camel-case form of the column name. It is what callers see in
                // entities.
                field.setAlias(StringUtils.toCamelCase(columnName));
                // For numeric columns the length comes from DATA_PRECISION, and the scale is
                // stored as well.
                if (field.getType() == DataType.Float || field.getType() == DataType.Integer) {
                    field.setLength(rs.getInt("data_precision"));
                    field.setScale(scale);
                } else if (field.getType() == DataType.Integer) {
                    field.setLength(rs.getInt("data_precision"));
                } else if (field.getType() == DataType.String && !"CLOB".equalsIgnoreCase(dataType)) {
                    field.setLength(rs.getInt("data_length"));
                }
                // NULLABLE holds 'Y' or 'N', so 'Y' means nullable.
                field.setNullable(rs.getString("nullable").equalsIgnoreCase("y"));
                String defaultValue = rs.getString("data_default");
                if (defaultValue != null)
                    defaultValue = defaultValue.trim();
                // Oracle keeps a default as SQL text. A default that is blank or the text "null"
                // after trimming is treated as having no default.
                if (defaultValue != null && !defaultValue.isEmpty() && !defaultValue.equalsIgnoreCase("null")) {
                    field.setDefaultValue(defaultValue);
                }
                if (field.getType() == DataType.String) {
                    // CHAR_USED 'C' means the length is counted in characters, and anything else
                    // is treated as bytes.
                    field.setUnit("c".equalsIgnoreCase(rs.getString("char_used")) ? Unit.Char : Unit.Byte);
                    if (field.getUnit() == Unit.Char) {
                        field.setLength(field.getLength() / 2);
                    }
                }
                String comments = rs.getString("comments");
                if (!StringUtils.isBlankString(comments)) {
                    comments = comments.trim();
                    // A JSON column comment is read onto the field, so it can set alias,
                    // description and other properties; plain text becomes the description.
                    if (Json.isJsonObject(comments)) {
                        Json.fromJson(comments, field);
                    } else {
                        field.setDescription(comments);
                    }
                }
                // An integer column with no default is linked to its sequence by name. For
                // example, with sequence prefix "SEQ_", table ORDERS and column ID, a sequence
                // SEQ_ORDERS_ID marks the default as "newid()", and insert then takes
                // SEQ_ORDERS_ID.NEXTVAL.
                if (field.getType() == DataType.Integer && (field.getDefaultValue() == null || field.getDefaultValue().isEmpty())) {
                    if (getSequenceName(connection, model.getTableName(), field.getName()) != null) {
                        field.setDefaultValue("newid()");
                    }
                }
                model.addField(field);
            }
        } catch (SQLException sex) {
            sex.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                }
            }
            if (cmd != null) {
                try {
                    cmd.close();
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                }
            }
        }
        // If the metadata cannot be obtained, the primary- and foreign-key steps are skipped and
        // unique keys and indexes are still read.
        DatabaseMetaData metaData = null;
        try {
            metaData = connection.getMetaData();
        } catch (SQLException exq) {
            exq.printStackTrace();
        }
        if (metaData != null) {
            String pkName = null;
            try {
                // getPrimaryKeys returns one row per key column, so a composite key adds each
                // column under the same PK_NAME.
                rs = metaData.getPrimaryKeys(null, getSchemaName(), model.getTableName());
                while (rs.next()) {
                    pkName = rs.getString("PK_NAME");
                    model.addPrimaryKey(pkName, rs.getString("COLUMN_NAME"));
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
            //Update foreign key from system.
            try {
                // Exported keys are the foreign keys in other tables that point at this table.
                // Table names go through getModelName so the keys refer to model names.
                rs = metaData.getExportedKeys(null, getSchemaName(), model.getTableName());
                while (rs.next()) {
                    model.addForeignKey(rs.getString("FK_NAME"),
                            rs.getString("PK_NAME"),
                            getModelName(rs.getString("PKTABLE_NAME")),
                            rs.getString("PKCOLUMN_NAME"),
                            getModelName(rs.getString("FKTABLE_NAME")),
                            rs.getString("FKCOLUMN_NAME"),
                            rs.getShort("UPDATE_RULE"),
                            rs.getShort("DELETE_RULE"));
                }
            } catch (SQLException exq) {
                exq.printStackTrace();
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException sex) {
                        sex.printStackTrace();
                    }
                }
            }
            //Update foreign from system.
            try {

                // Imported keys are this table's own foreign keys to other tables, recorded in the
                // same form as exported ones.
                rs = metaData.getImportedKeys(null, getSchemaName(), model.getTableName());
                while (rs.next()) {
                    model.addForeignKey(rs.getString("FK_NAME"),
                            rs.getString("PK_NAME"),
                            getModelName(rs.getString("PKTABLE_NAME")),
                            rs.getString("PKCOLUMN_NAME"),
                            getModelName(rs.getString("FKTABLE_NAME")),
                            rs.getString("FKCOLUMN_NAME"),
                            rs.getShort("UPDATE_RULE"),
                            rs.getShort("DELETE_RULE"));
                }
            } catch (SQLException exq) {
                exq.printStackTrace();
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        //Read all unique key from database.
        List<String> uniqueKeys = getUniqueNames(connection, model.getTableName());
        // Unique constraints are added one per name. A constraint whose columns come back empty is
        // skipped.
        if (uniqueKeys != null && uniqueKeys.size() > 0) {
            for (String key : uniqueKeys) {
                // getUniqueFields returns the column names passed through getModelName, not the
                // raw column names.
                List<String> fields = getUniqueFields(connection, key);
                if (fields == null || fields.size() == 0)
                    continue;
                UniqueKey uniqueKey = new UniqueKey();
                uniqueKey.setName(key);
                for (String fieldName : fields) {
                    // Each unique key field is looked up on the model by that converted name.
                    uniqueKey.addField(model.getField(fieldName));
                }
                model.addUniqueKey(uniqueKey);
            }
        }
        // Indexes are read last so that index fields can be linked to model fields.
        getIndexes(connection, model);
        // The model is registered before save, so a lookup during save finds it.
        getModels().put(model.getName(), model);
        model.save();
        return model;
    }

	/**
	 * get data table indexes
	 */
	private void getIndexes(Connection connection, Model model) {
		ResultSet rs = null;
		// USER_INDEXES also lists the indexes Oracle creates behind primary key and unique
		// constraints, so these appear as indexes too.
		String sql = "SELECT\n" + "   INDEX_NAME\n" + "  ,INDEX_TYPE\n" + "  ,TABLE_NAME\n"
				+ "  ,UNIQUENESS\n" + "FROM \n" + "  USER_INDEXES\n" + "WHERE\n"
				+ "   TABLE_NAME = UPPER(?)";
		PreparedStatement prep = null;
		try {
			prep = connection.prepareStatement(sql);
			prep.setString(1, model.getTableName());
			rs = prep.executeQuery();
			while (rs.next()) {
				Index index = new Index();
				index.setName(rs.getString("INDEX_NAME"));
				index.setType(rs.getString("INDEX_TYPE"));
				// UNIQUENESS holds UNIQUE or NONUNIQUE, and only the first sets the flag.
				index.setUnique("UNIQUE".equalsIgnoreCase(rs.getString("UNIQUENESS")));
				index.setModel(model);
				model.addIndex(index);
			}
		} catch (SQLException e) {
			// A query error is logged at debug level only, and indexes read before it stay on the
			// model.
			Logger.debug(e.getMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (prep != null) {
				try {
					prep.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		// Index columns are read after the list query is closed, with one statement per index.
		for (Index index : model.getIndexes()) {
			getIndexFields(connection, index);
		}
	}

	/**
	 * get index's column
	 */
	private void getIndexFields(Connection connection, Index index) {
		ResultSet rs = null;
		// For function-based indexes, USER_IND_COLUMNS holds a generated column name and
		// USER_IND_EXPRESSIONS holds the expression. The LEFT JOIN on index name and column
		// position leaves EXPRESSION null for plain columns.
		String sql = "SELECT \n" + "\t USER_IND_COLUMNS.COLUMN_NAME\n"
				+ "\t,USER_IND_COLUMNS.DESCEND AS \"ORDER\"\n"
				+ "\t,USER_IND_EXPRESSIONS.COLUMN_EXPRESSION AS \"EXPRESSION\"\n" + "FROM \n"
				+ "\tUSER_IND_COLUMNS\n"
				+ "\tLEFT JOIN USER_IND_EXPRESSIONS ON USER_IND_EXPRESSIONS.INDEX_NAME = USER_IND_COLUMNS.INDEX_NAME"
				+ " AND USER_IND_COLUMNS.COLUMN_POSITION = USER_IND_EXPRESSIONS.COLUMN_POSITION\n" + "WHERE\n"
				+ "\tUSER_IND_COLUMNS.INDEX_NAME = UPPER(?)";
		PreparedStatement prep = null;
		try {
			prep = connection.prepareStatement(sql);
			prep.setString(1, index.getName());
			rs = prep.executeQuery();
			while (rs.next()) {
				IndexField field = new IndexField();
				field.setName(rs.getString("COLUMN_NAME"));
				field.setExpression(rs.getString("EXPRESSION"));
				// ORDER comes from DESCEND, which is "ASC" or "DESC". saveModel turns it back into
				// the ordering keyword.
				field.setOrder(rs.getString("ORDER"));
				if (index.getModel() != null) {
					// The index field is linked to a model field when a field of that name exists,
					// otherwise it stays unset.
					field.setField(index.getModel().getField(field.getName()));
				}
				index.addField(field);
			}
		} catch (SQLException e) {
			Logger.debug(e.getMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (prep != null) {
				try {
					prep.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * save model to oracle
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Result<?> saveModel(Model model) throws SQLException, ModelNotFoundException {
		// Writes a model to Oracle. A missing table gets a CREATE TABLE, and an existing one is
		// compared with its stored model to drop and add columns. The table comment, primary keys,
		// foreign keys, unique keys and indexes are then added where missing, and all statements
		// run as one batch. The method opens and closes its own connection. It returns the model
		// on success and the error message on failure.
		Connection connection = this.getConnection();
		if (connection == null) {
			Logger.debug("Get database connection failure!");
			return new Result<Integer>(false, "Get database connection failure!", 0);
		}
		// Set whenever there is DDL to run, or the model is newer than the table. Only then are
		// comment and constraint statements added.
		boolean needExec = false;
		// On a new table the primary keys are added without checking whether they already exist.
		boolean isNewTable = false;
		// Statements run after the CREATE TABLE, in insertion order: sequences, column comments,
		// column drops and adds, then the table comment and constraints.
		List<String> list = new ArrayList<>();
		StringBuilder builder = new StringBuilder();
		// The model's own prefix wins and the provider prefix is the fallback. For example, prefix
		// "T_" and model OrderItem give T_ORDER_ITEM, if toUnderScoreCase splits the words that
		// way.
		String prefix = StringUtils.isNullOrEmpty(model.getPrefix()) ? this.getPrefix() : model.getPrefix();
		String tableName = String.format("%s%s", StringUtils.isNullOrEmpty(prefix) ? "" : prefix,
				StringUtils.toUnderScoreCase(model.getName())).toUpperCase();
		// isTableExist may answer from the cached table names without a query.
		if (!isTableExist(tableName)) {
			builder.append(String.format("CREATE TABLE \"%s\"\n", tableName));
			builder.append("(\n");
			isNewTable = true;
			for (int i = 0; i < model.getFields().size(); i++) {
				// getFieldSql adds the sequence CREATE and COMMENT ON statements to the list. They
				// run after the CREATE TABLE, so the table exists when they execute.
				builder.append(getFieldSql(tableName, model.getFields().get(i), list));
				if (i < model.getFields().size() - 1) {
					builder.append(",");
				}
				builder.append("\n");
			}
			builder.append(")\n");
			// The creator attribute is set before serialisation so that it is written into the
			// table comment.
			model.setAttribute("creater", USER);
			needExec = true;
		} else {
			// The stored model is what the database currently has, and the incoming model is
			// compared against it.
			Model oldModel = this.getModel(model.getName());
			// Columns are compared only when the incoming model's update time is later than the
			// stored model's. An older or equal model changes no columns.
			if (oldModel != null && oldModel.getUpdateTime().getTime() < model.getUpdateTime().getTime()) {
				for (Field f : oldModel.getFields()) {
					// A stored column that the new model has under neither name nor alias is
					// dropped. Its primary or foreign key constraint is dropped first, and then
					// the column.
					if (model.getField(f.getName()) == null && model.getField(f.getAlias()) == null) {
						PrimaryKey primaryKey = f.getPrimaryKey();
						if (primaryKey != null) {
							list.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s", tableName,
									primaryKey.getName()));
						}
						ForeignKey foreignKey = f.getForeignKey();
						if (foreignKey != null) {
							list.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s", tableName,
									foreignKey.getFkName()));
						}
						// The column name is the field alias, or the name when there is no alias,
						// normalised by formatFieldName just as in CREATE TABLE.
						list.add(String.format("ALTER TABLE \"%s\"  DROP COLUMN \"%s\"", tableName,
								formatFieldName(StringUtils.isNullOrEmpty(f.getAlias()) ? f.getName() : f.getAlias())));
					}
				}
				// Sequences and column comments for added columns are gathered separately. They
				// are appended after all ADD statements, so the columns exist when the comments
				// run.
				List<String> str = new ArrayList<>();
				for (Field f : model.getFields()) {
					// A field missing from the stored model under both name and alias becomes an
					// ALTER TABLE ... ADD with the same column SQL as CREATE TABLE.
					if (oldModel.getField(f.getName()) == null && oldModel.getField(f.getAlias()) == null) {
						list.add(String.format("ALTER TABLE \"%s\"\n ADD (%s)", tableName,
								getFieldSql(tableName, f, str)));
					}
				}
				if (str.size() > 0) {
					list.addAll(str);
				}
			}
			// Any drop, add or comment statement marks the model as modified and triggers the
			// constraint steps.
			if (list.size() > 0) {
				model.setAttribute("modifier", USER);
				needExec = true;
			}
		}
		// With no structural change, the table's LAST_DDL_TIME is compared with the model's update
		// time. A newer model still rewrites its comment and adds missing constraints.
		if (!needExec) {
			Date date = null;
			try {
				// first returns the single DATE value. SQLException is not caught here and leaves
				// the method.
				date = (Date) first(connection, String.format(
						"SELECT\n" + "  LAST_DDL_TIME\n" + "FROM \n" + "  USER_OBJECTS\n"
								+ "WHERE \n" + "  UPPER(OBJECT_NAME) = UPPER('%s')\n"
								+ "  AND UPPER(OBJECT_TYPE) = 'TABLE'",
						tableName), null);
			} catch (ModelNotFoundException e) {
				e.printStackTrace();
			} catch (QueryParseException e) {
				e.printStackTrace();
			}
			// A missing DDL time, for example when the table query finds nothing, leaves needExec
			// false.
			if (date != null && date.getTime() < model.getUpdateTime().getTime()) {
				model.setAttribute("modifier", USER);
				needExec = true;
			}
		}
		// The table comment is JSON limited to description and update time, plus type, prefix,
		// entity type and attributes when those are set.
		if (needExec) {
			Json json = new Json();
			// Nulls are left out and non-ASCII text is written as is, which keeps the comment
			// short.
			json.setSerializeNulls(false);
			json.setUnicodeEncode(false);
			json.addIncludeFilter("description").addIncludeFilter("updateTime");
			if (!StringUtils.isNullOrEmpty(this.getType())) {
				json.addIncludeFilter("type");
			}
			// The prefix is written only when it differs from the provider's own, so a default
			// prefix is not repeated in every table comment.
			if (!model.getPrefix().equals(this.getPrefix())) {
				json.addIncludeFilter("prefix");
			}
			if (model.getEntityType() != null) {
				json.addIncludeFilter("entityType");
			}
			if (model.getAttributes().size() > 0) {
				json.addIncludeFilter("attributes");
			}
			String modelJson = json.serialize(model);
			// An empty JSON object produces no COMMENT statement.
			if (!Json.isEmptyObject(modelJson)) {
				// Single quotes are doubled so the JSON stays inside one SQL string literal.
				list.add(String.format("COMMENT ON TABLE \"%s\" IS '%s'", tableName,
						StringUtils.unescape(modelJson.replaceAll("'", "''"))));
			}

			// add primary key
			if (model.getPrimaryKeys().size() > 0) {
				// Records the constraint names already queued for dropping, so a composite key
				// drops each one only once.
				List<String> primaryKeys = new ArrayList<>();
				for (PrimaryKey primaryKey : model.getPrimaryKeys()) {
					// Constraint names are cut to 30 characters, the classic Oracle identifier
					// limit, and upper-cased. A 35-character name keeps its first 30 characters.
					String primaryKeyName = (primaryKey.getName().length() > 30 ? primaryKey.getName().substring(0, 30)
							: primaryKey.getName()).toUpperCase();
					// For an existing table, a constraint with this name is left as is. A new
					// table always gets it.
					if (!isNewTable && isPrimaryKeyExist(primaryKeyName)) {
						continue;
					}
					StringBuilder primaryStr = new StringBuilder();
					primaryStr.append(String.format("ALTER TABLE \"%s\"\n", tableName));
					primaryStr.append(String.format("ADD CONSTRAINT %s PRIMARY KEY  \n", primaryKeyName));
					primaryStr.append("(\n");
					for (int i = 0; i < primaryKey.getFields().size(); i++) {
						Field field = primaryKey.getFields().get(i);
						if (field != null) {
							// drop the existing primary key constraint on this field
							String key = this.getPrimaryKeyName(connection, tableName, field.getName());
							// The first column of a two-column key queues the DROP of its current
							// key PK_A. The second column finds PK_A in primaryKeys and adds
							// nothing.
							if (!StringUtils.isNullOrEmpty(key) && !primaryKeys.contains(key)) {
								list.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s", tableName, key));
								primaryKeys.add(key);
							}
							// The key column uses the same alias-or-name and formatFieldName rule
							// as the column definitions.
							String fieldName = formatFieldName(StringUtils.isNullOrEmpty(field.getAlias()) ? field.getName() : field.getAlias());
							// The first column gets a leading space and the others a leading
							// comma, so the list needs no trimming.
							primaryStr.append("\t" + (i == 0 ? " " : ",") + 
									String.format("\"%s\"", fieldName));
							primaryStr.append("\n");
						}
					}
					primaryStr.append(")\n");
					primaryStr.append("ENABLE");
					list.add(primaryStr.toString());
				}
			}

			// add foreign key
			if (model.getForeignKeys().size() > 0) {
				// Each foreign key in the model is considered once, in the map's order.
				for (Map.Entry<String, ForeignKey> e : model.getForeignKeys().entrySet()) {
					ForeignKey foreignKey = e.getValue();
					// An unnamed key is called fk_<PkModel>_<FkModel>, using model names.
					if (StringUtils.isNullOrEmpty(foreignKey.getFkName())) {
						foreignKey.setFkName(String.format("fk_%s_%s", foreignKey.getPkModel().getName(),
								foreignKey.getFkModel().getName()));
					}
					// Truncated to 30 characters and upper-cased, like the other constraint names.
					String foreignKeyName = (foreignKey.getFkName().length() > 30
							? foreignKey.getFkName().substring(0, 30) : foreignKey.getFkName()).toUpperCase();
					// Keys with no referenced model, keys that refer to this same model, and names
					// that already exist are skipped.
					if (foreignKey.getPkModel() == null || foreignKey.getPkModel() == model
							|| isForeignKeyExist(foreignKeyName)) {
						continue;
					}
					// When the referenced table cannot be loaded, its model is saved first through
					// a recursive saveModel with its own connection. If that fails, only this key
					// is skipped.
					if (getModel(connection, foreignKey.getPkModel().getName()) == null) {
						Result<?> result = this.saveModel(foreignKey.getPkModel());
						if (!result.isSuccess()) {
							Logger.error("Save foreign key's model failure,%s", result.getMessage());
							continue;
						}
					}
					// Both column names go through formatFieldName so that they match the column
					// definitions.
					String primaryKeyField = formatFieldName(foreignKey.getPkFieldName());
					String foreignKeyField = formatFieldName(foreignKey.getFkFieldName());
					// An empty referenced column name is only logged, and the statement is still
					// queued.
					if (StringUtils.isNullOrEmpty(primaryKeyField)) {
						Logger.error(foreignKey.getPkFieldName());
					}
					// The REFERENCES target is the physical table name built from the referenced
					// model name.
					list.add(String.format("ALTER TABLE \"%s\"\n", tableName)
							+ String.format("ADD CONSTRAINT %s FOREIGN KEY  \n", foreignKeyName) + "(\n"
							+ String.format("\t\"%s\"\n", foreignKeyField) + ")\n"
							+ String.format("REFERENCES \"%s\"\n",
									getTableName(foreignKey.getPkModelName(), null).toUpperCase())
							+ "(\n" + String.format("\t\"%s\"\n", primaryKeyField) + ")\n" + "ENABLE");
				}
			}

			// add unique key
			if (model.getUniqueKeys().size() > 0) {
				// Each unique key becomes an ADD CONSTRAINT ... UNIQUE unless a constraint with
				// that name already exists.
				for (UniqueKey uniqueKey : model.getUniqueKeys()) {
					// Truncated to 30 characters and upper-cased before the existence check, so
					// the check uses the name that will be created.
					String uniqueKeyName = (uniqueKey.getName().length() > 30 ? uniqueKey.getName().substring(0, 30)
							: uniqueKey.getName()).toUpperCase();
					// Constraint names are unique within a schema, so the check matches the name
					// on any table.
					if (this.isUniqueKeyExist(uniqueKeyName)) {
						continue;
					}
					StringBuilder uniqueStr = new StringBuilder();
					uniqueStr.append(String.format("ALTER TABLE \"%s\"\n", tableName));
					uniqueStr.append(String.format("ADD CONSTRAINT %s UNIQUE \n", uniqueKeyName));
					uniqueStr.append("(\n");
					for (int i = 0; i < uniqueKey.getFields().size(); i++) {
						Field field = uniqueKey.getFields().get(i);
						String fieldName = formatFieldName(StringUtils.isNullOrEmpty(field.getAlias()) ? field.getName() : field.getAlias());
						uniqueStr.append("\t" + (i == 0 ? " " : ",") + 
								String.format("\"%s\"", fieldName));
					}
					uniqueStr.append(")\n");
					uniqueStr.append("ENABLE");
					list.add(uniqueStr.toString());
				}
			}

			// add index
			if (model.getIndexes().size() > 0) {
				for (Index index : model.getIndexes()) {
					// Indexes without fields are skipped.
					if (index.getFields() != null && index.getFields().size() > 0) {
						String indexName = (index.getName().length() > 30 ? index.getName().substring(0, 30)
								: index.getName()).toUpperCase();
						// An existing index of that name is only logged and left unchanged.
						if (this.isIndexExists(indexName)) {
							Logger.debug("Index %s is exists.", index.getName());
							continue;
						}
						StringBuilder indexStr = new StringBuilder();
						// The table name is not quoted here, unlike in the ALTER statements.
						indexStr.append(
								String.format("CREATE %sINDEX %s ON %s\n", index.isUnique() ? "UNIQUE " : "", indexName, tableName));
						indexStr.append("(\n");
						for (int i = 0; i < index.getFields().size(); i++) {
							indexStr.append((i > 0 ? "\t," : "\t "));
							IndexField field = index.getFields().get(i);
							// An expression takes the place of the column name. The order keyword
							// is DESC for "DESC" and ASC for any other non-empty order, and it is
							// omitted when the order is empty.
							indexStr.append(
									String.format("%s%s", StringUtils.isNullOrEmpty(field.getExpression())
											? field.getName() : field.getExpression(),
											StringUtils.isNullOrEmpty(field.getOrder()) ? ""
													: String.format(" %s", "DESC".equalsIgnoreCase(field.getOrder())
															? "DESC" : "ASC")));
						}
						indexStr.append(")");
						list.add(indexStr.toString());
					}
				}
			}
		}
		// Runs only when there is something to execute. An unchanged model just has its connection
		// closed.
		if (needExec && (builder.length() > 0 || list.size() > 0)) {
			try {
				Statement prep = connection.createStatement();
				// Auto-commit is turned off so that commit() below ends the batch.
				connection.setAutoCommit(false);
				// The CREATE TABLE goes first in the batch, ahead of every statement that refers
				// to the table.
				if (builder.length() > 0) {
					prep.addBatch(builder.toString());
				}
				for (String s : list) {
					prep.addBatch(s);
				}
				// executeBatch throws SQLException on a failing statement, and the catch below
				// rolls back and returns the message.
				int[] results = prep.executeBatch();
				if (results.length == 0) {
					Logger.debug("Execute failure");
				}
				prep.close();
				connection.commit();
				// The in-memory update time is set to now after a successful save.
				model.setUpdateTime(new Date());
				Logger.info("Save model %s to database success!", model.getName());
			} catch (SQLException e) {
				Logger.error("Save model %s to database failure,%s", model.getName(), e.getMessage());
				try {
					connection.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				// The failure result carries the driver's message, and the connection is closed in
				// the finally block.
				return new Result<String>(false, e.getMessage());
			} finally {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Success is reported even when nothing had to be executed.
		return new Result<>(true, "success", model);
	}
	
	/**
	 * Adds one routine name to preparedQueryPackages, which must already exist. The package name
	 * has the package prefix stripped when it matches and is converted to Pascal case, and the
	 * routine name is converted the same way.
	 */
	private void createPreparedQuery(String packageName,String routineName,String routineType){
		QueryPackage queryPackage;
		// For a standalone procedure the object name is the routine itself. It becomes the routine
		// name, and the package name becomes "", which groups all standalone procedures under one
		// package.
		if (!routineType.equalsIgnoreCase("package")){
			routineName = packageName;
			packageName = "";
		}
		// The prefix is removed only when the name starts with it. Otherwise the prefix recorded
		// on the package is "", so toDatabaseName later rebuilds the name without it. For example,
		// PKG_ORDER with "PKG_" gives ORDER, and then the Pascal form.
		String packagePrefix = this.getPackagePrefix();
		if (!StringUtils.isNullOrEmpty(packagePrefix)) {
			if (this.getPatternPrefix(packagePrefix) != null) {
				Matcher matcher = this.getPatternPrefix(packagePrefix).matcher(packageName);
				if (matcher.find()) {
					packageName = matcher.replaceFirst("");
				} else {
					packagePrefix = "";
				}
			}
		}
		// The package name and routine name are converted separately to Pascal case.
		packageName = StringUtils.toPascalCase(packageName);
		routineName = StringUtils.toPascalCase(routineName);
		// There is one QueryPackage per name, and the keys ignore case.
		if (!this.preparedQueryPackages.containsKey(packageName)) {
			queryPackage = new QueryPackage(packageName);
			queryPackage.setPrefix(packagePrefix);
			this.preparedQueryPackages.put(packageName, queryPackage);
		} else {
			queryPackage = this.preparedQueryPackages.get(packageName);
		}
		// The query carries only its type and name. getQuery reads its text and parameters later.
		queryPackage.addQuery(new Query(QueryType.StoredProcedure,routineName));
	}

	@Override
	public Query createQuery(QueryType type, String name, String sql) {
		// Queries created for this provider are OracleQuery objects.
		return new OracleQuery(type, name, sql);
	}

    @Override
    public Map<String, QueryPackage> prepareQueryPackages() throws SQLException {

        // Rebuilds preparedQueryPackages from every procedure and package subprogram owned by the
        // current user. It opens and closes its own connection and returns null when none is
        // available.
        Connection connection;
        //Load query packages.
        connection = getConnection();
        if (connection == null) return null;

        PreparedStatement packagesCommand = null;
        ResultSet packageInfo = null;

        //查询所有的存储过程包信息。
        String sql = "SELECT \n" +
                "\t DBA_PROCEDURES.OBJECT_ID\n" +
                "\t,DBA_PROCEDURES.OBJECT_NAME\n" +
                "\t,DBA_PROCEDURES.PROCEDURE_NAME\n" +
                "\t,DBA_PROCEDURES.OBJECT_TYPE \n" +
                "\t,USER_OBJECTS.LAST_DDL_TIME \n" +
                "FROM  \n" +
                "\tDBA_PROCEDURES \n" +
                "\tLEFT JOIN USER_OBJECTS ON USER_OBJECTS.OBJECT_ID = DBA_PROCEDURES.OBJECT_ID \n" +
                "WHERE  \n" +
                "\tDBA_PROCEDURES.OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n" +
                "\tAND DBA_PROCEDURES.OBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n" +
                "\tAND DBA_PROCEDURES.SUBPROGRAM_ID > 0 \n";

        // SUBPROGRAM_ID > 0 leaves out the row that DBA_PROCEDURES lists for a package as a whole,
        // so each row is one callable routine.
        try {
            packagesCommand = connection.prepareStatement(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The map is replaced on every call, so packages prepared earlier are dropped.
        preparedQueryPackages = new CaseInsensitiveMap<>();

        try {
            // A failed prepare leaves packagesCommand null. The method still returns the new,
            // empty map.
            packageInfo = packagesCommand.executeQuery();

            //fill query packages
            while (packageInfo.next()) {
                // Each row adds one routine to the package named by OBJECT_NAME.
                createPreparedQuery(
                        packageInfo.getString("OBJECT_NAME"),
                        packageInfo.getString("PROCEDURE_NAME"),
                        packageInfo.getString("OBJECT_TYPE"));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (packageInfo != null) {
                try {
                    packageInfo.close();
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
            }
            if (packagesCommand != null) {
                try {
                    packagesCommand.close();
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return preparedQueryPackages;
    }

    @Override
    public QueryPackage getQueryPackage(Connection connection, String packageName) throws QueryParseException {

        // The base-class cache comes first, and a package found there is returned as is.
        QueryPackage queryPackage = getQueryPackage(packageName);
        if (queryPackage != null) return queryPackage;

        //query from db
        if (preparedQueryPackages != null) {
            // A prepared package holds only routine names and is expanded below.
            queryPackage = preparedQueryPackages.get(packageName);
        }
        // Not prepared: only this package's routines are read from the dictionary and added to the
        // prepared map.
        if (queryPackage == null) {
            PreparedStatement pkgCmd = null;
            ResultSet packageInfo = null;
            // The model-side name is turned back into the Oracle name. For example, "Order" with
            // prefix "PKG_" gives PKG_ORDER.
            String packageDbName = toDatabaseName(getPackagePrefix(), packageName);
            String sql = "SELECT \n" +
                    "\t DBA_PROCEDURES.OBJECT_ID\n" +
                    "\t,DBA_PROCEDURES.OBJECT_NAME\n" +
                    "\t,DBA_PROCEDURES.PROCEDURE_NAME\n" +
                    "\t,DBA_PROCEDURES.OBJECT_TYPE \n" +
                    "\t,USER_OBJECTS.LAST_DDL_TIME \n" +
                    "FROM  \n" +
                    "\tDBA_PROCEDURES \n" +
                    "\tLEFT JOIN USER_OBJECTS ON USER_OBJECTS.OBJECT_ID = DBA_PROCEDURES.OBJECT_ID \n" +
                    "WHERE  \n" +
                    "\tDBA_PROCEDURES.OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n" +
                    "\tAND DBA_PROCEDURES.OBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n" +
                    "\tAND DBA_PROCEDURES.SUBPROGRAM_ID > 0 \n" +
                    "\n\tAND UPPER(DBA_PROCEDURES.OBJECT_NAME) = UPPER(?)";
            try {
                pkgCmd = connection.prepareStatement(sql);
                // The name is compared with UPPER on both sides, so case does not matter.
                pkgCmd.setString(1, packageDbName);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Created here when prepareQueryPackages never ran, since createPreparedQuery writes
            // into it.
            if (preparedQueryPackages == null)
                preparedQueryPackages = new CaseInsensitiveMap<>();
            try {
                packageInfo = pkgCmd.executeQuery();
                //fill query packages
                while (packageInfo.next()) {
                    createPreparedQuery(
                            packageInfo.getString("OBJECT_NAME"),
                            packageInfo.getString("PROCEDURE_NAME"),
                            packageInfo.getString("OBJECT_TYPE"));
                }
                // createPreparedQuery stores the package under its stripped Pascal name, so this
                // lookup finds it when the prefix converts back the same way.
                queryPackage = preparedQueryPackages.get(packageName);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (packageInfo != null) {
                    try {
                        packageInfo.close();
                    } catch (SQLException e2) {
                        e2.printStackTrace();
                    }
                }
                if (pkgCmd != null) {
                    try {
                        pkgCmd.close();
                    } catch (SQLException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        // A new package with parameter-level queries is built on every call and is not cached
        // here.
        if (queryPackage != null) {
            return getQueryPackage(connection, queryPackage);
        }
        return null;
    }

    private QueryPackage getQueryPackage(Connection connection, QueryPackage qp) throws QueryParseException {

        // A fresh package is filled, so the prepared entry keeps only routine names.
        QueryPackage queryPackage = new QueryPackage(qp.getName());
        queryPackage.setUpdateTime(qp.getUpdateTime());
        queryPackage.setProvider(qp.getProvider());

        //解析查询配置
        if (qp != null && qp.getQueries().size() > 0) {
            Query qry;
            // Each routine name is resolved into a full query. Routines that cannot be found are
            // left out of the package.
            for (Map.Entry<String, Query> item : qp.getQueries().entrySet()) {
                // The package's prefix is passed on so that getQuery rebuilds the same Oracle
                // package name.
                qry = getQuery(connection, qp.getName(), item.getValue().getName(), qp.getPrefix());
                if (qry != null)
                    queryPackage.addQuery(qry);
            }
        }
        return queryPackage;
    }

    private Query getQuery(Connection connection, String packageName, String storedProName, String prefix)
            throws QueryParseException {
        // Reads one stored routine into a Query. It checks that the package or procedure exists in
        // DBA_STORED_SETTINGS, then reads its arguments from ALL_ARGUMENTS in SEQUENCE order. The
        // query text is PACKAGE.PROC, or PROC for a standalone routine. Any exception is logged at
        // debug level, and whatever was built by then is returned, which may be null.
        if (StringUtils.isNullOrEmpty(storedProName)) return null;
        Query query = null;
        //Arguments info of query.
        ResultSet argumentsInfo = null;
        PreparedStatement argumentsCommand = null;
        try {
            String ProDbName, packageFullName;
            //去掉前缀
            String packageDbName = toDatabaseName(prefix, packageName);
            // The routine name becomes an upper-case underscore name. For example, GetCount gives
            // GET_COUNT.
            String storedProDbName = StringUtils.toUnderScoreCase(storedProName).toUpperCase();
            // With an empty package the routine is standalone, and its own name is both the object
            // checked and the call text.
            if (StringUtils.isNullOrEmpty(packageDbName) || "".equalsIgnoreCase(packageDbName)) {
                ProDbName = packageFullName = storedProDbName;
            } else {
                ProDbName = packageDbName;
                packageFullName = ProDbName + "." + storedProDbName;
            }

            // The object looked up in DBA_STORED_SETTINGS is the package for packaged routines, or
            // the procedure itself.
            String proName = ProDbName;
            String sql = "SELECT \n" +
                    "\tOBJECT_NAME \n" +
                    "FROM \n" +
                    "\tDBA_STORED_SETTINGS\n" +
                    "WHERE \n" +
                    "\tOBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n" +
                    "\tAND OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n" +
                    "\tAND OBJECT_NAME = UPPER(?)";
            Object obj = null;
            // try-with-resources closes the statement and result even when the lookup throws.
            try (PreparedStatement settingsCommand = connection.prepareStatement(sql)) {
                settingsCommand.setString(1, proName);
                try (ResultSet settingsInfo = settingsCommand.executeQuery()) {
                    if (settingsInfo.next()) {
                        obj = settingsInfo.getObject(1);
                    }
                }
            }
            // A missing object returns null, so the package leaves this query out.
            if (obj == null) {
                Logger.error("Can't find query %s.", proName);
                return null;
            }

            boolean hasPackage = !StringUtils.isNullOrEmpty(packageName) && !"".equalsIgnoreCase(packageName);
            // A standalone routine has a NULL PACKAGE_NAME, so the condition becomes IS NULL and
            // there is one placeholder. Otherwise the name is compared and there are two
            // placeholders.
            proName = hasPackage ? " = UPPER(?)" : "IS NULL";
            sql = String.format("SELECT \n" +
                            "  ARGUMENT_NAME\n" +
                            " ,DATA_TYPE\n" +
                            " ,DEFAULTED\n" +
                            " ,DEFAULT_VALUE\n" +
                            " ,DATA_LENGTH\n" +
                            " ,DATA_PRECISION\n" +
                            " ,DATA_SCALE\n" +
                            " ,CHAR_USED\n" +
                            " ,IN_OUT\n" +
                            "FROM \n" +
                            "  ALL_ARGUMENTS\n" +
                            "WHERE  \n" +
                            "  OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER')\n" +
                            "  AND PACKAGE_NAME %s \n" +
                            "  AND OBJECT_NAME = UPPER(?)\n" +
                            "ORDER BY SEQUENCE asc",
                    proName);
            // The number of placeholders depends on the branch above, so the binding below follows
            // the same flag.
            argumentsCommand = connection.prepareStatement(sql);
            // package name is bound only when the statement compares it
            int parameterIndex = 1;
            // The package name is bound first because PACKAGE_NAME comes before OBJECT_NAME in the
            // WHERE clause.
            if (hasPackage) {
                argumentsCommand.setString(parameterIndex++, packageDbName);
            }
            argumentsCommand.setString(parameterIndex, storedProDbName);
            argumentsInfo = argumentsCommand.executeQuery();
            //create query and set direction
            query = new Query(QueryType.StoredProcedure, storedProName, packageFullName);
            // The query is attached to this provider so that it runs through these methods.
            query.setProvider(this);

            //set query parameter
            while (argumentsInfo.next()) {
                // Arguments arrive in SEQUENCE order, so parameter positions follow the routine's
                // declaration.
                String argName = argumentsInfo.getString("ARGUMENT_NAME");
                String dataTypeName = argumentsInfo.getString("DATA_TYPE");
                int length = argumentsInfo.getInt("DATA_LENGTH");
                int scale, precision;
                precision = argumentsInfo.getInt("DATA_PRECISION");
                scale = argumentsInfo.getInt("DATA_SCALE");

                //返回参数名称未空
                if (StringUtils.isNullOrEmpty(argName)) {
                    // ALL_ARGUMENTS rows without a name, such as a function's return value, are
                    // logged and skipped. Only named arguments become parameters.
                    Logger.error("Stored procedure %s%s found null parameter。", StringUtils
                            .isNullOrEmpty(packageName) || "".equalsIgnoreCase(packageName) ? "" : packageDbName + ".", storedProDbName);
                    continue;
                }

                if (scale > 0 || precision > 0) {
                    Logger.debug("Test");
                }
                if (StringUtils.isNullOrEmpty(dataTypeName)) {
                    Logger.debug("Test");
                }
                // Arguments use the same type mapping as columns, with scale deciding between
                // Float and Integer.
                DataType dataType = getFieldType(dataTypeName, scale);
                Parameter parameter = new Parameter(argName, null, dataType);
                // A length of 0, or a NULL length read as 0, leaves the parameter length unset.
                if (length > 0) {
                    parameter.setLength(length);
                }
                // Only "OUT" becomes an output parameter, so IN/OUT arguments are treated as
                // inputs.
                parameter.setDirection("OUT".equalsIgnoreCase(argumentsInfo.getString("IN_OUT")) ? Parameter.Direction.Output : Parameter.Direction.Input);
                query.addParameter(parameter);
            }
        } catch (Exception e) {
            // Any error is logged at debug level, and the partly built query, or null, is
            // returned.
            Logger.debug(e.getMessage());
        } finally {
            //close arguments result
            if (argumentsInfo != null) {
                try {
                    argumentsInfo.close();
                } catch (SQLException e) {
                    Logger.debug(e.getMessage());
                }
            }
            //close parameter command
            if (argumentsCommand != null) {
                try {
                    argumentsCommand.close();
                } catch (SQLException e) {
                    Logger.debug(e.getMessage());
                }
            }
        }
        return query;
    }

    /**
     * Builds one column definition, "NAME" TYPE(size) DEFAULT x NOT NULL. As side effects it
     * queues a CREATE SEQUENCE for auto-increment fields whose sequence is missing, and a COMMENT
     * ON COLUMN holding the field's JSON, both into sequenceList. CREATE TABLE and ALTER ADD both
     * use it, so both produce the same columns.
     */
    private String getFieldSql(String tableName, Field field, List<String> sequenceList) throws SQLException, ModelNotFoundException {
        StringBuilder sql = new StringBuilder();
        // getOracleTypeName chooses NUMBER, DATE, VARCHAR2, CLOB or BLOB from the field type and
        // length.
        String fieldType = getOracleTypeName(field.getType(), field.getLength());

        // The alias, or the name when there is no alias, normalised by formatFieldName, names the
        // column in both the definition and the comment.
        String fieldName = formatFieldName(StringUtils.isNullOrEmpty(field.getAlias()) ? field.getName()
                : field.getAlias());
        sql.append("\t\"" + fieldName + "\" " + fieldType);
        if (fieldType.equalsIgnoreCase("VARCHAR2")) {
            // VARCHAR2 without a length defaults to 100. The unit is BYTE for byte fields and CHAR
            // otherwise, for example VARCHAR2(100 CHAR).
            int length = field.getLength() <= 0 ? 100 : field.getLength();
            sql.append(String.format("(%d %s)", length, field.getUnit() == Unit.Byte ? "BYTE" : "CHAR"));
        } else if (fieldType.equalsIgnoreCase("NUMBER")) {
            int length = field.getLength();
            // A Boolean is stored as NUMBER(1,scale) whatever its length.
            if (field.getType() == DataType.Boolean) {
                length = 1;
            }
            // Numbers without a precision default to 10, so an Integer with length 0 and scale 0
            // becomes NUMBER(10,0).
            length = length <= 0 ? 10 : length;
            sql.append(String.format("(%d,%d)", length, field.getScale()));
        }
        if (field.isAutoIncrement()) {
            // The sequence name is the sequence prefix + table + "_" + column, the same rule
            // getSequenceName uses, so insert finds the sequence. For example, SEQ_ORDERS_ID.
            String sequence = String.format("%s%s_%s",
                    StringUtils.isNullOrEmpty(getSequencePrefix()) ? "" : getSequencePrefix(), tableName, fieldName);
            // Truncated to 30 characters, the classic Oracle identifier limit, just as
            // getSequenceName truncates before comparing.
            if (sequence.length() > 30) {
                sequence = sequence.substring(0, 30);
            }
            // The sequence is queued only when no sequence of that name exists yet.
            if (!isSequenceExist(sequence)) {
                sequenceList.add(String.format("CREATE SEQUENCE %s " +
                        "INCREMENT BY 1 MAXVALUE 9999999999999999999999999999 " +
                        "MINVALUE 1 CACHE 20", sequence));
            }
        }
        if (!StringUtils.isBlankString(field.getDefaultValue())) {
            String defaultValue = field.getDefaultValue().trim();
            // now() on a Date column becomes Oracle's SYSDATE.
            if (field.getType() == DataType.Date && defaultValue.equalsIgnoreCase("now()")) {
                defaultValue = "SYSDATE";
            }
            // A Boolean default becomes 0 for "false" or "0" and 1 for any other text.
            if (field.getType() == DataType.Boolean) {
                if (defaultValue.equalsIgnoreCase("false") || defaultValue.equalsIgnoreCase("0")) {
                    defaultValue = "0";
                } else {
                    defaultValue = "1";
                }
            }
            // "newid()" means a generated key. Integer fields drop the default because insert
            // takes the sequence value instead.
            if ("newid()".equalsIgnoreCase(defaultValue)) {
                if (field.getType() == DataType.Integer) {
                    //自增ID类型由生成Sequence的方式处理
                    defaultValue = null;
                } else if (field.getType() == DataType.String && field.getLength() >= 36) {
                    // String fields of length 36 or more get sys_guid(). Other fields keep the
                    // newid() text and get a quoted default.
                    defaultValue = "sys_guid()";
                }
            }
            // A default removed by the newid() rule writes no DEFAULT clause.
            if (!StringUtils.isNullOrEmpty(defaultValue)) {
                sql.append(" DEFAULT ");
                // Quotes are added only for VARCHAR2 string columns, and not for sys_guid(). For
                // example, default abc gives DEFAULT 'abc', and a NUMBER default 5 gives DEFAULT
                // 5.
                sql.append(String.format(
                        fieldType.equalsIgnoreCase("VARCHAR2")
                                && field.getType() == DataType.String && !"sys_guid()".equalsIgnoreCase(defaultValue) ? "'%s'" : "%s",
                        defaultValue));
            }
        }

        // NOT NULL is added for fields that are not nullable.
        if (!field.isNullable()) {
            sql.append(" NOT NULL ");
        }

        //字段注释
        Json json = new Json();
        // Null properties and Unicode escaping are turned off so the column comment stays short.
        json.setSerializeNulls(false);
        json.setUnicodeEncode(false);
        // Only the listed properties go into the column comment, which getModel reads back through
        // Json.fromJson.
        json.addIncludeFilter("alias").addIncludeFilter("description").addIncludeFilter("encryption!=none").addIncludeFilter("enumItems");
        // The auto-increment flag is written only when set, so the comment stays empty for
        // ordinary columns.
        if (field.isAutoIncrement()) {
            json.addIncludeFilter("isAutoIncrement");
        }
        String columnComment = json.serialize(field);
        // An empty JSON object produces no COMMENT statement.
        if (!Json.isEmptyObject(columnComment)) {
            String comment = String.format("COMMENT ON COLUMN \"%s\".\"%s\" IS '%s'",
                    tableName, fieldName,
                    StringUtils.unescape(columnComment.replaceAll("'", "''")));
            // The comment is queued after the column SQL, so it runs once the column exists.
            sequenceList.add(comment);
        }
        return sql.toString();
    }

	/**
	 * Returns the unique-constraint names for the table. Returns null if the query fails.
	 */
	private List<String> getUniqueNames(Connection connection, String tableName) {
		// Stays null if preparing or running the query fails. Once the query runs it is a list,
		// possibly empty.
		List<String> names = null;
		ResultSet resultSet = null;
		PreparedStatement statement = null;

		try {
			statement = connection.prepareStatement(
					"select CONSTRAINT_NAME AS NAME from USER_CONSTRAINTS where upper(table_name) = upper(?) and "
							+ "CONSTRAINT_TYPE='U'");
			statement.setString(1, tableName);
			resultSet = statement.executeQuery();
			// The list is created only after the query has run.
			names = new ArrayList<String>();
			while (resultSet.next()) {
				names.add(resultSet.getString("NAME"));
			}
		} catch (SQLException sqlE) {
			Logger.debug(sqlE.getMessage());
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException sqlE2) {
					sqlE2.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException sqlE2) {
					sqlE2.printStackTrace();
				}
			}

		}

		return names;
	}

	private List<String> getUniqueFields(Connection connection, String constraintName) {
		// Returns the column names of one constraint, passed through getModelName. Returns null
		// when the query fails.
		List<String> names = null;
		ResultSet resultSet = null;
		PreparedStatement statement = null;

		try {
			statement = connection.prepareStatement(
					"SELECT  \n"
							+ "	COLUMN_NAME  as NAME \n"
							+ "FROM \n"
							+ "	USER_CONS_COLUMNS "
							+ " LEFT JOIN USER_CONSTRAINTS ON "
							+ "USER_CONS_COLUMNS.CONSTRAINT_NAME = USER_CONSTRAINTS.CONSTRAINT_NAME  \n"
							+ "WHERE \n"
							+ "	UPPER(USER_CONSTRAINTS.CONSTRAINT_NAME) = UPPER(?)");
			statement.setString(1, constraintName);
			resultSet = statement.executeQuery();
			names = new ArrayList<String>();
			while (resultSet.next()) {
				// Column names are converted with getModelName, that is prefix stripping and
				// Pascal case.
				names.add(getModelName(resultSet.getString("NAME")));
			}
		} catch (SQLException sqlE) {
			Logger.debug(sqlE.getMessage());
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException sqlE2) {
					sqlE2.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException sqlE2) {
					sqlE2.printStackTrace();
				}
			}

		}

		return names;
	}

	private String getSequenceName(Connection connection, String tableName, String fieldName) {
		// Returns the real name of the sequence for a table column, or null. All sequence names
		// are loaded once. On a miss, one case-insensitive lookup is made and a hit is appended to
		// the list.
		if (sequenceNames == null || sequenceNames.size() == 0) {
			if (connection == null)
				return null;

			PreparedStatement statement = null;
			ResultSet resultSet = null;

			try {
				if (isDebug())
					Logger.debug("----------------------- Get sequences from database -----------------------\n"
							+ "select SEQUENCE_NAME from USER_SEQUENCES");

				// The full list of sequences is read once and then kept in sequenceNames.
				statement = connection.prepareStatement("select SEQUENCE_NAME from USER_SEQUENCES");
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}

			if (statement != null) {
				// The list is replaced only when the statement was prepared.
				sequenceNames = new ArrayList<String>();

				try {
					resultSet = statement.executeQuery();
					while (resultSet.next()) {
						sequenceNames.add(resultSet.getString("SEQUENCE_NAME"));
					}
				} catch (SQLException sqlE) {
					sqlE.printStackTrace();
				} finally {
					try {
						resultSet.close();
					} catch (SQLException sqlE) {
						sqlE.printStackTrace();
					}
					try {
						statement.close();
					} catch (SQLException sqlE) {
						sqlE.printStackTrace();
					}
				}
			}
		}

		// Null unless a sequence of the expected name is found.
		String sequenceName = null;
		boolean isSequenceExist = false;
		// With no sequences at all, the list is empty and null is returned without the single-name
		// query.
		if (sequenceNames != null && sequenceNames.size() > 0) {
			// The expected name is the prefix + table + "_" + column. For example, prefix SEQ_,
			// table ORDERS and column ID give SEQ_ORDERS_ID.
			String name = String.format("%s%s_%s",
					StringUtils.isNullOrEmpty(getSequencePrefix()) ? "" : getSequencePrefix(), tableName, fieldName);
			if (isDebug())
				Logger.debug("Find sequence %s", name);

			// Oracle identifiers are limited to 30 characters
			if (name.length() > 30) {
				// The same 30-character cut as getFieldSql, so both compute the same name.
				name = name.substring(0, 30);
			}
			// The comparison ignores case, and the dictionary spelling is returned.
			for (String seqName : sequenceNames) {
				if (seqName.equalsIgnoreCase(name)) {
					sequenceName = seqName;
					isSequenceExist = true;
					break;
				}
			}

			// A miss may be a sequence created since the list was loaded, so the database is asked
			// for this one name.
			if (!isSequenceExist) {
				if (connection == null)
					return null;

				PreparedStatement statement = null;
				ResultSet resultSet = null;
				// UPPER on both sides makes this lookup ignore case as well.
				String sql = "select SEQUENCE_NAME from USER_SEQUENCES where UPPER(SEQUENCE_NAME)=UPPER(?)";
				try {
					if (isDebug())
						Logger.debug("----------------------- Get sequence %s from database -----------------------\n%s",
							name, sql);
					statement = connection.prepareStatement(sql);
				} catch (SQLException sqlE) {
					sqlE.printStackTrace();
				}
				if (statement != null) {
					try {
						statement.setString(1, name);
						resultSet = statement.executeQuery();
						if (resultSet.next()) {
							sequenceName = resultSet.getString("SEQUENCE_NAME");
							// A name found this way is appended, so the next call answers from the
							// list.
							sequenceNames.add(sequenceName);
						}
					} catch (SQLException sqlE) {
						sqlE.printStackTrace( );
					} finally {
						try {
							resultSet.close();
						} catch (SQLException sqlE) {
							sqlE.printStackTrace();
						}
						try {
							statement.close();
						} catch (SQLException sqlE) {
							sqlE.printStackTrace();
						}
					}
				}
			}
		}

		return sequenceName;
	}

	public boolean isTableExist(String tableName) throws SQLException {
		// A null or empty name is logged and reported as not existing.
		if (StringUtils.isNullOrEmpty(tableName)) {
			Logger.error(tableName);
			return false;
		}

		// Cached names answer true at once. A miss runs the query but does not add the name to the
		// cache.
		if (tableNames != null && tableNames.containsKey(tableName)) {
			return true;
		}

		try {
			// Single quotes are doubled so the name stays inside the string literal.
			return exists(String.format(
					"SELECT TABLE_NAME FROM USER_TABLES WHERE UPPER(TABLE_NAME) = UPPER('%s')",
					tableName.replace("'", "''")));
		} catch (ModelNotFoundException e) {
			e.printStackTrace();
		} catch (QueryParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isSequenceExist(String sequenceName) throws SQLException {

		try {
			// Sequence names are compared case-insensitively, with quotes doubled as for tables.
			return exists(String.format(
					"select SEQUENCE_NAME from USER_SEQUENCES where UPPER(SEQUENCE_NAME)=UPPER('%s')",
					sequenceName == null ? null : sequenceName.replace("'", "''")));
		} catch (ModelNotFoundException e) {
			e.printStackTrace();
		} catch (QueryParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isPrimaryKeyExist(String constraintName) throws SQLException {
		try {
			// Type 'P' selects primary key constraints. Constraint names are unique per schema, so
			// the check is not limited to one table.
			return exists(String.format(
					"SELECT  \n"
							+ "	CONSTRAINT_NAME\n"
							+ "FROM\n"
							+ "	USER_CONSTRAINTS\n"
							+ "WHERE \n"
							+ "  CONSTRAINT_TYPE = '%s'\n"
							+ "  AND upper(CONSTRAINT_NAME) = upper('%s')",
					"P",
					constraintName == null ? null : constraintName.replace("'", "''")));
		} catch (ModelNotFoundException e) {
			e.printStackTrace();
		} catch (QueryParseException e) {
			e.printStackTrace();
		}
		return false;
    }

	public String getPrimaryKeyName(Connection connection, String tableName, String fieldName) {
		// Returns the name of a primary key constraint that covers the given column of the table,
		// or null when there is none, the connection is null, or the query fails.
		String constraintName = null;
		if (connection == null) return null;

		PreparedStatement statement = null;
		ResultSet resultSet = null;


		try {
			// Table and column names are bound and upper-cased in the SQL, so both match the
			// dictionary's upper-case spelling.
			statement = connection.prepareStatement(String.format(
					"SELECT \n"
							+ "  USER_CONS_COLUMNS.* \n"
							+ "FROM\n"
							+ "   USER_CONS_COLUMNS,\n"
							+ "   USER_CONSTRAINTS\n"
							+ "WHERE\n"
							+ "   USER_CONS_COLUMNS.CONSTRAINT_NAME = USER_CONSTRAINTS.CONSTRAINT_NAME\n"
							+ "   AND USER_CONSTRAINTS.CONSTRAINT_TYPE = '%s'\n"
							+ "   AND USER_CONSTRAINTS.TABLE_NAME = UPPER(?)\n"
							+ "  AND USER_CONS_COLUMNS.COLUMN_NAME = UPPER(?)",
					"P"));
			statement.setString(1, tableName);
			statement.setString(2, fieldName);
			resultSet = statement.executeQuery();

			// Only the first matching constraint name is returned.
			if (resultSet.next()) {
				constraintName = resultSet.getString("CONSTRAINT_NAME");
			}
			resultSet.close();
			statement.close();
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		}

        return constraintName;
    }

	public boolean isForeignKeyExist(String constraintName) throws SQLException {
		try {
			// Type 'R' selects referential, that is foreign key, constraints.
			return exists(String.format(
					"SELECT  \n"
							+ "	CONSTRAINT_NAME\n"
							+ "FROM\n"
							+ "	USER_CONSTRAINTS\n"
							+ "WHERE \n"
							+ "  CONSTRAINT_TYPE = '%s'\n"
							+ "  AND upper(CONSTRAINT_NAME) = upper('%s')",
					"R",
					constraintName == null ? null : constraintName.replace("'", "''")));
		} catch (ModelNotFoundException e) {
			e.printStackTrace();
		} catch (QueryParseException e) {
			e.printStackTrace();
		}
		return false;
    }

	public boolean isUniqueKeyExist(String constraintName) throws SQLException {
		try {
			// Type 'U' selects unique constraints.
			return exists(String.format(
					"SELECT  \n"
							+ "	CONSTRAINT_NAME\n"
							+ "FROM\n"
							+ "	USER_CONSTRAINTS\n"
							+ "WHERE \n"
							+ "  CONSTRAINT_TYPE = '%s'\n"
							+ "  AND upper(CONSTRAINT_NAME) = upper('%s')",
					  "U",
					constraintName == null ? null : constraintName.replace("'", "''")));
		} catch (ModelNotFoundException e) {
			e.printStackTrace();
		} catch (QueryParseException e) {
			e.printStackTrace();
		}
		return false;
    }

	public boolean isIndexExists(String indexName) throws SQLException {
		try {
			// The index name is upper-cased in SQL, so the comparison ignores the caller's case.
			return exists(String.format(
					"SELECT\n"
							+ "   INDEX_NAME\n"
							+ "FROM \n"
							+ "  USER_INDEXES\n"
							+ "WHERE \n"
							+ "  INDEX_NAME = UPPER('%s')",
					indexName == null ? null : indexName.replace("'", "''")));
		} catch (ModelNotFoundException e) {
			e.printStackTrace();
		} catch (QueryParseException e) {
			e.printStackTrace();
		}
		return false;
    }

	private DataType getFieldType(String dataTypeText, int scale) {
        // Maps an Oracle data type name to a DataType, ignoring case.
        if (dataTypeText.equalsIgnoreCase("date")) {
            return DataType.Date;
        } else if (dataTypeText.equalsIgnoreCase("number")) {
            // NUMBER with a scale above 0 is Float and otherwise Integer. For example,
            // NUMBER(10,2) has scale 2 and gives Float.
            return scale > 0 ? DataType.Float : DataType.Integer;
        }  else if (dataTypeText.equalsIgnoreCase("blob")) {
            return DataType.Binary;
        }
        // Everything else, such as VARCHAR2, CHAR, CLOB or TIMESTAMP, maps to String.
        return DataType.String;
    }


	@Override
	public String parseFields(Model mainModel, String expression, Map<String, ForeignKey> joins) throws ModelNotFoundException {
		// Turns a comma-separated field list into select-list lines of the form TABLE."COLUMN" as
		// "alias". An optimizer hint is lifted out and put first. Fields qualified by a model or
		// alias are resolved through parse(), which records the needed joins. "*" expands to all
		// fields plus the foreign fields and their joins, and unknown names are copied through as
		// raw SQL.
		String hint = null;
		// Check hint
		if (expression == null || expression.isEmpty()) {
			// An empty or null list means every field of the main model.
			expression = "*";
		} else {
			// Only the first hint is taken out, and the rest of the text is parsed as fields.
			Matcher hintMatcher = PATTERN_ORACLE_HINT.matcher(expression);
			if (hintMatcher.find()) {
				hint = hintMatcher.group();
				expression = hintMatcher.replaceFirst("");
			}
		}

		StringBuilder builder = new StringBuilder();
		// The hint goes on its own line ahead of the columns.
		if (!StringUtils.isNullOrEmpty(hint)) {
			builder.append("\t" + hint + "\n");
		}

        // Selected names keyed by alias, ignoring case, so a field is not listed twice under the
        // same alias.
        CaseInsensitiveMap<String, Field> fieldMap = new CaseInsensitiveMap<String, Field>();
        // Fields are split on every comma, and each piece is handled alone.
        for (String t: expression.split(",")) {
            // The last dot separates the qualifier from the field, so a.b.c has qualifier a.b and
            // field c.
            int index = t.lastIndexOf(".");
            String fieldName = (index > 0 ? t.substring(index + 1) : t).trim();

			Model model = null;
			String prefix = null;

            // A qualifier is resolved by parse(), which may add a join to the joins map.
            if (index > 0) {
				KeyValuePair<String, Model> prefixPair = parse(t.substring(0, index), mainModel, joins);
                if (prefixPair != null) {
					model = prefixPair.getValue();
					// A qualifier that differs from the model name is an alias and is used as
					// written. Otherwise the physical table name qualifies the column.
					if (!prefixPair.getKey().equalsIgnoreCase(model.getName())) {
						prefix = prefixPair.getKey();
					}
					else
						prefix = model.getTableName();
				}
            } else {
				// Unqualified fields belong to the main model and are qualified with its table
				// name.
				model = mainModel;
				prefix = mainModel.getTableName();
			}
			if (model != null) {
				// "*" selects every field of the resolved model, each under its alias when it has
				// one.
				if (fieldName.equals("*")) {
					for (Field field : model.getFields()) {
						// A field whose alias is already listed is skipped, so a second "*" or a
						// repeated name adds nothing.
						if (!fieldMap.containsKey(field.getAlias())) {
							builder.append(String.format("\t%s.\"%s\"%s,\n", prefix, field.getName(),
									field.getAlias() != null && !field.getAlias().isEmpty() ? " as \"" + field.getAlias() + "\"" : ""));
							fieldMap.put(field.getAlias(), field);
						}
					}

					// Foreign fields bring in columns from referenced models, qualified by those
					// models' table names.
					for (ForeignField field : model.getForeignFields()) {
						Field f2 = field.getForeignField();
						// A foreign field whose target field is already selected is skipped.
						if (f2 == null || fieldMap.containsValue(f2)) {
							continue;
						}

						builder.append(String.format("\t%s.\"%s\"%s,\n", f2.getModel().getTableName(),
								f2.getName(), field.getAlias() != null && !field.getAlias().isEmpty() ? " as \"" +
								field.getAlias() + "\"" : ""));
						if (!fieldMap.containsKey(field.getAlias())) {
							fieldMap.put(field.getAlias(), f2);
						}

						// Each foreign field's key is kept as a join so that the referenced table
						// appears in the FROM part.
						ForeignKey join = field.getForeignKey();

						// One join per referenced model name. The first key found for a model is
						// kept.
						if (!joins.containsKey(join.getPkModel().getName())) {
							joins.put(join.getPkModel().getName(), join);
						}
					}
				} else {
					String alias = null;
					// 查找别名
					Matcher matcher = Pattern.compile("\\bas\\b", Pattern.CASE_INSENSITIVE).matcher(fieldName);
					// " as " splits an explicit alias, ignoring case. For example, "name as n"
					// gives field name with alias n.
					if (matcher.find()) {
						alias = fieldName.substring(matcher.end()).trim();
						fieldName = fieldName.substring(0, matcher.start()).trim();
					}
					// getField finds the field, and the select list uses its real column name.
					Field field = model.getField(fieldName);
					if (field != null) {
						// Without an explicit alias, the field's own alias is used.
						if( StringUtils.isNullOrEmpty(alias) && !StringUtils.isNullOrEmpty(field.getAlias())){
							alias = field.getAlias();
						}
						// Repeated aliases are skipped, which keeps the select list free of
						// duplicate output names.
						if (!fieldMap.containsKey(alias)) {
							builder.append(String.format("\t%s.\"%s\"%s,\n", prefix, field.getName(), StringUtils.isNullOrEmpty(alias) ? "" : " as \"" + alias + "\""));
							fieldMap.put(alias, field);
						}
					} else {
						// An unknown name is copied as written, so expressions and literals pass
						// through unchanged.
						builder.append(String.format("\t%s,\n", fieldName));
					}
				}
			}
        }
        // Drop the trailing comma
        if (builder.length() > 0) {
            // Removes the comma before the final newline. "\tT.\"A\",\n" becomes "\tT.\"A\"\n".
            builder.delete(builder.length() - 2, builder.length() - 1);
        }

        return builder.toString();
    }

	@Override
	protected String parseOrderBy(Model mainModel, String expression, Map<String, ForeignKey> joins) throws ModelNotFoundException {
		// Turns "field [asc|desc], ..." into TABLE."COLUMN" asc/desc lines. Items with more than
		// two words, and fields that cannot be found, are dropped. Qualified fields are resolved
		// through parse() as in parseFields.
		StringBuilder builder = new StringBuilder();

		if (expression != null && !expression.isEmpty()) {
			String[] sperateFields = expression.split(",");
			String[] orderField;
			int index;
			for (String item : sperateFields) {
				// Each item is split on whitespace. "name desc" gives two words, and one word
				// means ascending.
				orderField = item.trim().split("\\s+");
				// An item with more than two words, such as "a b c", is skipped.
				if (orderField.length < 1 || orderField.length > 2)
					continue;

				// The last dot separates an optional model or alias qualifier from the field.
				index = orderField[0].lastIndexOf(".");

				String fieldName = (index > 0 ? orderField[0].substring(index + 1) : orderField[0]).trim();

				Model model = null;
				String modelName = null;

				// A qualifier is resolved by parse(), which can add a join.
				if (index > 0) {
					KeyValuePair<String, Model> prefixPair = parse(orderField[0].substring(0, index), mainModel, joins);
					if (prefixPair != null) {
						model = prefixPair.getValue();
						if (!prefixPair.getKey().equalsIgnoreCase(model.getName())) {
							modelName = prefixPair.getKey();
						} else
							modelName = model.getTableName();
					}
				} else {
					modelName = mainModel.getTableName();
					model = mainModel;
				}

				if (model != null) {
					Field field = model.getField(fieldName);

					// Unknown fields are dropped here, unlike in parseFields, so raw expressions
					// cannot be sorted on.
					if (field != null) {
						// A missing direction or "asc" gives asc, and any other word gives desc.
						// "name DESC, age" gives T."NAME" desc and T."AGE" asc.
						builder.append(
								String.format("\t%s.\"%s\" %s,\n", modelName, field.getName(),
										orderField.length < 2 || orderField[1].equalsIgnoreCase("asc") ? "asc" :
												"desc"));
					}
				}
			}

			// Drop the trailing comma
			if (builder.length() > 0) {
				// Removes the comma before the last newline, as in parseFields.
				builder.delete(builder.length() - 2, builder.length() - 1);
			}
		}

        return builder.toString();
    }

  /**
   * Select records in Oracle Server by get parameters(the method will check connection and select more than one records)
   *
   * @param connection, Target Connection.
   * @param model, Target Model.
   * @param fields, Fields you wan't be read,'*' for all fields.
   * @param wheres, Filters for select.
   * @param orderBy, Define orderby for select。
   * @param offset, offset index of read。
   * @param limit,  limit count of read。
   * @param clazz,  Entity type(POJO class) of result set。
   * @throws {@link ModelNotFoundException} Execute the method will Check whether the specified model can be found。
   * @return {@link EntitySet}Content of the results readed。
   */
  @Override
  public <T> EntitySet<T> selects(Connection connection, Model model, String fields, String wheres, String orderBy, int offset, int limit, Class<T> clazz) throws ModelNotFoundException, SQLException {
    // A null connection or model returns null rather than an empty set.
    if (connection == null || model == null)
      return null;
    Map<String, ForeignKey> joins = new LinkedHashMap<String, ForeignKey>();    //This field save join fields info those will read while joins。
    List<Parameter> parameters = new ArrayList<Parameter>();        // This field save the query parameters
    boolean distinc = false;

    // A leading DISTINCT is detected case-insensitively and removed from the field list so
    // parseFields does not see it.
    Pattern pattern = Pattern.compile("\\A\\s*distinct\\b", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(fields == null ? "" : fields);
    distinc = matcher.find();
    if (distinc) {
      fields = fields.substring(matcher.end());
    }
    pattern.matcher(fields == null ? "" : fields).find();
    // Fields, where and order-by are parsed into one shared joins map. The parameters come from
    // parseWhere in placeholder order and are bound in that order.
    String fieldsText = parseFields(model, fields, joins);        // Parse append fields, and save join info in joins。
    String wheresText = parseWhere(model, wheres, joins, parameters);    // Parse append wheres, and save join info and parameters in joins and parameters。
    String orderByText = parseOrderBy(model, orderBy, joins);        // Parse orderby, and save join info in joins。

    // Start build query sql text
    StringBuilder sqlText = new StringBuilder();
    sqlText.append("FROM\n");
    sqlText.append("\t" + model.getTableName() + "\n");
    // Joins collected by all three parsers are written once after the main table.
    if (joins.size() > 0)    // Add join fields
    {
      sqlText.append(getJoinString(joins));
    }
    if (wheresText.length() > 0) // Add wheres fields
    {
      sqlText.append("WHERE\n");
      sqlText.append(String.format("\t%s\n", wheresText));
    }
    // End build query sql text

    EntitySet<T> entitySet = new EntitySet<T>(offset, limit, model);
    // Read the total count of the records when offset or limit is not zero。
    if (offset != 0 || limit != 0) {
      // The count uses the first column of the first primary key when there is one. With DISTINCT,
      // or without a key, it counts rows of the query.
      PrimaryKey primaryKey = ((model.getPrimaryKeys().size() > 0) ? model.getPrimaryKeys().get(0) : null);
      Field  field =  ((primaryKey != null && primaryKey.getFields().size() > 0) ? primaryKey.getFields().get(0) : null);
      String countSql = null;
      // With DISTINCT the count runs over a subquery of the distinct rows, so duplicates are
      // counted once.
      if(field != null && !distinc)
        countSql = String.format("select COUNT(%s.\"%s\") %s",model.getTableName(),field.getName(),sqlText);
      else
        countSql = String.format("select count(1) %s" ,(distinc ? String.format("from(SELECT DISTINCT %s %s)" , fieldsText , sqlText) : sqlText));

      Long count = 0l;
      try {
        // The count reuses the where parameters, since it has the same FROM and WHERE text.
        count = (Long)first(connection, countSql, Long.class, parameters.size() > 0 ? parameters.toArray() : null);
      } catch (QueryParseException e) {
        e.printStackTrace();
      }

      // A count of 0, or null, leaves totalCount unset. With paging on, the data query is then
      // skipped.
      if(count != null && count > 0 )
        entitySet.setTotalCount(count);
    }
    // the count above takes no ORDER BY
    if (orderByText.length() > 0) // Add orderby fields
    {
      // ORDER BY is added only now, after the count query was built from the same text.
      sqlText.append("ORDER BY \n");
      sqlText.append(orderByText);
    }

    // Rows are read when the count found some, or when no paging was asked for.
    if (entitySet.getTotalCount() > 0 || (offset == 0 && limit == 0)) {
      String sqlTextTmp = String.format("SELECT %s\n" + "%s\n"+"%s" , (distinc ? " DISTINCT" : "") , fieldsText,sqlText);
      if(offset != 0 || limit != 0){
        // ROWNUM is assigned over the already ordered RESULT subquery, so the window follows the
        // sort. offset 20 and limit 10 select rows 21 to 30.
        sqlTextTmp = String.format("SELECT * FROM (\n" +
                "  SELECT \n" +
                "    ROWNUM as \"rownum\",\n" +
                "    RESULT.*\n" +
                "   FROM (%s)RESULT\n" +
                ") WHERE \"rownum\" BETWEEN %d AND %d",sqlTextTmp,offset+1,offset+limit);
      }
      PreparedStatement psmt = null;
      try {
        if(isDebug())
        {
          Logger.trace(LogLevel.Debug,
                  "model      : %s\n" +
                          "fields     : %s\n" +
                          "wheres     : %s\n" +
                          "orderby    : %s\n" +
                          "offset     : %d\n" +
                          "limit      : %d\n" +
                          "entityType : %s\n" +
                          "sqlText    : \n" +
                          "%s",model.getName(),fields,wheres,orderBy,offset,limit,clazz.getName(),sqlTextTmp);
        }
        psmt = connection.prepareStatement(sqlTextTmp.toString());
      } catch (SQLException e) {
        Logger.error("PrepareStatement error:%s", e.getMessage());
      }

      if (psmt != null) {
        try {
          int i = 0;
          // Parameters are bound 1-based in the order parseWhere produced them.
          while (parameters.size() > 0 && i < parameters.size()) {
            this.setParameter(psmt, i + 1, parameters.get(i));
            i++;
          }
        } catch (SQLException e) {
          Logger.error("SetParameter error:%s", e.getMessage());
        }

        ResultSet resultSet = null;
        try {
          resultSet = psmt.executeQuery();
          // Provider.read fills the entity set with rows mapped to clazz through the model.
          Provider.read(resultSet, entitySet, model, clazz);
        } catch (SQLException e) {
          Logger.error("ExecuteQuery error:%s", e.getMessage());
        } finally {
          if (resultSet != null) {
            try {
              resultSet.close();
            } catch (SQLException e) {
              Logger.error("Close result error:%s", e.getMessage());
            }
          }
        }

        try {
          psmt.close();
        } catch (SQLException e) {
          Logger.error("Close statement error:%s", e.getMessage());
        }

      }
    }
    return entitySet;
  }

  @SuppressWarnings("resource")
  @Override
  public <T> EntitySet<T> selects(Connection connection, String sqlText, int offset, int limit, Class<T> clazz, Object[] parameters) throws ModelNotFoundException, SQLException, QueryParseException {
    if (connection == null)
      return null;
    // parseSqlText prepares the raw text first, so both the count and the data query use the
    // parsed SQL.
    sqlText = parseSqlText(sqlText, null);
    EntitySet<T> entitySet = new EntitySet<T>(offset, limit);
    // With paging on, the whole query is wrapped in select count(*) to get the total.
    if (offset != 0 || limit != 0) {

      // The same parameter array is bound to the count query and to the data query.
      Long count = (Long)first(connection, String.format("select count(*) from(%s)", sqlText), Long.class, parameters);
      if (count != null && count > 0)
        entitySet.setTotalCount(count);
    }

    // As in the model variant, rows are read only when there are some or when no paging was asked
    // for.
    if (entitySet.getTotalCount() > 0 || (offset == 0 && limit == 0)) {
      String sqlTextTmp = sqlText;
      if (offset != 0 || limit != 0) {
        // The same ROWNUM window: offset 0 and limit 50 select rows 1 to 50.
        sqlTextTmp = String.format("SELECT * FROM (\n" +
                "  SELECT \n" +
                "    ROWNUM as \"rownum\",\n" +
                "    RESULT.*\n" +
                "   FROM (%s)RESULT\n" +
                ") WHERE \"rownum\" BETWEEN %d AND %d", sqlTextTmp, offset + 1, offset + limit);
      }
      PreparedStatement psmt = null;
      try {
        if (isDebug()) {
          Logger.trace(LogLevel.Debug,
                  "entityType \t: %s\n" +
                          "sqlText \t\t: \n" +
                          "%s",
                  clazz.getName(), sqlTextTmp);
        }
        psmt = connection.prepareStatement(sqlTextTmp.toString());
      } catch (SQLException e) {
        Logger.error("PrepareStatement error:%s", e.getMessage());
      }

      if (psmt != null) {
        if (parameters != null && parameters.length > 0) {
          try {
            int i = 0;
            while (i < parameters.length) {
              this.setParameter(psmt, i + 1, parameters[i]);
              i++;
            }
          } catch (SQLException e) {
            e.printStackTrace();
          }
        }

        ResultSet resultSet = null;
        try {
          resultSet = psmt.executeQuery();
          Provider.read(resultSet, entitySet, null, clazz);
        } catch (SQLException e) {
          Logger.error("ExecuteQuery error:%s", e.getMessage());
        } finally {
          if (resultSet != null) {
            try {
              resultSet.close();
            } catch (SQLException e) {
              Logger.error("Close result error:%s", e.getMessage());
            }
          }
        }

        try {
          psmt.close();
        } catch (SQLException e) {
          Logger.error("Close statement error:%s", e.getMessage());
        }

      }
    }
    return entitySet;
  }

  /**
   * Select records in Oracle Server by get parameters(the method will check connection and select more than one records)
   *
   * @param connection,  Target Connection.
   * @param query,       Target Query.
   * @param clazz,       Entity type(POJO class) of result set。
   * @return {@link EntitySet}Content of the results readed。
   */
  @Override
  public <T> EntitySet<T> selects(Connection connection, Query query, Class<T> clazz, Parameter[] parameters) {
    if (connection == null)
      return null;
    EntitySet<T> entitySet = new EntitySet<T>();

    PreparedStatement psmt = null;
    try {
      // Stored procedures are prepared as callable statements, and other queries as plain
      // statements.
      if (query.getType() == QueryType.StoredProcedure)
        psmt = connection.prepareCall(query.getText());
      else
        psmt = connection.prepareStatement(query.getText());
    } catch (SQLException e) {
      Logger.error("PrepareStatement error:%s", e.getMessage());
    }

    if (psmt != null) {
      Parameter[] outparameters = null;
      // Caller parameters are matched by name, ignoring case, to the query's declared parameters,
      // so positions follow the declaration and not the caller's order.
      if (parameters != null && parameters.length > 0) {
        // For example, with a declaration (A, B OUT) and a caller passing [B, A], the array
        // becomes [A, B], and position 2 is registered as an output.
        outparameters = new Parameter[query.getParameters().size()];
        for (int i = 0; i < query.getParameters().size(); i++) {
          Parameter p = query.getParameters().get(i);
          for (Parameter item : parameters)
            if (item.getName().equalsIgnoreCase(p.getName())) {
              outparameters[i] = item;
              break;
            }
        }

        try {
          int i = 0;
          // Declared parameters the caller did not supply stay null and are still passed to
          // setParameter at their position.
          while (i < outparameters.length) {
            if (outparameters[i] != null && outparameters[i].getDirection() == Parameter.Direction.Output && query.getType() == QueryType.StoredProcedure)
              this.registerParameter((CallableStatement) psmt, i + 1, outparameters[i]);
            else
              this.setParameter(psmt, i + 1, outparameters[i]);
            i++;
          }
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }

      ResultSet resultSet = null;
      try {
        // Output values can be read only after the statement has run, so they are fetched after
        // the rows.
        resultSet = psmt.executeQuery();
        Provider.read(resultSet, entitySet, null, clazz);

        // Outputs are copied back into the caller's Parameter objects by position.
        if (outparameters != null) {
          for (int i = 0; i < outparameters.length; i++) {
            // Output values are read from the statement by parameter position.
            if (outparameters[i] != null && outparameters[i].getDirection() == Parameter.Direction.Output)
              this.getParameter((CallableStatement) psmt, i + 1, outparameters[i]);
          }
        }
      } catch (SQLException e) {
        Logger.error("ExecuteQuery error:%s", e.getMessage());
      } finally {
        if (resultSet != null) {
          try {
            resultSet.close();
          } catch (SQLException e) {
            Logger.error("Close result error:%s", e.getMessage());
          }
        }
      }

      try {
        psmt.close();
      } catch (SQLException e) {
        Logger.error("Close statement error:%s", e.getMessage());
      }

    }
    return entitySet;
  }

  /**
   * Select entity record in Oracle Server by get parameters(the method will check connection and select a entity record)
   *
   * @param connection  Target Connection.
   * @param model       Target Model.
   * @param fields      Fields you wan't be read,'*' for all fields.
   * @param wheres      Filters for select.
   * @param orderBy     Define orderby for select。
   * @param clazz       Entity type(POJO class) of result set。
   * @throws {@link ModelNotFoundException} Execute the method will Check whether the specified model can be found。
   * @return {@link T}Content of the results readed。
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T> T select(Connection connection, Model model, String fields, String wheres, String orderBy, Class<T> clazz) throws ModelNotFoundException {
    String sqlText = null;
    // Returns null without running anything when the model or the connection is missing.
    if (model == null || connection == null)
      return null;
    Map<String, ForeignKey> joins = new LinkedHashMap<String, ForeignKey>();
    List<Parameter> parameters = new ArrayList<Parameter>();
    // The same parsing as selects, but with no count and no paging. Only the first row is read.
    String fieldsText = parseFields(model, fields, joins);
    String wheresText = parseWhere(model, wheres, joins, parameters);
    orderBy = parseOrderBy(model, orderBy, joins);

    StringBuilder builder = new StringBuilder();
    builder.append("SELECT\n");
    builder.append(fieldsText);
    builder.append("FROM\n");
    builder.append("\t" + model.getTableName() + "\n");
    if (joins.size() > 0)    // 需要关联
    {
      builder.append(getJoinString(joins));
    }

    if (wheresText.length() > 0) // 需要过滤
    {
      builder.append("WHERE\n");
      builder.append(String.format("\t%s\n", wheresText));
    }
    // parseOrderBy output already carries tabs and newlines and is placed after ORDER BY.
    if (!StringUtils.isNullOrEmpty(orderBy)) {
      builder.append(String.format(" ORDER BY %s \n", orderBy));
    }
    sqlText = builder.toString();

    PreparedStatement psmt = null;
    try {
      psmt = connection.prepareStatement(sqlText);
      if(isDebug())
      {
           Logger.trace(LogLevel.Debug,
                "model \t\t: %s\n" +
                "fields \t\t: %s\n" +
                 "wheres \t\t: %s\n" +
                 "orderBy \t\t: %s\n" +
                 "entityType \t: %s\n" +
                 "sqlText \t\t: \n" +
                 "%s",model.getName(),fields,wheres,orderBy,clazz.getName(),builder.toString());
      }
    } catch (SQLException e) {
      Logger.error("Get entity failure, %s", e.getMessage());
    }
    T entity = null;
    if (psmt != null) {
      try {
        int i = 0;
        while (parameters.size() > 0 && i < parameters.size()) {
          this.setParameter(psmt, i + 1, parameters.get(i));
          i++;
        }
      } catch (SQLException e) {
        e.printStackTrace();
        Logger.error("SetParameter error:%s", e.getMessage());
      }

      ResultSet resultSet = null;

      try {
        resultSet = psmt.executeQuery();
        // Entity results are read with the model, so aliases apply. Other classes are mapped
        // directly.
        if (clazz.equals(Entity.class))
          entity = (T) Provider.read(resultSet, model);
        else
          entity = Provider.read(resultSet, clazz);
      } catch (SQLException e) {
        Logger.error("ExecuteQuery error:%s", e.getMessage());
      } finally {
        if (resultSet != null) {
          try {
            resultSet.close();
          } catch (SQLException e) {
            Logger.error("Close result error:%s", e.getMessage());
          }
        }
      }

      try {
        psmt.close();
      } catch (SQLException e) {
        Logger.error("Close statement error:%s", e.getMessage());
      }
    }
    return entity;
  }

  /**
   * Select entity record by sql text。
   *
   * @param connection, Target Connection.
   * @param sqlText,    Execute the sql text of select。
   * @param clazz,      Entity type(POJO class) of result set。
   * @param parameters, query parameters。
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T> T select(Connection connection, String sqlText, Class<T> clazz, Object[] parameters) throws ModelNotFoundException, QueryParseException, SQLException, ProviderNotFoundException {
    T entity = null;
    if (connection == null)
      return null;
    // The raw text goes through parseSqlText before it is prepared.
    sqlText = parseSqlText(sqlText, null);
    PreparedStatement psmt = null;
    try {
      if (isDebug()) {
        Logger.trace(LogLevel.Debug,
                "entityType \t: %s\n" +
                        "sqlText \t\t: \n" +
                        "%s",
                clazz.getName(), sqlText);
      }
      psmt = connection.prepareStatement(sqlText);
    } catch (SQLException e) {
      Logger.error("PrepareStatement error:%s", e.getMessage());
    }
    if (psmt != null) {
      // Parameters are bound 1-based in array order.
      if (parameters != null && parameters.length > 0) {
        try {
          int i = 0;
          while (i < parameters.length) {
            this.setParameter(psmt, i + 1, parameters[i]);
            i++;
          }
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }

      ResultSet resultSet = null;

      try {
        resultSet = psmt.executeQuery();
        // Entity results are read without a model, so column names are used as they come.
        if (clazz.equals(Entity.class))
          entity = (T) Provider.read(resultSet);
        else
          entity = Provider.read(resultSet, clazz);
      } catch (SQLException e) {
        Logger.error("ExecuteQuery error:%s", e.getMessage());
      } finally {
        if (resultSet != null) {
          try {
            resultSet.close();
          } catch (SQLException e) {
            Logger.error("Close result error:%s", e.getMessage());
          }
        }
      }

      try {
        psmt.close();
      } catch (SQLException e) {
        Logger.error("Close statement error:%s", e.getMessage());
      }
    }
    return entity;
  }

    @Override
    public <T> T select(Connection connection, Query query, Class<T> resultType, Parameter[] parameters) {
        // Checked exceptions are passed on through rethrow, so this override needs no throws
        // clause.
        try {
            if (connection == null) {
                return null;
            }
            T result = null;
            PreparedStatement statement = null;
            try {
                // Stored procedures use prepareCall so that output parameters can be registered.
                if (query.getType() == QueryType.StoredProcedure)// 存储过程的调用
                {
                    statement = connection.prepareCall(query.getText());
                } else {
                    statement = connection.prepareStatement(query.getText());
                }
            } catch (SQLException e) {
                Logger.error("PrepareStatement error:%s", e.getMessage());
            }
            // A statement that cannot be prepared returns null.
            if (statement == null) {
                return result;
            }
            Parameter[] paramsCopy = null;

            // Parameters are paired by name and placed at their declared positions, exactly as in
            // selects(Query).
            if (parameters != null && parameters.length > 0)// 含有参数时
            {
                paramsCopy = new Parameter[query.getParameters().size()];
                for (int index = 0; index < query.getParameters().size(); index++) {
                    Parameter p = query.getParameters().get(index);
                    for (Parameter sp : parameters) {
                        if (sp.getName().equalsIgnoreCase(p.getName())) {
                            paramsCopy[index] = sp;
                            break;
                        }
                    }
                }

                try {
                    for (int index = 0; index < paramsCopy.length; index++) {
                        // Outputs are registered only for stored procedures. For other queries an
                        // output parameter is bound as an input.
                        if (paramsCopy[index] != null && paramsCopy[index].getDirection() == Parameter.Direction.Output
                                && query.getType() == QueryType.StoredProcedure) {
                            // 在 Oracle 中存储过程的输出参数设置
                            registerParameter((CallableStatement) statement, index + 1, paramsCopy[index]);
                        } else {
                            setParameter(statement, index + 1, paramsCopy[index]);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            ResultSet resultSet = null;
            try {
                resultSet = statement.executeQuery();
                // Entity results are read without a model, and other result types are mapped by
                // class.
                if (resultType.equals(Entity.class)) {
                    result = (T) Provider.read(resultSet);
                } else {
                    result = Provider.read(resultSet, resultType);
                }
                // 获取存储过程的OUTPUT参数
                if (paramsCopy != null) {
                    // Output values are read back into the caller's Parameter objects after
                    // execution.
                    for (int i = 0; i < paramsCopy.length; i++) {
                        if (paramsCopy[i] != null && paramsCopy[i].getDirection() == Parameter.Direction.Output) {
                            getParameter((CallableStatement) statement, i + 1, paramsCopy[i]);
                        }
                    }
                }
            } catch (SQLException e) {
                Logger.error("ExecuteQuery error:%s", e.getMessage());
            } finally {
                if (resultSet != null) {
                    try {
                        resultSet.close();
                    } catch (SQLException e) {
                        Logger.error("Close result error:%s", e.getMessage());
                    }
                }
            }
            try {
                statement.close();
            } catch (SQLException e) {
                Logger.error("Close statement error:%s", e.getMessage());
            }
            return result;
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves the method unchanged.
            throw rethrow(undeclared);
        }
    }

    @Override
    public <T> Result<T> insert(Connection connection, Model model, T object) throws ModelNotFoundException {
        // Inserts one row and returns the object refreshed from the database. The first generated
        // key, a sys_guid() or a sequence NEXTVAL, is fetched from DUAL before the INSERT so that
        // the new row can be selected again by that key. When nothing is inserted and auto-commit
        // is off, the transaction is rolled back.
        try {
            if (connection == null) {
                return new Result<>(false, "Connection can't be null");
            }
            if (model == null) {
                return new Result<T>(false, "Model can't be null!");
            }

            if (object == null) {
                return new Result<T>(false, String.format("Can't insert emtpy object to %s!", model.getName()));
            }
            Map<String, Object> objectMap;
            Class<?> type = object.getClass();
            // A Map or Entity is used directly, so a level code added below also appears in the
            // caller's map.
            if (Map.class.isAssignableFrom(type) || type.equals(Entity.class)) {
                objectMap = (Map<String, Object>) object;
            } else {
                // 类
                objectMap = Entity.fromObject(object);
            }

            // 对于树形模型，有必要设置层次编码
            if ("tree".equalsIgnoreCase(model.getType())) {
                // For tree models, the level code is computed and stored under the column named by
                // the treeLevelCode attribute.
                String levelCode = getLevelCode(model, connection, objectMap);
                if (!StringUtils.isNullOrEmpty(levelCode)) {
                    objectMap.put(model.getAttributes().get("treeLevelCode"), levelCode);
                }
            }

            // Validation runs on the map, with the second argument true, before any SQL is built.
            Result<T> validateResult = model.validate(objectMap, true);
            if (validateResult.isSuccess() == false) {
                Logger.debug("Validate entity failure when insert," + "reason:" + validateResult.getMessage());
                return validateResult;
            } else {
                StringBuilder fieldList = new StringBuilder();
                StringBuilder valueList = new StringBuilder();
                List<Parameter> parameters = new ArrayList<>();
                Field primaryField = null;
                String primaryValue = null;
                for (Field f : model.getFields()) {
                    Object value = Entity.getObject(objectMap, f.getName(), f.getAlias());
                    boolean defaultValue = false;

                    // A missing value takes the field's default text, and the flag records that
                    // the text came from the model.
                    if (value == null) {
                        if (f.getDefaultValue() != null && !f.getDefaultValue().isEmpty()) {
                            value = f.getDefaultValue();
                            defaultValue = true;
                        }
                    }
                    String textValue = value == null ? "" : value + "";

                    // Empty values are left out of the column list so the column default applies,
                    // except for auto-increment fields.
                    if (!textValue.isEmpty() || f.isAutoIncrement()) {
                        fieldList.append(String.format("\t\"%s\",\n", f.getName()));
                        valueList.append("\t");

                        // 用于生成 NewId 主键值或者递增主键（ORACLE 的情形）
                        if (f.getType() == DataType.String && PATTERN_NEWID.matcher(textValue.trim()).find()) {
                            // A String value of newid() or sys_guid(), with or without matching
                            // quotes, means a generated GUID. The first such field gets the
                            // '{:IDValue}' placeholder and is fetched ahead of time. Any later one
                            // inlines sys_guid().
                            if (primaryValue == null) // 第一个值类型的主键
                            {
                                valueList.append("'{:IDValue}',");
                                primaryValue = "sys_guid()";
                                primaryField = f;
                            } else {
                                // 在一个模型中出现了多个主键字段，请检查是否正确！
                                valueList.append("sys_guid(),");
                            }
                        } else if (textValue.trim().equalsIgnoreCase("now()") || textValue.trim()
                                .equalsIgnoreCase("sysdate")) {
                            // now() and sysdate become Oracle's sysdate in the SQL.
                            valueList.append("sysdate,");
                        } else {
                            // An Integer key takes a sequence value when it is auto-increment,
                            // when its value is newid(), or when it is a primary key with value
                            // "0" and default newid(). For example, ORDERS.ID with sequence
                            // SEQ_ORDERS_ID takes SEQ_ORDERS_ID.NEXTVAL.
                            if (f.getType() == DataType.Integer
                                    && ((f.getPrimaryKey() != null && "0".equals(textValue) && "newid()".equalsIgnoreCase(
                                    f.getDefaultValue())) || "newid()".equalsIgnoreCase(textValue) || f
                                    .isAutoIncrement())) {
                                // 递增主键(ORACLE 的情形）
                                String seqName = getSequenceName(connection, model.getTableName(), f.getName());
                                // Without a sequence, seqName stays null, and the placeholder
                                // later becomes null.
                                if (!StringUtils.isNullOrEmpty(seqName)) {
                                    seqName = String.format("%s.NEXTVAL", seqName);
                                } else {
                                    if (isDebug()) {
                                        Logger.debug("Can't find sequence.");
                                    }
                                }
                                if (primaryValue == null) // 第一个值类型的主键
                                {
                                    valueList.append("'{:IDValue}',");
                                    primaryValue = seqName;
                                    primaryField = f;
                                } else {
                                    // Any further sequence field writes NEXTVAL directly into the
                                    // VALUES list.
                                    valueList.append(seqName + ",");
                                }
                            } else {
                                // 模型默认值中的逻辑运算表达式或 ORACLE 系统函数，写入时不需要转义；实体的值作为参数
                                if (defaultValue
                                        && ((f.getType() == DataType.Integer || f.getType() == DataType.Float) && PATTERN_OPERATOR
                                        .matcher(textValue).matches()// 逻辑运算表达式
                                        || PATTERN_ORACLE_FUNCTION.matcher(textValue).matches())) // ORACLE系统函数
                                {
                                    // Only a model default can be inlined, and only when it is an
                                    // arithmetic expression on a numeric field or one of the
                                    // listed Oracle function calls. For example, a default "0+1"
                                    // on an Integer goes in as written.
                                    valueList.append(String.format("%s,", textValue));
                                } else {
                                    // Every other value, including every value the caller
                                    // supplied, is bound as a parameter in column order.
                                    valueList.append("?,");
                                    Parameter param = new Parameter(f.getName(), getFieldValue(f, value), f.getType(),
                                            f.getLength());
                                    parameters.add(param);
                                }
                            }
                        }
                        valueList.append("\n");
                    }
                }
                // The substrings remove the trailing ",\n" from both lists. "\t\"A\",\n" becomes
                // "\t\"A\"".
                String sqlText = String.format("INSERT INTO %s\n(\n%s\n)\nVALUES\n(\n%s\n)\n", model.getTableName(),
                        fieldList.substring(0, fieldList.length() - 2), valueList.substring(0, valueList.length() - 2));

                // 执行语句
                // 需要为ORACLE序列赋值。
                if (primaryValue != null) {
                    PreparedStatement pst = null;
                    try {
                        // Selecting from DUAL returns the key before the insert, for example
                        // SEQ_ORDERS_ID.NEXTVAL. This takes a sequence number even if the insert
                        // later fails.
                        String selectSequenceSql = "select " + primaryValue + " from dual";
                        if (isDebug()) {
                            Logger.debug("Select IdValue from sequence:\n%s", selectSequenceSql);
                        }
                        pst = connection.prepareStatement(selectSequenceSql);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    if (pst != null) {
                        ResultSet result = null;
                        try {
                            result = pst.executeQuery();
                            if (result.next()) {
                                primaryValue = result.getString(1);
                                // The value replaces the placeholder inside its quotes, for
                                // example '42', so a string key and a number key use the same
                                // text.
                                sqlText = sqlText.replace("{:IDValue}", primaryValue);
                            } else {
                                primaryValue = null;
                            }
                        } catch (SQLException e) {
                            primaryValue = null;
                            e.printStackTrace();
                        } finally {
                            if (result != null) {
                                try {
                                    result.close();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        try {
                            pst.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        primaryValue = null;
                    }
                    if (isDebug()) {
                        if (StringUtils.isNullOrEmpty(primaryValue)) {
                            Logger.debug("Can't get idValue");
                        }
                    }
                }
                // without an id value the column is left to the database
                if (primaryValue == null) {
                    // Without a fetched value, the quoted placeholder becomes SQL null, so the
                    // database's own default or trigger decides the key.
                    sqlText = sqlText.replace("'{:IDValue}'", "null");
                }
                PreparedStatement preparedStatement = null;
                try {
                    if (isDebug()) {
                        Logger.trace(LogLevel.Debug, "model \t: %s\nentity \t: %s\nsqlText \t: \n%s", model.getName(),
                                objectMap.toString(), sqlText);
                    }

                    preparedStatement = connection.prepareStatement(sqlText);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                int affects = 0;
                if (preparedStatement != null) {
                    int index = 0;
                    try {
                        while (parameters.size() > 0 && index < parameters.size()) {
                            setParameter(preparedStatement, index + 1, parameters.get(index));
                            index++;
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    try {
                        affects = preparedStatement.executeUpdate();
                    } catch (SQLException e) {
                        affects = 0;
                        e.printStackTrace();
                    }
                    try {
                        preparedStatement.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                // The row is read back only when something was inserted and the key value is
                // known.
                if (affects > 0 && primaryValue != null) {
                    String selectedSql = model.getTableName() + "." + primaryField.getName() + "="
                            + String.format(primaryField.getType() == DataType.Integer ? "%s" : "'%s'", primaryValue);
                    // The where text compares the key column with the fetched value, quoted unless
                    // the key is Integer, and getSelectString builds the select around it.
                    selectedSql = getSelectString(model, selectedSql, null);

                    try {
                        preparedStatement = connection.prepareStatement(selectedSql);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    if (preparedStatement != null) {
                        ResultSet result = null;
                        try {
                            result = preparedStatement.executeQuery();
                            if (result.next()) {
                                if (Map.class.isAssignableFrom(type)) {
                                    object = (T) Provider.read(result, (Map<String, Object>) object);
                                } else {
                                    object = (T) Provider.read(result, object);
                                }
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } finally {
                            if (result != null) {
                                try {
                                    result.close();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        try {
                            preparedStatement.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Rolls back only when nothing was inserted and auto-commit is off. Committing
                    // a successful insert is left to the caller.
                    if (affects <= 0 && !connection.getAutoCommit()) {
                        connection.rollback();
                    }
                } catch (SQLException e) {

                    e.printStackTrace();
                }
                // Success means at least one row was inserted. The returned object is the
                // refreshed copy when the re-read worked.
                return new Result<>(affects > 0 ? true : false, null, object);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public <T> Result<T> update(Connection connection, Model model, T inputEntity, String wheres) throws ModelNotFoundException {
        // Updates rows from an entity. The where text uses brace tokens: {field} becomes
        // TABLE."COL", {:v} is formatted into the SQL as a value, and {?v} becomes a bound "?".
        // Primary key values in the entity are added as key conditions. A tree model whose parent
        // changed gets a new level code. After a successful update the row is read back into the
        // result.
        if (connection == null) {
            return new Result<T>(false, "Connection can't be null");
        }
        if (model == null) {
            return new Result<T>(false, "Model can't be null!");
        }
        if (inputEntity == null) {
            return new Result<T>(false, String.format("Can't update emtpy object to %s!", model.getName()));
        }

        ResultSet rs;
        Class objClass = inputEntity.getClass();
        Map<String, Object> entity = (Map.class.isAssignableFrom(inputEntity.getClass()) || inputEntity.getClass().equals(Entity.class))
                ? (Map<String, Object>) inputEntity : Entity.fromObject(inputEntity);
        /* 已添加的KEY，避免重复添加外联字段 */
        Map<String, ForeignKey> joins = new LinkedHashMap<String, ForeignKey>();
        /* SQL参数，按顺序添加 */
        List<Parameter> arguments = new ArrayList<Parameter>();
        /* SQL操作过的字段,包括where参数字段和主键字段 */
        List<Field> operatedFields = new ArrayList<Field>();
        /* 解析后的条件字句 */
        StringBuffer whereClause = new StringBuffer();

        /* 解析WHERE字句中的字段 */
        if (wheres != null && !wheres.isEmpty()) {
            // REGEXP_WHERE finds the brace tokens, and the arguments are collected in the order
            // the tokens appear.
            Matcher matcher = REGEXP_WHERE.matcher(wheres);
            String columnAlias, columnName, value;
            Field field = null;
            while (matcher.find()) {
                // 替换转义字符
                columnAlias = matcher.group().replaceAll("(\\\\})", "}");
                // The surrounding braces are removed, after "\}" was turned back into "}".
                columnAlias = columnAlias.substring(1, columnAlias.length() - 1); // 去掉前后的{和}
                // A {:v} value applies to the most recent field token and is formatted into the
                // SQL through formatFieldValue.
                if (columnAlias.startsWith(":")) {
                    value = columnAlias.substring(1);
                    if (field != null) {
                        // Quoted values lose their quotes. For ":'abc'" the substring from 2 to
                        // length-1 gives abc.
                        if (Pattern.matches("^('|\")(.|\\s)*\\1", value)) {
                            // 去掉前后的引号
                            value = columnAlias.substring(2, columnAlias.length() - 1);
                        }
                        value = formatFieldValue(field, value);
                        operatedFields.add(field);
                    }
                    matcher.appendReplacement(whereClause, value);
                } else if (columnAlias.startsWith("?")) {
                    // A {?v} value becomes "?" and a Parameter typed from the most recent field,
                    // so it is bound rather than inlined.
                    value = columnAlias.substring(1);
                    if (field != null) {
                        if (Pattern.matches("^('|\")(.|\\s)*\\1", value)) {
                            // 去掉前后的引号
                            value = columnAlias.substring(2, columnAlias.length() - 1);
                        }
                        // The argument takes the type and length of the field it is compared with.
                        arguments.add(new Parameter(field.getName(), getFieldValue(field, value), field.getType(), field.getLength()));
                        value = "?";
                        operatedFields.add(field);
                    }
                    matcher.appendReplacement(whereClause, value);
                } else {
                    // A field token may carry a model or alias qualifier before its last dot,
                    // which parse() resolves and which may add a join.
                    final int columnStartPos = columnAlias.lastIndexOf(".");
                    columnName = columnStartPos > 0 ? columnAlias.substring(columnStartPos + 1) : columnAlias;
                    String tableName;
                    Model columnModel;
                    if (columnStartPos > 0) {
                        KeyValuePair<String, Model> pair = parse(columnAlias.substring(0, columnStartPos), model, joins);
                        if (pair != null) {
                            columnModel = pair.getValue();
                            tableName = !pair.getKey().equalsIgnoreCase(columnModel.getName()) ? pair.getKey() : columnModel.getTableName();
                        } else {
                            columnModel = null;
                            tableName = null;
                        }
                    } else {
                        columnModel = model;
                        tableName = model.getTableName();
                    }
                    if (columnModel != null) {
                        field = columnModel.getField(columnName);
                        if (field != null) {
                            value = tableName + ".\"" + field.getName() + "\"";
                            operatedFields.add(field);
                        } else {
                            value = columnAlias;
                        }
                    } else {
                        value = columnAlias;
                    }
                    matcher.appendReplacement(whereClause, value);
                }
            }
            matcher.appendTail(whereClause);
        }


        String sql;

        // 获取父路径(主要是使用在树形结构的表中)
        String parentPath = null;
        if ("tree".equalsIgnoreCase(model.getType()) && model.getPrimaryKeys().size() > 0) {
            // TreeParentId
            String treeParentId = model.getAttributes().get("treeParentId");
            // TreeId
            String treeId = model.getAttributes().get("treeId");
            // 层级编码字段
            String treeLevelCodeKey = model.getAttributes().get("treeLevelCode");
            // 层级编码依赖Id字段和父Id字段
            Field idField = model.getField(treeId);
            // All three tree attributes must name existing fields for the level code to be
            // checked.
            Field parentIdField = model.getField(treeParentId);
            Field levelCodeField = model.getField(treeLevelCodeKey);
            // Re-leveling applies only when the where clause used the tree id field, that is, when
            // one known node is updated.
            if (idField != null && parentIdField != null && levelCodeField != null) {
                boolean editTreeId = false;
                for (Field field : operatedFields) {
                    if (field.equals(idField)) {
                        editTreeId = true;
                        break;
                    }
                }
                // The new parent id and level code are taken from the entity by name or alias.
                if (editTreeId) {
                    // 获取待更新者的父Id和层级编码
                    String parentId = Entity.getValue(entity, parentIdField.getName(), parentIdField.getAlias());
                    String levelCode = Entity.getValue(entity, levelCodeField.getName(), levelCodeField.getAlias());
                    // Without a new parent id in the entity, the level code is not touched.
                    if (!StringUtils.isNullOrEmpty(parentId)) {
                        // 查询当前记录的父Id和层级编码
                        sql = String.format("SELECT %s,%s FROM %s WHERE " + whereClause.toString(),
                                String.format("%s.\"%s\" as \"%s\"", model.getTableName(), parentIdField.getName(), treeParentId),
                                String.format("%s.\"%s\" as \"%s\"", model.getTableName(), levelCodeField.getName(), treeLevelCodeKey),
                                model.getTableName()
                        );
                        // The current parent is read with the same where text and arguments as the
                        // update.
                        PreparedStatement pstmt = null;
                        try {
                            pstmt = connection.prepareStatement(sql);
                            int offset = 0;
                            // Arguments are bound 1-based in the order they were collected from
                            // the where text.
                            while (arguments.size() > 0 && offset < arguments.size()) {
                                setParameter(pstmt, ++offset, arguments.get(offset - 1));
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (pstmt != null) {
                            rs = null;
                            try {
                                rs = pstmt.executeQuery();
                                if (rs.next()) {
                                    parentPath = rs.getString(treeParentId);
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            if (rs != null) {
                                try {
                                    rs.close();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                pstmt.close();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        // When the stored parent differs from the new one, a new level code is
                        // computed under the new parent. For example, moving a node from parent 1
                        // to parent 7 gives it the next free code under 7.
                        if (!StringUtils.isNullOrEmpty(parentPath) && !parentPath.equalsIgnoreCase(parentId)) {
                            // 尝试重置层级编码
                            String newLevelCode = getLevelCode(model, connection, entity);
                            // The new code replaces the entity's level code, so the SET loop below
                            // writes it.
                            if (!StringUtils.isNullOrEmpty(newLevelCode)) {
                                entity.put(treeLevelCodeKey, newLevelCode);
                            }
                        }
                    }
                }
            }
        }

        StringBuilder sqlBuider = new StringBuilder();
        sqlBuider.append("UPDATE " + model.getTableName() + " SET \n");
        Object columnValue;
        List<Parameter> updateArguments = new ArrayList<Parameter>();
        List<String> keyColumns = new ArrayList<String>();
        // Only fields present in the entity, by name or alias, are considered for SET.
        for (Field field : model.getFields()) {
            if (!entity.containsKey(field.getName()) && !entity.containsKey(field.getAlias())) {
                continue;
            }
            String value;
            columnValue = Entity.getObject(entity, field.getName(), field.getAlias());
            if (columnValue == null) {
                value = "";
            } else {
                value = String.valueOf(columnValue);
            }

            // A primary key field with a value that the where clause did not already use becomes a
            // bound key condition instead of being SET.
            if (field.getPrimaryKey() != null && columnValue != null && !operatedFields.contains(field)) {
                keyColumns.add(model.getTableName() + ".\"" + field.getName() + "\"=?");
                operatedFields.add(field);
                arguments.add(new Parameter(field.getName(), getFieldValue(field, columnValue), field.getType(), field.getLength()));
                continue;
            }
            // Fields that belong to a unique key are not written by this update.
            if (field.getUniqueKey() != null) {
                continue;
            }

            // 处理默认值
            sqlBuider.append("\t" + model.getTableName() + ".\"" + field.getName() + "\"=");
            // newid() or sys_guid() sets a new sys_guid() value.
            if (columnValue != null && columnValue.getClass().equals(String.class)) {
                final String variableValue = (String) columnValue;
                if (variableValue.trim().equalsIgnoreCase("sys_guid()") ||
                        variableValue.trim().equalsIgnoreCase("newid()")) {
                    sqlBuider.append("sys_guid(),\n");
                    continue;
                }
            }
            // now() or sysdate sets the database clock value.
            if (columnValue != null && columnValue.getClass().equals(String.class)) {
                final String variableValue = (String) columnValue;
                if (variableValue.trim().equalsIgnoreCase("now()") ||
                        variableValue.trim().equalsIgnoreCase("sysdate")) {
                    sqlBuider.append("sysdate,\n");
                    continue;
                }
            }
            // 解析占位符
            final Matcher matcher;
            // The && binds before the ||, so an arithmetic value is inlined only for numeric
            // fields, while a known Oracle function call is inlined for any type. For example,
            // "{stock}-1" on an Integer becomes T."STOCK"-1.
            if (value != null && (field.getType() == DataType.Integer || field.getType() == DataType.Float) && PATTERN_OPERATOR.matcher(value).matches()
                    || PATTERN_ORACLE_FUNCTION.matcher(value).matches()) {// 匹配存在占位符WHERE子句
                // Brace tokens inside the inlined value are resolved to qualified column names, as
                // in the where clause.
                matcher = REGEXP_WHERE.matcher(value);
            } else {
                matcher = null;
            }
            if (matcher != null) {
                final StringBuffer valueBuffer = new StringBuffer();
                while (matcher.find()) {
                    // 替换转义字符
                    String var = matcher.group().replaceAll("(\\\\})", "}");
                    var = var.substring(1, var.length() - 1); // 去掉前后的{和}
                    value = var;
                    final int columnStartPos = var.lastIndexOf(".");
                    String columnName = columnStartPos > 0 ? value.substring(columnStartPos + 1) : value;
                    String tableName;
                    Model columnModel;
                    if (columnStartPos > 0) {
                        KeyValuePair<String, Model> pair = parse(value.substring(0, columnStartPos), model, joins);
                        if (pair != null) {
                            columnModel = pair.getValue();
                            tableName = !pair.getKey().equalsIgnoreCase(columnModel.getName()) ? pair.getKey() : columnModel.getTableName();
                        } else {
                            columnModel = null;
                            tableName = null;
                        }
                    } else {
                        columnModel = model;
                        tableName = model.getTableName();
                    }
                    if (columnModel != null) {
                        Field referenceField = columnModel.getField(columnName);
                        if (referenceField != null) {
                            value = tableName + ".\"" + referenceField.getName() + "\"";
                        }
                    }
                    matcher.appendReplacement(valueBuffer, value);
                }
                matcher.appendTail(valueBuffer);
                sqlBuider.append(String.format("%s,\n", valueBuffer));
            } else {
                // Other values are bound, and their parameters are kept apart from the where
                // arguments.
                sqlBuider.append("?,\n");
                updateArguments.add(new Parameter(field.getName(), getFieldValue(field, columnValue), field.getType(), field.getLength()));
            }
        }
        // Removes the comma before the final newline of the SET list.
        sqlBuider.deleteCharAt(sqlBuider.length() - 2); // 去掉最后的逗号
        sqlBuider.append("\n");

        // Without where text and without key values, no WHERE clause is written and every row is
        // updated.
        if (whereClause.length() > 0 || keyColumns.size() > 0) {
            sqlBuider.append("WHERE\n");
            String tabStr;
            // With joins, the conditions go into an EXISTS subquery that repeats the table with
            // its joins, because the UPDATE itself names only one table.
            if (joins.size() > 0) {
                tabStr = "\t\t\t";
                sqlBuider.append("\tEXISTS (\n");
                sqlBuider.append("\t\tSELECT\n");
                sqlBuider.append("\t\t\t1\n");
                sqlBuider.append("\t\tFROM \n");
                sqlBuider.append(String.format("\t\t\t%s\n", model.getTableName()));
                if (joins.size() > 0) {
                    sqlBuider.append(getJoinString(joins).replace("\t", "\t\t\t"));
                }
                sqlBuider.append("\t\tWHERE\n");
            } else {
                tabStr = "\t";
            }
            if (keyColumns.size() > 0) {
                if (whereClause.length() > 0) {
                    // Caller conditions are put in parentheses and ANDed with the key columns.
                    // "{a}={?1}" with key ID gives (T."A"=?) and T."ID"=?.
                    whereClause.insert(0, "(");
                    whereClause.append(String.format(")\n " + tabStr + " and "));
                }
                whereClause.append(StringUtils.join(keyColumns.toArray(), "\n" + tabStr + "and "));
            }
            sqlBuider.append(whereClause.toString());
            if (joins.size() > 0) {
                sqlBuider.append("\t)");
            }
        }

        PreparedStatement updatePstmt = null;
        try {
            if (isDebug()) {
                Logger.trace(LogLevel.Debug, "model \t: %s\nentity \t: %s\nsqlText \t: \n%s", model.getName(), entity.toString(), sqlBuider);
            }
            updatePstmt = connection.prepareStatement(sqlBuider.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Result<T> result = new Result<T>(false);
        if (updatePstmt != null) {
            try {
                // SET parameters are bound first, then the where arguments followed by the key
                // values, which matches their order in the SQL text.
                int offset = 0;
                if (updateArguments.size() > 0) {
                    for (Parameter parameter : updateArguments) {
                        setParameter(updatePstmt, ++offset, parameter);
                    }
                }
                // Resetting to the SET count lets the where arguments start right after it.
                offset = updateArguments.size();
                if (arguments.size() > 0) {
                    for (Parameter parameter : arguments) {
                        setParameter(updatePstmt, ++offset, parameter);
                    }
                }
                int modified = updatePstmt.executeUpdate();
                if (modified > 0) {
                    result.setSuccess(true);
                } else {
                    result.setMessage("No data updated");
                }
            } catch (SQLException e) {
                e.printStackTrace();
                result.setMessage(e.getMessage());
            }
            try {
                updatePstmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The updated row is selected with the same where text, so updated values that appear in
        // the where clause can change what is found.
        if (result.isSuccess()) {
            PreparedStatement pstmt = null;
            try {
                // getSelectString builds the read-back select from the where text and the joins.
                pstmt = connection.prepareStatement(getSelectString(model, whereClause.toString(), joins));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (pstmt != null) {
                rs = null;
                try {
                    int offset = 0;
                    // Only the where and key arguments are bound, since the select has no SET
                    // part.
                    while (arguments.size() > 0 && offset < arguments.size()) {
                        setParameter(pstmt, ++offset, arguments.get(offset - 1));
                    }
                    rs = pstmt.executeQuery();
                    // Map inputs are read back as entities through the model, and other classes as
                    // instances of the input's class.
                    result.setReturnValue((T) (!Map.class.isAssignableFrom(objClass)
                            ? read(rs, objClass)
                            : read(rs, model)
                    ));
                } catch (SQLException e) {
                    e.printStackTrace();
                    result.setMessage(e.getMessage());
                } finally {
                    if (rs != null) {
                        try {
                            rs.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // 出错则回滚事务
        if (!result.isSuccess()) {
            try {
                // Rolls back only when auto-commit is off.
                if (!connection.getAutoCommit()) {
                    connection.rollback();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        try {
            if (connection.getAutoCommit()) {
                connection.commit();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public long count(Connection connection, Model model, String wheres) throws SQLException, ModelNotFoundException {

        /* 已添加的KEY，避免重复添加外联字段 */
        Map<String, ForeignKey> joins = new LinkedHashMap<String, ForeignKey>();
        /* SQL参数 */
        List<Parameter> arguments = new ArrayList<Parameter>();
        /* 解析后的条件字句 */
        String whereClause = parseWhere(model, wheres, joins, arguments);

        // Counts the rows matched by the where text, using COUNT on the first primary key column
        // when there is one and COUNT(1) otherwise. SQL errors during execution reach the caller.
        // A statement that cannot be prepared gives 0.
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT\n");
        // Only the first column of the first primary key is counted.
        PrimaryKey primaryKey = model.getPrimaryKeys().size() > 0 ? model.getPrimaryKeys().get(0) : null;
        Field pkField = primaryKey != null && primaryKey.getFields().size() > 0 ? primaryKey.getFields().get(0) : null;
        if (pkField != null) {
            sqlBuilder.append(String.format("\tCOUNT(%s.\"%s\")\n", model.getTableName(), pkField.getName()));
        } else {
            sqlBuilder.append("\tCOUNT(1)\n");
        }
        sqlBuilder.append("FROM\n");
        sqlBuilder.append(String.format("\t%s\n", model.getTableName()));
        if (joins.size() > 0) {
            sqlBuilder.append(getJoinString(joins));
        }
        if (whereClause.length() > 0) {
            sqlBuilder.append("WHERE\n");
            sqlBuilder.append(String.format("\t%s\n", whereClause.toString()));
        }

        PreparedStatement pstmt = null;
        try {
            if (isDebug()) {
                Logger.trace(LogLevel.Debug, "model \t: %s\nwheres \t: %s\nsqlText \t: \n%s", model.getName(), wheres, sqlBuilder);
            }
            pstmt = connection.prepareStatement(sqlBuilder.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        long count = 0;
        // A failed prepare leaves the count at 0.
        if (pstmt != null) {
            ResultSet rs = null;
            try {
                // 设置参数值
                int offset = 0;
                // Arguments are bound in the order parseWhere produced them.
                while (arguments.size() > 0 && offset < arguments.size()) {
                    setParameter(pstmt, ++offset, arguments.get(offset - 1));
                }
                rs = pstmt.executeQuery();
                if (rs.next()) {
                    count = rs.getLong(1);
                }
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    @Override
    public Result<Integer> delete(Connection connection, Model model, String whereString) throws ModelNotFoundException {
        // Deletes the rows matched by the where text and returns the row count. Success means at
        // least one row was deleted. Errors are printed, and the count stays 0.
        int rows = 0;

        Map<String, ForeignKey> chunkedTables = new HashMap<>();
        List<Parameter> chunkedParams = new ArrayList<>();
        // The joins are collected into a HashMap, so their order in the subquery follows the map
        // and not the where text.
        whereString = this.parseWhere(model, whereString, chunkedTables, chunkedParams);

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("DELETE FROM %s\n", model.getTableName()));
        // An empty where leaves the DELETE without a WHERE clause, so every row of the table is
        // removed.
        if (whereString.length() > 0) {
            sb.append("WHERE\n");
            // With joins, the condition goes inside an EXISTS subquery that carries the joins,
            // since DELETE names a single table.
            if (chunkedTables.size() > 0){
                sb.append("\tEXISTS (\n");
                sb.append("\t\tSELECT\n");
                sb.append("\t\t\t1\n");
                sb.append("\t\tFROM \n");
                sb.append("\t\t\t" + model.getTableName() + "\n");
                if(chunkedTables.size() > 0){
                    sb.append(getJoinString(chunkedTables).replace("\t","\t\t\t"));
                }
                sb.append("\t\tWHERE\n");
            }
            sb.append(whereString);
            if (chunkedTables.size() > 0){
                sb.append("\t)");
            }
        }

        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (statement != null) {
            int i = 0;
            try {
                // Parameters are bound 1-based in parse order.
                while (chunkedParams.size() > 0 && i < chunkedParams.size()) {
                    setParameter(statement, ++i, chunkedParams.get(i - 1));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                rows = statement.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return new Result<>(rows > 0, null, rows);
    }

    @Override
    public <T> Result<Integer> delete(Connection connection, Model model, T obj, String whereString) throws ModelNotFoundException {
        // Deletes the row that matches the object's primary key values, optionally ANDed with the
        // where text. The object is validated first, and a failed validation is returned as is.
        Class<?> cls = obj.getClass();
        // A Map (Entity included) is used directly; any other object is converted with
        // Entity.fromObject before validation.
        Map<String, Object> data = !Map.class.isAssignableFrom(cls) ? Entity.fromObject(obj) : (Map<String, Object>) obj;

        // Validation runs before any SQL, and its failure result is returned unchanged.
        Result result = model.validate(data, true);
        if (!result.isSuccess()) {
            Logger.debug("Validate entity failure when insert,reason:"+result.getMessage());
            return result;
        }

        Map<String, ForeignKey> chunkedTables = new HashMap<>();
        List<Parameter> chunkedParams = new ArrayList<>();
        whereString = this.parseWhere(model, whereString, chunkedTables, chunkedParams);

        StringBuilder sb = new StringBuilder();
        List<Object> keyValues = new ArrayList<>();

        // Each primary key becomes a group of column=? conditions, and its values are kept for
        // binding.
        for (PrimaryKey key : model.getPrimaryKeys()) {
            int i = 0;
            sb.append("(");
            for (Field field : key.getFields()) {
                String fieldValue = Entity.getValue(data, field.getName(), field.getAlias());
                // Empty values, and an Integer value of "0", are treated as unset and left out of
                // the group.
                if (StringUtils.isNullOrEmpty(fieldValue) || (field.getType() == DataType.Integer && "0".equals(fieldValue))) {
                    continue;
                }

                // The key column is written unquoted as TABLE.NAME, and its value is bound.
                sb.append(model.getTableName() + "." + field.getName() + "=?");
                keyValues.add(fieldValue);
                sb.append(" AND ");
                i++;
            }
            // drop the trailing " AND" and close the group, or drop the opening bracket of an empty group
            if (i > 0) {
                // Removes " AND" while keeping its trailing space, then closes the group. "(T.ID=?
                // AND " becomes "(T.ID=? )".
                sb.delete(sb.length() - 5, sb.length() - 1);
                sb.append(")");
            } else {
                // A group with no values loses its opening bracket, so it adds nothing.
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        // The key groups and the where text are each put in parentheses and joined by "and". For
        // ID 5 and "{name}={?x}", the result is ((T.ID=? )) and (T.NAME=?).
        String where = String.format("%s%s%s"
                , sb.length() > 0 ? String.format("(%s)", sb.toString()) : ""
                , (sb.length() > 0 && whereString.length() > 0) ? " and " : ""
                , whereString.length() > 0 ? String.format("(%s)", whereString.toString()) : "");
        sb = new StringBuilder();
        sb.append(String.format("DELETE FROM %s\n", model.getTableName()));
        if (where.length() > 0) {
            sb.append("WHERE\n");
            if (chunkedTables.size() > 0){
                sb.append("\tEXISTS (\n");
                sb.append("\t\tSELECT\n");
                sb.append("\t\t\t1\n");
                sb.append("\t\tFROM \n");
                sb.append("\t\t\t" + model.getTableName() + "\n");
                if(chunkedTables.size() > 0){
                    sb.append(getJoinString(chunkedTables).replace("\t","\t\t\t"));
                }
                sb.append("\t\tWHERE\n");
            }
            sb.append(where);
            if (chunkedTables.size() > 0){
                sb.append("\t)");
            }
        }

        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        int rows = 0;
        if (statement != null) {
            int i = 0;
            try {
                // Key values are bound before the where parameters because the key text comes
                // first.
                for (Object keyValue : keyValues) {
                    setParameter(statement, ++i, keyValue);
                }
                for (Parameter p : chunkedParams) {
                    setParameter(statement, ++i, p);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                rows = statement.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return new Result<>(rows > 0,null,rows);
    }

    @Override
    public <T> boolean exists(Connection connection, Model model, T obj) throws SQLException, ModelNotFoundException {
        // Reports whether a row with the same primary key values, or the same values in any unique
        // key, already exists. The check builds a where text in brace syntax and passes it to
        // count.
        if (connection == null || model == null || obj == null) {
            return false;
        }

        Class<?> cls = obj.getClass();
        // As in delete, a Map (Entity included) is used directly instead of being converted.
        Map<String, Object> data = !Map.class.isAssignableFrom(cls) ? Entity.fromObject(obj) : (Map<String, Object>) obj;

        // The primary key conditions are written in the {Model.field} = {?value} syntax that
        // count's parseWhere reads.
        StringBuilder sb = new StringBuilder();
        for (PrimaryKey key : model.getPrimaryKeys()) {
            int i = 0;
            sb.append("(");
            for (Field field : key.getFields()) {
                String fieldValue = Entity.getValue(data, field.getName(), field.getAlias());
                // As in delete, empty values and an Integer "0" are left out.
                if (StringUtils.isNullOrEmpty(fieldValue) || (field.getType() == DataType.Integer && "0".equals(fieldValue))) {
                    continue;
                }

                // The value is formatted by formatFieldValue and placed in the {?} token.
                sb.append(String.format("{%s.%s} = {?%s}", model.getName(), field.getName(), formatFieldValue(field, fieldValue)));
                sb.append(" AND ");
                i++;
            }
            if (i > 0) {
                sb.delete(sb.length() - 5, sb.length() - 1);
                sb.append(")");
            } else {
                sb.deleteCharAt(sb.length() - 1);
            }
        }

        StringBuilder sbUniques = new StringBuilder();
        for (UniqueKey key : model.getUniqueKeys()) {
            int i = 0;
            // The start of each unique group is remembered, so " or " can be inserted before every
            // group after the first.
            int start = sbUniques.length();
            sbUniques.append("(");
            for (Field field : key.getFields()) {
                String fieldValue = Entity.getValue(data, field.getName(), field.getAlias());
                if (StringUtils.isNullOrEmpty(fieldValue)) {
                    continue;
                }

                sbUniques.append(String.format("{%s.%s} = {?%s}", model.getName(), field.getName(), formatFieldValue(field, fieldValue)));
                sbUniques.append(" AND ");
                i++;
            }
            if (i > 0) {
                sbUniques.delete(sbUniques.length() - 5, sbUniques.length() - 1);
                sbUniques.append(")");
                // Unique groups are joined by or, so a match on any single unique key counts as
                // existing.
                if (start > 0) {
                    sbUniques.insert(start, " or ");
                }
            } else {
                sbUniques.deleteCharAt(sbUniques.length() - 1);
            }
        }

        // Key and unique conditions are ORed. For ID 5 and a unique CODE, a row with either value
        // counts.
        String where = String.format("%s%s%s", sb.toString(), (sb.length() > 0 && sbUniques.length() > 0) ? " or " : "", sbUniques.toString());
        // Without any value to compare, the object is reported as not existing.
        if (where.length() == 0) {
            return false;
        }

        return this.count(connection, model, where) > 0;
    }

    @Override
    public <T> Result<T> query(Connection connection, Query query, Class<T> returnType, Parameter[] paramValues) throws QueryParseException, SQLException, ProviderNotFoundException {
        // Runs a Query whose text is expanded by QueryParser with the given values. Parameters the
        // parser finds replace the declared ones. A stored procedure gets a "(?,...)" list and
        // {CALL ...} wrapping when needed. Values are paired with parameters by name. The result
        // holds one row, an array of rows, or nothing, and output values are put into the result
        // map under their names.
        if(query == null){
            Logger.debug("Query can't be null.");
            return null;
        }

        // For an array return type, rows are read as the component type and collected.
        Class<?> itemType = returnType;
        if(returnType.isArray()){
            itemType = returnType.getComponentType();
        }

        // The parser expands the query text against the values map before anything is prepared.
        QueryParser parser = new QueryParser(this, query.getText());
        Map<String, Object> values = null;
        // Values are keyed by parameter name, and a null value falls back to the parameter's
        // default.
        if(paramValues != null && paramValues.length > 0){
            values = new LinkedHashMap<>();
            for (Parameter p : paramValues) {
                values.put(p.getName(), p.getValue() == null ? p.getDefaultValue() : p.getValue());
            }
        }

        String text = parser.parse(values);
        if(!StringUtils.isNullOrEmpty(text)){
            text = text.trim();
        }
        // Parameters found by the parser take precedence. If it finds none, the query's declared
        // parameters are used.
        List<Parameter> newParams = parser.getParameters() != null && parser.getParameters().size() > 0 ? parser.getParameters() : query.getParameters();

        Result<T> retval = new Result<>(false);
        PreparedStatement statement = null;
        try{
            // Stored procedures are prepared as callable statements, and other text as a plain
            // statement.
            if(query.getType() == QueryType.StoredProcedure) {
                // A procedure text with no parameter list gets one "?" per parameter. For example,
                // 3 parameters append "(?,?,?)".
                if(!PATTERN_PROCEDURE_PARAMETER.matcher(text).find() && newParams.size() > 0){
                    text = String.format("%s(%s)", text, StringUtils.repeat("?", newParams.size(), ","));
                }
                // Text not already written as {CALL ...} is wrapped. PKG.GET_COUNT(?,?) becomes
                // {CALL PKG.GET_COUNT(?,?)}.
                if(!PATTERN_PROCEDURE_CALL.matcher(text).matches()) {
                    text = String.format("{CALL %s}", text);
                }
                Logger.debug(text);
                statement = connection.prepareCall(text);
            }
            else {
                Logger.debug(text);
                statement = connection.prepareStatement(text);
            }
        }
        catch (SQLException e){
            retval.setMessage(e.getMessage());
            Logger.error("PrepareStatement error:%s",e.getMessage());
        }

        if (statement != null) {
            Parameter[] fieldParams = null;
            if(paramValues != null && paramValues.length > 0) {
                // pair each query parameter with the given value of the same name, falling back to the query's own
                fieldParams = new Parameter[newParams.size()];
                // Values are placed by matching names to the query parameters, so the caller's
                // order does not matter.
                for (int i = 0; i < newParams.size(); i++) {
                    Parameter newParam = newParams.get(i);
                    for (Parameter p : paramValues) {
                        if (!p.getName().equalsIgnoreCase(newParam.getName())) {
                            continue;
                        }

                        fieldParams[i] = p;
                        // The caller's Parameter object is changed: it takes the declared type,
                        // and the declared entity type when it has none.
                        fieldParams[i].setType(newParam.getType());
                        if(fieldParams[i].getEntityType() == null && newParam.getEntityType() != null){
                            fieldParams[i].setEntityType(newParam.getEntityType());
                        }
                        break;
                    }
                    // A declared parameter with no matching value is bound as declared, with its
                    // own value or default.
                    if (fieldParams[i] == null) {
                        fieldParams[i] = newParam;
                    }
                }

                try {
                    for (int i = 0; i < fieldParams.length; i++) {
                        // Outputs are registered only for stored procedures. For other queries
                        // every parameter is bound as an input.
                        if(fieldParams[i] != null && (fieldParams[i].getDirection() == Parameter.Direction.Output && query.getType() == QueryType.StoredProcedure)){
                            OracleProvider.this.registerParameter((CallableStatement)statement, i + 1, fieldParams[i]);
                        }
                        else {
                            OracleProvider.this.setParameter(statement, i + 1, fieldParams[i]);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            ResultSet resultSet = null;
            try {
                // execute returns true only when the first result is a ResultSet. A procedure that
                // only sets output parameters returns false, and no row is read.
                boolean isResult = statement.execute();
                Object obj = null;
                if(isResult) {
                    resultSet = statement.getResultSet();
                    // Every row is read. Entity and Map types become Entity records, and other
                    // classes are created and filled.
                    if (returnType.isArray()) {
                        List<Object> list = new ArrayList<>();
                        Object item;
                        while (resultSet.next()){
                            if(itemType.equals(Entity.class) || itemType.equals(Map.class)) {
                                Entity record = new Entity();
                                this.read(resultSet,record);
                                item = record;
                                list.add(item);
                                continue;
                            }

                            item = ClassUtils.createInstance(itemType);
                            if(item != null) {
                                this.read(resultSet, item);
                            }
                            list.add(item);
                        }
                        // The collected rows are copied into an array whose runtime type is the
                        // item type.
                        item = Array.newInstance(itemType,list.size());
                        for(int i=0; i<list.size(); i++){
                            Array.set(item,i,list.get(i));
                        }
                        obj = item;
                    } else if (resultSet.next()) {
                        // For a single result only the first row is read, and the rest are
                        // ignored.
                        if(itemType.equals(Entity.class) || itemType.equals(Map.class)) {
                            Entity record = new Entity();
                            this.read(resultSet,record);
                            obj = record;
                        }
                        else {
                            obj = this.read(resultSet, itemType);
                        }
                    }
                    retval.setReturnValue((T)obj);
                }

                if(fieldParams != null){
                    for (int i = 0; i < fieldParams.length; i++) {
                        // Output values are read back into the Parameter objects and also put into
                        // the result map under their names.
                        if(fieldParams[i].getDirection() == Parameter.Direction.Output){
                            OracleProvider.this.getParameter((CallableStatement)statement, i + 1, fieldParams[i]);

                            retval.put(fieldParams[i].getName(),fieldParams[i].getValue());
                        }
                    }
                }
                // Success covers runs that return no rows as well.
                retval.setSuccess(true);
                retval.setMessage("success");
            } catch (SQLException e) {
                retval.setMessage(e.getMessage());
                Logger.error("ExecuteQuery error:%s",e.getMessage());
            } finally {
                if(resultSet != null){
                    try {
                        resultSet.close();
                    } catch (SQLException e) {
                        Logger.error("Close result error:%s",e.getMessage());
                    }
                }
            }

            try {
                statement.close();
            } catch (SQLException e) {
                Logger.error("Close statement error:%s",e.getMessage());
            }
        }

        return retval;
    }

    @Override
    public <T> Result<T> query(Connection connection, String sql, Class<T> returnType, Object[] paramValues) throws SQLException, ModelNotFoundException, QueryParseException, ProviderNotFoundException {
        // Runs raw SQL. A bare "name" or "database.name" is instead taken as a predefined query
        // and passed to the Query variant with the values assigned by position. Success in the
        // returned result means no error message was recorded.
        if (StringUtils.isNullOrEmpty(sql)) {
            Logger.debug("Query text can't be null.");
            return null;
        }

        // The text goes through parseSqlText before the named-query check.
        sql = parseSqlText(sql, null);

        // For array return types, rows are read as the component type.
        Class<?> itemType = returnType;
        if(returnType.isArray()){
            itemType = returnType.getComponentType();
        }

        // a bare "name" or "database.name" refers to a predefined query
        if(Pattern.matches("^\\w+(\\.\\w+)?$",sql)){
            // "Order.GetCount" splits into Order and GetCount. A single name looks up a query in
            // the package "".
            int pos = sql.indexOf(".");
            Query query;
            if (pos > 0) {
                String database = sql.substring(0, pos);
                String name = sql.substring(pos + 1);
                query =  this.getQuery(database,name);
            } else {
                query = this.getQuery(sql, "");
            }
            if (query != null) {
                Parameter[] values = null;
                // Values are assigned to the query's parameters by position, setting their values
                // in place. Values beyond the declared count are ignored.
                if(paramValues != null && paramValues.length > 0 && query.getParameters().size() > 0){
                    values = new Parameter[paramValues.length];
                    // The loop stops at the shorter of the two lists. Slots not reached stay null.
                    for (int i = 0; i < paramValues.length && i < query.getParameters().size(); i++) {
                        Parameter parameter = query.getParameters().get(i);
                        parameter.setValue(paramValues[i]);
                        values[i] = parameter;
                    }
                }

                return this.query(connection, query, returnType, values);
            }
        }

        String error = null;
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            error = e.getMessage();
        }

        Object obj = null;
        if (statement != null) {
            if(paramValues != null) {
                try {
                    for (int i = 0; paramValues.length > 0 && i < paramValues.length; i++) {
                        // Parameter objects are bound with their type, and plain values are bound
                        // as they are.
                        if (paramValues[i] instanceof Parameter) {
                            setParameter(statement, i + 1, (Parameter) paramValues[i]);
                        }
                        else {
                            setParameter(statement, i + 1, paramValues[i]);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    error = e.getMessage();
                }
            }

            ResultSet resultSet = null;
            try {
                // execute returns true when there is a result set. Otherwise the result carries no
                // value.
                boolean isResult = statement.execute();

                if(isResult) {
                    resultSet = statement.getResultSet();
                    if (returnType.isArray()) {
                        Object item;
                        List<Object> list = new ArrayList<>();
                        while (resultSet.next()){
                            if(itemType.equals(Entity.class) || itemType.equals(Map.class)) {
                                Entity record = new Entity();
                                this.read(resultSet,record);
                                item = record;
                                list.add(item);
                                continue;
                            }

                            item = ClassUtils.createInstance(itemType);
                            if(item != null) {
                                this.read(resultSet, item);
                            }
                            list.add(item);
                        }
                        // The rows are copied into an array typed with the item type.
                        obj = list.toArray((Object[]) Array.newInstance(itemType, list.size()));
                    } else if (resultSet.next()) {
                        if(itemType.equals(Entity.class) || itemType.equals(Map.class)) {
                            Entity record = new Entity();
                            this.read(resultSet,record);
                            obj = record;
                        }
                        else {
                            obj = this.read(resultSet, itemType);
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                error = e.getMessage();
            } finally {
                if(resultSet != null){
                    try {
                        resultSet.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The result fails when any step recorded an error message.
        return new Result<>(StringUtils.isNullOrEmpty(error),error,(T) obj);
    }

    @Override
    public String getTableName(String modelName, String alias) {
        // Physical name: prefix + underscore-case model name, upper-cased. With prefix T_,
        // OrderItem gives T_ORDER_ITEM, and with alias o it gives "T_ORDER_ITEM o".
        String tableName = this.toDatabaseName(this.getPrefix(), modelName);
        return !StringUtils.isNullOrEmpty(alias) ? String.format("%s %s", tableName, alias) : tableName;
    }

    @Override
    protected String getModelName(String tableName) {
        // The reverse of getTableName: the prefix is stripped when it matches, then the rest is
        // converted by toPascalCase.
        return this.toObjectName(this.getPrefix(), tableName);
    }

    @Override
    public String formatFieldName(String tableName, String fieldName) {
        // Qualifies a quoted column, for example ORDERS."ID". The quotes keep the dictionary
        // spelling of the column.
        return tableName + ".\"" + fieldName + "\"";
    }

    private String toDatabaseName(String prefix, String name) {
        // A null or empty prefix adds nothing, and the result is upper case, as Oracle stores
        // unquoted names.
        return ((StringUtils.isNullOrEmpty(prefix) ? "" : prefix) + StringUtils.toUnderScoreCase(name)).toUpperCase();
    }

    private String toObjectName(String prefix, String name) {
        // Without a prefix pattern the name is only Pascal-cased.
        if (this.getPatternPrefix(prefix) != null) {
            Matcher matcher = this.getPatternPrefix(prefix).matcher(name);
            if (matcher.find()) {
                name = matcher.replaceFirst("");
            }
        }

        return StringUtils.toPascalCase(name);
    }

    public String getOracleTypeName(DataType type, int length) {
        // Integer, Float, Enum and Boolean all map to NUMBER.
        if (type != DataType.Integer && type != DataType.Float && type != DataType.Enum && type != DataType.Boolean) {
            if (type == DataType.Date) {
                return "DATE";
            } else if (type == DataType.String) {
                // Strings up to 4000 are VARCHAR2, the standard VARCHAR2 size limit. Longer
                // lengths, and negative ones, become CLOB, so length 5000 gives CLOB.
                return length <= 4000 && length >= 0 ? "VARCHAR2" : "CLOB";
            } else {
                return type == DataType.Binary ? "BLOB" : "VARCHAR2";
            }
        } else {
            return "NUMBER";
        }
    }

    @Override
    public String getStringValue(Object value) {
        // Turns a value into an SQL literal. Null becomes null, strings are quoted with doubled
        // quotes (O'Brien becomes 'O''Brien'), dates become TO_DATE, Booleans become 1 or 0, and
        // anything else uses toString.
        if (value == null) {
            return "null";
        } else if (value instanceof String) {
            return "'" + ((String) value).replace("'", "''") + "'";
        } else if (value instanceof Date) {
            // Dates are formatted first and then go through formatDate, which wraps them in
            // TO_DATE.
            return this.formatDate(DateUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss"));
        } else {
            // Boolean values become 1 or 0 to match the NUMBER(1) columns getFieldSql creates.
            return !(value instanceof Boolean) && !value.getClass().equals(Boolean.TYPE) ? value.toString() : ((Boolean) value).booleanValue() ? "1" : "0";
        }
    }

    @Override
    public String formatDate(String value) {
        // now() and sysdate become SYSDATE. Other text is parsed as a date.
        if (!value.equalsIgnoreCase("now()") && !value.equalsIgnoreCase("sysdate")) {
            Date date = DateUtils.valueOf(value);
            // Text that DateUtils cannot parse is returned unchanged.
            return date != null ? String.format("TO_DATE('%s','yyyy-mm-dd hh24:mi:ss')", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(date)) : value;
        } else {
            return "SYSDATE";
        }
    }

    private String formatFieldName(String name) {
        // The name is upper-cased in underscore form before the two suffix and prefix rules below.
        String fieldName = StringUtils.toUnderScoreCase(name).toUpperCase();
        // A trailing _ID loses its underscore. If toUnderScoreCase gives USER_ID, the column is
        // USERID.
        if (fieldName.endsWith("_ID")) {
            fieldName = fieldName.substring(0, fieldName.length() - 3) + "ID";
        }

        // A leading IS_ loses its underscore, so IS_ACTIVE becomes ISACTIVE.
        return fieldName.startsWith("IS_") ? "IS" + fieldName.substring(3) : fieldName;
    }

    @Override
    protected void registerParameter(CallableStatement statement, int index, Parameter parameter) throws SQLException {
        // Output parameters of type Object are registered as cursors, and all others go to the
        // base class.
        if (parameter.getType() == DataType.Object) {
            // -10 is the Oracle cursor type
            statement.registerOutParameter(index, -10);
        } else {
            super.registerParameter(statement, index, parameter);
        }

    }

    @Override
    public Document getDocument(DocumentType type) {
        Excel excel;
        // Builds an Excel workbook for Excel only, with one index sheet of tables and one sheet
        // per table describing its fields. Any other document type returns null.
        if (type == DocumentType.Excel) {
            excel = new Excel(Excel.Version.Xlsx, "Tables");
            // The title cell spans columns 0 to 2 of the first row, above the index headers in the
            // second row.
            excel.merge(0, 0, 0, 2);
            excel.write(0, 0, "\u6570\u636e\u8868\u4fe1\u606f");
            excel.write(1, 0, new String[]{"\u5e8f\u53f7", "\u8868\u540d", "\u63cf\u8ff0"});
            // Table rows start at row 2, and the sequence number is row - 1, so numbering starts
            // at 1.
            int row = 2;
            for (Map.Entry<String, Model> entry : getModels().entrySet()) {
                Model model = entry.getValue();
                // The table-name cell links to cell A1 of the sheet named after the table.
                excel.setHyperlink(row, 1, 2, String.format("#%s!A1", model.getTableName()));
                excel.write(row, 0, new Object[]{row - 1, model.getTableName(), model.getDescription()});
                excel.setAutoSizeColumn(1);
                // one sheet per table describing its fields
                excel.setSheet(model.getTableName(), true);
                // The table sheet has a title row, a name row and a description row, each merged
                // across columns 1 to 8.
                excel.merge(0, 0, 0, 8);
                excel.write(0, 0, "\u6570\u636e\u5e93\u8868\u5b57\u6bb5\u4fe1\u606f");
                excel.write(1, 0, "\u8868\u540d");
                excel.merge(1, 1, 1, 8);
                excel.write(1, 1, model.getTableName());
                excel.write(2, 0, "\u63cf\u8ff0");
                excel.merge(2, 2, 1, 8);
                excel.write(2, 1, model.getDescription());
                int headerRow;
                // Primary keys take one row each from row 3. With several keys, the label cell is
                // merged down over them.
                if (model.getPrimaryKeys() != null && model.getPrimaryKeys().size() > 0) {
                    if (model.getPrimaryKeys().size() > 1) {
                        // With two keys the label covers rows 3 to 4, and the field header row
                        // becomes 5.
                        excel.merge(3, model.getPrimaryKeys().size() + 2, 0, 0);
                    }
                    excel.write(3, 0, "\u4e3b\u952e");
                    for (int keyIndex = 0; keyIndex < model.getPrimaryKeys().size(); keyIndex++) {
                        PrimaryKey key = model.getPrimaryKeys().get(keyIndex);
                        List names = new ArrayList<>();
                        for (Field field : key.getFields()) {
                            names.add(field.getName());
                        }
                        // Each key row shows NAME(col1,col2) merged across columns 1 to 8.
                        int keyRow = 3 + keyIndex;
                        excel.merge(keyRow, keyRow, 1, 8);
                        excel.write(keyRow, 1, String.format("%s(%s)", key.getName(), StringUtils.join(names, ",")));
                    }
                    // The header row comes right after the key rows, or at row 3 when there are no
                    // keys.
                    headerRow = model.getPrimaryKeys().size() + 3;
                } else {
                    headerRow = 3;
                }
                // Field rows start right below the header row.
                int fieldRow = headerRow + 1;
                excel.write(headerRow, 0,
                        new String[]{"\u5e8f\u53f7", "\u5b57\u6bb5\u540d\u79f0", "\u5b57\u6bb5\u63cf\u8ff0",
                        "\u5b57\u6bb5\u7c7b\u578b", "\u957f\u5ea6", "\u5141\u8bb8\u7a7a", "\u7f3a\u7701\u503c",
                        "\u7ea6\u675f", "\u7d22\u5f15"});
                int number = 1;
                for (Field field : model.getFields()) {
                    String length = String.valueOf(field.getUnit() == Unit.Char ? field.getLength() / 2 : field.getLength());
                    // Character strings show " CHAR" after the length, floats show
                    // precision,scale, and a zero length shows nothing.
                    if (field.getType() == DataType.String && field.getUnit() == Unit.Char) {
                        length = length + " CHAR";
                    } else if (field.getType() == DataType.Float) {
                        length = length + "," + field.getScale();
                    } else if (field.getLength() == 0) {
                        length = "";
                    }
                    String defaultValue = field.getDefaultValue();
                    // Defaults are shown as Oracle would write them: now() becomes SYSDATE,
                    // newid() becomes SYS_GUID() for strings, and it is blank otherwise.
                    if (!StringUtils.isNullOrEmpty(defaultValue)) {
                        if (defaultValue.equalsIgnoreCase("now()")) {
                            defaultValue = "SYSDATE";
                        } else if (defaultValue.equalsIgnoreCase("newid()")) {
                            if (field.getType() == DataType.String) {
                                defaultValue = "sys_guid()";
                            } else {
                                defaultValue = "";
                            }
                        }
                        defaultValue = defaultValue.toUpperCase();
                    }
                    StringBuilder constraints = new StringBuilder();
                    // The constraints cell lists the primary key, the foreign key and the unique
                    // key on separate lines.
                    if (field.getPrimaryKey() != null) {
                        constraints.append(field.getPrimaryKey().getName());
                    }
                    ForeignKey foreignKey = field.getForeignKey();
                    // A foreign key is shown only on the referencing table, as NAME(TABLE.COLUMN).
                    if (foreignKey != null && foreignKey.getFkModel() != null && foreignKey.getPkModel() != null
                            && foreignKey.getPkField() != null
                            && foreignKey.getFkModel().getName().equalsIgnoreCase(model.getName())) {
                        if (constraints.length() > 0) {
                            constraints.append("\n");
                        }
                        constraints.append(String.format("%s(%s.%s)", foreignKey.getFkName(),
                                foreignKey.getPkModel().getTableName(), foreignKey.getPkField().getName()));
                    }
                    if (field.getUniqueKey() != null) {
                        if (constraints.length() > 0) {
                            constraints.append("\n");
                        }
                        constraints.append(field.getUniqueKey().getName());
                    }
                    StringBuilder indexNames = new StringBuilder();
                    // Every index on the field is listed, one name per line.
                    List<Index> indexes = field.getIndexes();
                    if (indexes != null && indexes.size() > 0) {
                        for (Index index : indexes) {
                            if (indexNames.length() > 0) {
                                indexNames.append("\n");
                            }
                            indexNames.append(index.getName());
                        }
                    }
                    // Nine cells, in the same order as the header row.
                    Object[] cells = new Object[9];
                    cells[0] = number;
                    cells[1] = field.getName();
                    cells[2] = field.getDescription();
                    cells[3] = getOracleTypeName(field.getType(), field.getLength());
                    cells[4] = length;
                    cells[5] = field.isNullable() ? "\u221a" : "";
                    cells[6] = defaultValue;
                    cells[7] = constraints;
                    cells[8] = indexNames;
                    excel.write(fieldRow, 0, cells);
                    excel.setAutoSizeColumns(new int[]{1, 2, 3, 4, 5, 6, 7});
                    number++;
                    fieldRow++;
                }
                // Back to the index sheet for the next table row.
                excel.setSheet("Tables");
                row++;
            }
        } else {
            excel = null;
        }
        return excel;
    }

    private String getLevelCode(Model model, Connection connection, Map<String, Object> values) {
        // Computes the level code for a new or moved tree node from the model's tree attributes.
        // It reads the parent's code and the highest child number under that parent, then appends
        // the next number, padded to the level width, after the separator. It returns null when a
        // tree attribute or its field is missing.
        String parentIdName = model.getAttributes().get("treeParentId");
        String idName = model.getAttributes().get("treeId");
        String rootId = model.getAttributes().get("treeRootId");
        String separator = model.getAttributes().get("treeLevelSeparator");
        Integer levelWidth = (Integer) ClassUtils.cast(model.getAttributes().get("treeLevelWidth"), Integer.class);
        String levelCodeName = model.getAttributes().get("treeLevelCode");
        // With neither a separator nor a positive width, fixed width 3 is used.
        if (StringUtils.isNullOrEmpty(separator) && (levelWidth == null || levelWidth.intValue() <= 0)) {
            levelWidth = 3;
        }

        String levelCode = null;
        // All three attribute names must be set, and below they must name existing fields.
        if (!StringUtils.isNullOrEmpty(parentIdName) && !StringUtils.isNullOrEmpty(idName) && !StringUtils.isNullOrEmpty(levelCodeName)) {
            Field parentField = model.getField(parentIdName);
            Field levelCodeField = model.getField(levelCodeName);
            Field idField = model.getField(idName);
            if (parentField != null && levelCodeField != null && idField != null) {
                String parentValue = null;
                // The parent value is looked up by field name first, then by alias.
                if (values.get(parentField.getName()) != null) {
                    parentValue = String.valueOf(values.get(parentField.getName()));
                }

                if (StringUtils.isNullOrEmpty(parentValue) && !StringUtils.isNullOrEmpty(parentField.getAlias()) && values.get(parentField.getAlias()) != null) {
                    parentValue = String.valueOf(values.get(parentField.getAlias()));
                }

                // Without a value, the parent field's default applies.
                if (StringUtils.isNullOrEmpty(parentValue) && !StringUtils.isNullOrEmpty(parentField.getDefaultValue())) {
                    parentValue = parentField.getDefaultValue();
                }

                // Finally the configured root id is used, so a node without a parent is placed
                // under the root.
                if (StringUtils.isNullOrEmpty(parentValue) && !StringUtils.isNullOrEmpty(rootId)) {
                    parentValue = rootId;
                }

                // finds the highest child code under the parent together with the parent's own code
                String sql = (StringUtils.isNullOrEmpty(separator) ? SQL_QUERY_MAX_LEVEL_BY_WIDTH : SQL_QUERY_MAX_LEVEL_BY_SEPARATOR).replace("{table_name}", model.getTableName()).replace("{parentid}", parentField.getName()).replace("'{parent_value}'", "?").replace("{separator}", StringUtils.isNullOrEmpty(separator) ? "" : separator).replace("{id}", idField.getName()).replace("{level_code}", levelCodeField.getName()).replace("{level_width}", levelWidth != null && levelWidth > 0 ? levelWidth.toString() : "3");

                // The template's {…} tokens are replaced by the table and column names, and each
                // '{parent_value}' becomes a ?, so the parent value is bound instead of inlined.
                PreparedStatement statement;
                try {
                    // The template has two parent placeholders: one in the children subquery and
                    // one in the parent row subquery.
                    statement = connection.prepareStatement(sql);
                    // the parent value is bound to both placeholders
                    statement.setString(1, parentValue);
                    // Both placeholders get the same parent value.
                    statement.setString(2, parentValue);
                } catch (SQLException e) {
                    e.printStackTrace();
                    statement = null;
                }

                if (statement != null) {
                    ResultSet set = null;
                    try {
                        // One row at most: the FULL JOIN combines the top child row with the
                        // parent row.
                        set = statement.executeQuery();
                        if (set.next()) {
                            // MAX_CODE is read as an int. With parent code 001, width 3 and
                            // MAX_CODE 4, the next number is 5, padded by 3 - 1 = 2 zeros to 005,
                            // giving 001005.
                            int maxCode = set.getInt("max_code");
                            String parentCode = set.getString("parent_code");
                            // The new code is the parent code, then the separator if one is set,
                            // then maxCode + 1. When a width is set, the pad length comes from the
                            // width minus the digit count of maxCode + 1. A NULL MAX_CODE reads as 0
                            // through getInt, so the first child under an existing parent gets
                            // number 1.
                            levelCode = String.format("%s%s%s", StringUtils.isNullOrEmpty(parentCode) ? "" : parentCode, StringUtils.isNullOrEmpty(separator) ? "" : separator, levelWidth != null && levelWidth > 0 ? StringUtils.leftPad(String.valueOf(maxCode + 1), levelWidth - String.valueOf(maxCode + 1).length(), "0") : String.valueOf(maxCode + 1));
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (set != null) {
                            try {
                                set.close();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        statement.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                // no existing child: start with the first code of the level
                if (StringUtils.isNullOrEmpty(levelCode)) {
                    // When the query failed or returned no row, the code starts at 1 padded by
                    // width - 1 zeros, for example 001 for width 3. It has no parent code before
                    // it.
                    levelCode = levelWidth != null && levelWidth > 0
                            ? StringUtils.leftPad("1", levelWidth - 1, "0") : "1";
                }
            }
        }

        return levelCode;
    }

    @Override
    public Where createWhere() {
        // Where objects for this provider are OracleWhere instances.
        return new OracleWhere();
    }

    public static void main(String[] args) {
        // Prints the text of the stored-object existence query with its %s placeholder unfilled.
        System.out.println("SELECT \n\tOBJECT_NAME \nFROM \n\tDBA_STORED_SETTINGS\nWHERE \n\tOBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n\tAND OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n\tAND OBJECT_NAME = UPPER('%s')");
    }
}
