package com.calrefen.data.oracle;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.calrefen.data.Model;
import com.calrefen.data.Provider;
import com.calrefen.data.QueryPackage;
import com.calrefen.utils.StringUtils;

import java.beans.PropertyVetoException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

public class OracleProvider extends Provider {
	private static final String ATTRIBUTE_PACKAGE_PREFIX = "package-prefix";
	private static final String ATTRIBUTE_SEQUENCE_PREFIX = "sequence-prefix";
	/**
	 * Rows are numbered from 1 before the outer filter, and BETWEEN includes both ends; with 10
	 * rows per page, page 2 asks for 11 to 20. ROWNUM is aliased in quotes so the outer WHERE can
	 * refer to it after the inner query has numbered the rows.
	 */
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
	 * Same placeholder and FULL JOIN scheme as the width query, but the last level of the code is
	 * taken after the final separator. A code with no separator is used whole. Either way the text
	 * must convert with TO_NUMBER.
	 */
	private static final String SQL_QUERY_MAX_LEVEL_BY_SEPARATOR = "SELECT * FROM (\n" +
		"\tSELECT * FROM (\n" +
		"\t\tSELECT \n" +
		"\t\t\t{parentid} as parentid,\n" +
		"\t\t\tTO_NUMBER(\n" +
		"\t\t\t\tCASE INSTR({level_code},'{separator}',-1,1) \n" +
		"\t\t\t\t\tWHEN 0 THEN {level_code}\n" +
		" \t\t\t\t\tELSE SUBSTR({level_code},INSTR({level_code},',',-1,1)+1)\n" +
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
	 * The {name} placeholders are replaced by text before running. MAX_CODE is the last
	 * level_width characters of the code: with width 3 and code "001002", the start is (6/3-1)*3+1
	 * = 4, so SUBSTR gives "002". The FULL JOIN still returns the parent row when it has no
	 * children yet, and C is then all null.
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
	 * The argument part stops at the first ')', so a call with nested parentheses only matches up
	 * to its innermost closing bracket.
	 */
	private static final Pattern PATTERN_ORACLE_FUNCTION = Pattern.compile("(bitand|nvl|empty_blob|ascii|chr|concat|initcap|instr|length|lower|upper|lpad|ltrim|substr|replace|abs|acos|asin|atan|ceil|cos|floor|exp|cosh|ln|log|mod|power|round|sign|sin|sqrt|tan|tanh|trunc|to_char|last_day|months_between|next_day)\\(((?!\\)).)*\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	private static final Pattern PATTERN_ORACLE_HINT = Pattern.compile("\\/\\*\\+((?!\\*\\/)(.|\r|\n))+\\*\\/", Pattern.MULTILINE);
	/**
	 * The lookarounds keep a quote from sitting right before the operator run or anywhere after
	 * it, so an operator that follows quoted text does not count.
	 */
	private static final Pattern PATTERN_OPERATOR = Pattern.compile("^((?<!').)+[+\\-*/]((?!').)+$", Pattern.MULTILINE);
	/**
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
	 * USER becomes "address,host,os version". If the local host lookup fails, the address part is
	 * left out and no leading comma is added.
	 */
	static
	{
		try
		{
			InetAddress localHost = InetAddress.getLocalHost();
			USER = String.format("%s,%s", localHost.getHostAddress().toString(), localHost.getHostName().toString());
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
		}
		
		Properties properties = System.getProperties();
		USER += String.format("%s%s %s", !StringUtils.isNullOrEmpty(USER) ? "," : "",
				properties.getProperty("os.name"), properties.getProperty("os.version"));
	}
	
	private Map<String, Model> preparedModels;
	private Map<String, QueryPackage> preparedQueryPackages;
	
	private List<String> sequenceNames;
	private Map<String, String> tableNames;
	private String schemaName;
	private ComboPooledDataSource comboPooledDataSource;
	private Context context = null;
	private DataSource dataSource =null;
	
	private String sequencePrefix;
	/**
	 * Only a non-empty value is cached, so a missing attribute is looked up again each time.
	 */
	private String getSequencePrefix()
	{
		if(StringUtils.isNullOrEmpty(sequencePrefix))
		{
			sequencePrefix = getAttribute(ATTRIBUTE_SEQUENCE_PREFIX);
		}
		return sequencePrefix;
	}
	
	private String packagePrefix;
	private String getPackagePrefix() 
	{
		if(StringUtils.isNullOrEmpty(packagePrefix))
		{
			packagePrefix = getAttribute(ATTRIBUTE_PACKAGE_PREFIX);
		}
		
		// An empty attribute falls back to "PKG_". The fallback is not stored, so the attribute is
		// read again on every call until it holds a value.
		return StringUtils.isNullOrEmpty(packagePrefix) ? "PKG_" : packagePrefix;
	}
	
	@Override 
	public Connection getConnection() throws SQLException
	{
		String type = getConnectionString("type");
		
		Connection connection = null;
		if (type.equalsIgnoreCase("jdbc")) 
		{
			// The pool is built once on first use and then shared. Later changes to the connection
			// strings have no effect on it.
			if (comboPooledDataSource == null) 
			{
				
				comboPooledDataSource = new ComboPooledDataSource();
				// Waits at most 10000 ms for a free pooled connection before failing. Setting
				// maxStatements to 0 turns off statement caching.
				comboPooledDataSource.setCheckoutTimeout(10000);
				comboPooledDataSource.setMaxStatements(0);

				try 
				{
					comboPooledDataSource.setDriverClass("oracle.jdbc.OracleDriver");
					comboPooledDataSource.setJdbcUrl(this.getConnectionString("url"));
					comboPooledDataSource.setUser(this.getConnectionString("username"));
					comboPooledDataSource.setPassword(this.getConnectionString("password"));
				}
				catch (PropertyVetoException e) 
				{
					// A vetoed property is only printed. The pool is still kept and used with
					// whatever settings were applied.
					e.printStackTrace();
				}
			}
			connection = comboPooledDataSource.getConnection();
		} 
		else if (type.equalsIgnoreCase("jndi")) 
		{
			//InitialContext
			Hashtable<String, String> prop = new Hashtable<String, String>();
			prop.put(Context.INITIAL_CONTEXT_FACTORY, this.getConnectionString("factory"));
			prop.put(Context.PROVIDER_URL, this.getConnectionString("url"));
			
			// The context and data source are cached after the first successful lookup. A failed
			// lookup returns null here instead of throwing.
			if(context == null)
			{
				try 
				{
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
					dataSource = (DataSource)context.lookup(this.getConnectionString("name"));
				} 
				catch 
				(NamingException e) 
				{
					e.printStackTrace();
					return null;
				}
			}
			
			if(dataSource != null)
			{
				connection = dataSource.getConnection();
			}
		}
		// Null is returned for any type other than jdbc or jndi.
		return connection;
	}
	
	private Map<String, Pattern> patternPrefixs;
	public Pattern getPatternPrefix(String prefix)
	{
		if(patternPrefixs == null)
		{
			// Case-insensitive keys mean prefixes that differ only in case share one compiled
			// pattern.
			patternPrefixs = new CaseInsensitiveMap<String, Pattern>();
		}
		
		// Null or empty prefixes are never compiled, so the lookup below returns null for them.
		// The prefix text is used as regex source, so any metacharacters in it act as regex.
		if(!StringUtils.isNullOrEmpty(prefix) && !patternPrefixs.containsKey(prefix))
		{
			patternPrefixs.put(prefix, Pattern.compile("^" + prefix, Pattern.CASE_INSENSITIVE));
		}
		
		return patternPrefixs.get(prefix);
	}

	@Override
	public List<String> getModelNames() throws SQLException  
	{
		try
		{
			Connection connection	= getConnection();
			// Null, not an empty list, means no connection could be obtained.
			if(connection == null) return null;
	
			PreparedStatement query = null;
			try
			{
				query = connection.prepareStatement("SELECT TABLE_NAME FROM USER_TABLES");
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
			
			if(tableNames == null)
			{
				// This maps each name to itself with case-insensitive keys, so a later lookup in
				// any case returns the name as the database stores it.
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
						// The list holds the model names made by getModelName, while tableNames
						// keeps the raw table names.
						names.add(getModelName(name));
						tableNames.put(name, name);
					}
				}
				catch(SQLException e)
				{
					// A read error is only printed, so the names collected so far are still
					// returned.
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
					
					// Statement and connection are closed even when reading fails, and each close
					// failure is printed without stopping the others.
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
				
				return names;
			}
		}
		catch(Throwable error)
		{
			// Any Throwable is passed through rethrow$, so checked errors other than SQLException
			// leave this method too.
			throw rethrow$(error);
		}
		
		// Reached when the statement could not be prepared. The caller then gets null.
		return null;
	}

}
