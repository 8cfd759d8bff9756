/*
 * Implements the MySQL side of the data layer: it opens connections from a c3p0 pool or a JNDI
 * data source, reads table, column and key metadata from INFORMATION_SCHEMA and JDBC metadata into
 * Model objects, creates or alters tables from models, and builds and runs select, count, insert,
 * update and delete statements. Model-based queries go through parseFields, parseWhere and
 * parseOrderBy, which share one foreign-key map that getJoinString turns into the join part. Text
 * queries go through QueryParser and stored procedures through a JDBC call escape, and both bind
 * their values by position with setParameter. Methods that receive a Connection leave it open for
 * the caller, while most methods that obtain their own through getConnection close it before
 * returning. The pool, JNDI context, data source and database name are created on first use and
 * cached on the instance.
 */
package com.calrefen.data.mysql;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.calrefen.Document;
import com.calrefen.DocumentType;
import com.calrefen.KeyValuePair;
import com.calrefen.Result;
import com.calrefen.data.DataType;
import com.calrefen.data.Encryption;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.EnumItem;
import com.calrefen.data.Field;
import com.calrefen.data.Index;
import com.calrefen.data.IndexField;
import com.calrefen.data.ProviderNotFoundException;
import com.calrefen.data.QueryParseException;
import com.calrefen.data.QueryParser;
import com.calrefen.data.UniqueKey;
import com.calrefen.data.ForeignField;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Parameter;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Provider;
import com.calrefen.data.Query;
import com.calrefen.data.QueryPackage;
import com.calrefen.data.QueryType;
import com.calrefen.data.Unit;
import com.calrefen.data.Where;
import com.calrefen.excel.Excel;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;

import java.beans.PropertyVetoException;
import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.CallableStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

public class MySqlProvider extends Provider {

	private static String sqlQueryMaxLevel = "select * from (\n" + 
			"	select * from (\n" + 
			"		select \n" + 
			"			{parentid} as parentid,\n" + 
			"			to_number(\n" + 
			"				case instr({level_code},'{separator}',-1,1) \n" + 
			"					when 0 then {level_code}\n" + 
			" 					else substr({level_code},instr({level_code},',',-1,1)+1)\n" + 
			" 				end) as max_code \n" + 
			"		from \n" + 
			"			{table_name}\n" + 
			"		where\n" + 
			" 			{level_code} is not null\n" + 
			"			and {parentid}='{parent_value}'		order by max_code desc\n" + 
			"	)\n" + 
			"	where \n" + 
			"		rownum = 1\n" + 
			")c full join ( \n" + 
			"	select {id} as id,{level_code} as parent_code from {table_name} where {id}='{parent_value}'\n" + 
			")p on c.parentid = p.id";

	/**
	 * Data source found by the JNDI lookup on first use and reused for every later JNDI
	 * connection.
	 */
	private DataSource dataSource = null;
	/**
	 * Naming context built once from the factory and url connection settings.
	 */
	private Context context = null;
	/**
	 * Pool created on the first jdbc-type request and kept for the provider's lifetime; closing a
	 * connection taken from it returns the connection to the pool.
	 */
	private ComboPooledDataSource comboPooledDataSource;
	/**
	 * Catalog name cached by getDatabaseName after the first successful lookup.
	 */
	private String databaseName;

	@Override
	public Connection getConnection() {
		// The type setting chooses the source: jdbc builds a pooled source from url, username and
		// password, jndi looks one up by name; any other value, or any failure, yields null, so
		// callers must check the result.
		String type = getConnectionString("type");
		if (type.equalsIgnoreCase("jdbc")) {
			// The pool is configured only once; later calls reuse it and do not pick up changed
			// settings.
			if (comboPooledDataSource == null) {
				comboPooledDataSource = new ComboPooledDataSource();
				try {
					comboPooledDataSource.setDriverClass("com.mysql.jdbc.Driver");
					comboPooledDataSource.setJdbcUrl(getConnectionString("url"));
					comboPooledDataSource.setUser(getConnectionString("username"));
					comboPooledDataSource.setPassword(getConnectionString("password"));
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
			}
			try {
				return comboPooledDataSource.getConnection();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else if (type.equalsIgnoreCase("jndi")) {
			// The environment is rebuilt on every call but only used while no context exists yet.
			Hashtable<String, String> env = new Hashtable<String, String>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, getConnectionString("factory"));
			env.put(Context.PROVIDER_URL, getConnectionString("url"));
			if (context == null) {
				try {
					context = new InitialContext(env);
				} catch (NamingException e) {
					e.printStackTrace();
					return null;
				}
			}
			// The lookup runs once; a failed lookup returns null and is tried again on the next
			// call because dataSource stays null.
			if (context != null && dataSource == null) {
				try {
					dataSource = (DataSource) context.lookup(getConnectionString("name"));
				} catch (NamingException e) {
					e.printStackTrace();
					return null;
				}
			}
			if (dataSource != null) {
				try {
					return dataSource.getConnection();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	public Query createQuery(QueryType queryType, String id, String sql) {
		return new Query(queryType, id, sql);
	}

	@Override
	public Where createWhere() {
		return new MySqlWhere();
	}

	/**
	 * 数组类型返回各行（Entity或Map的行为Entity），其他类型返回第一行，没有结果集时返回影响的行数
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <T> Result<T> query(Connection connection, Query query, Class<T> cls, Parameter[] ps) throws QueryParseException, SQLException, ProviderNotFoundException {
		// For an array class the rows are read as its component type, and a requested Map is read
		// as Entity.
		Class type = cls.isArray() ? cls.getComponentType() : cls;
		EntitySet ens = new EntitySet();
		int count = execute(connection, query, ps, ens, type.equals(Map.class) ? Entity.class : type);
		// An array class gets a typed array of all rows, e.g. an Entity[] of length 3 for three
		// rows; any other class gets only the first row, or null when there is none.
		Object rows = cls.isArray() ? ens.toArray((Object[]) Array.newInstance(type, ens.size())) : ens.size() > 0 ? ens.get(0) : null;
		// A non-negative update count wins over the rows, so a statement without a result set
		// returns its affected count boxed as Integer even when T is an entity type.
		return new Result<T>(true, null, (T) (count >= 0 ? Integer.valueOf(count) : rows));
	}

	/**
	 * 执行查询：文本查询按参数名称解析变量和{?}参数，存储过程按声明的参数顺序调用，输出参数的值写回调用者的参数对象
	 *
	 * @return 影响的行数，返回结果集时为-1
	 */
	private <T> int execute(Connection connection, Query query, Parameter[] ps, EntitySet<T> ens, Class<T> cls) throws QueryParseException, SQLException, ProviderNotFoundException {
		PreparedStatement stmt;
		// Holds the procedure arguments in declared order; it stays empty for text queries.
		List<Parameter> parameters = new ArrayList<Parameter>();
		if (query.getType() == QueryType.StoredProcedure) {
			// Each declared parameter is replaced by the caller's Parameter whose name matches
			// case-insensitively; declared ones without a match are bound as declared, with their
			// own value.
			for (Parameter declared : query.getParameters()) {
				Parameter parameter = declared;
				for (int i = 0; ps != null && i < ps.length; i++) {
					if (ps[i] != null && declared.getName() != null && declared.getName().equalsIgnoreCase(ps[i].getName())) {
						parameter = ps[i];
						// The caller's object is changed in place: it takes the declared
						// direction, and the declared type only while its own type is still
						// String, so an explicit caller type is kept.
						parameter.setDirection(declared.getDirection());
						if (parameter.getType() == DataType.String) parameter.setType(declared.getType());
					}
				}
				parameters.add(parameter);
			}
			String text = query.getText().trim();
			// Text already in JDBC escape form, starting with a brace, is used as is; otherwise a
			// name such as calc with two parameters becomes {call calc(?,?)}.
			String call = text.startsWith("{") ? text : String.format("{call %s(%s)}", text, StringUtils.repeat("?", parameters.size(), ","));
			Logger.debug("Executing procedure : %s", call);
			stmt = connection.prepareCall(call);
			for (int i = 0; i < parameters.size(); i++) {
				// Output parameters are registered before execution and get no input value; all
				// others are set as inputs at the same 1-based position.
				if (parameters.get(i).getDirection() == Parameter.Direction.Output) {
					registerParameter((CallableStatement) stmt, i + 1, parameters.get(i));
				} else {
					setParameter(stmt, i + 1, parameters.get(i));
				}
			}
		} else {
			// Only named Parameter objects reach the parser as variables; unnamed values in ps are
			// not bound on this path, and the parser's collected parameters are bound in the order
			// it returns them.
			QueryParser parser = new QueryParser(this, query.getText());
			String text = parser.parse(getVariables(ps));
			Logger.debug("Executing query : %s", text);
			stmt = connection.prepareStatement(text);
			for (int i = 0; i < parser.getParameters().size(); i++) {
				setParameter(stmt, i + 1, parser.getParameters().get(i));
			}
		}
		try {
			int count = -1;
			// execute returns true when the first result is a result set; its rows go into ens and
			// count stays -1, otherwise count holds the update count.
			if (stmt.execute()) {
				ResultSet rs = stmt.getResultSet();
				Provider.read(rs, ens, null, cls);
				rs.close();
			} else {
				count = stmt.getUpdateCount();
			}
			// Registered outputs are read after the result set has been consumed and before the
			// statement is closed.
			for (int i = 0; query.getType() == QueryType.StoredProcedure && i < parameters.size(); i++) {
				if (parameters.get(i).getDirection() == Parameter.Direction.Output) {
					getParameter((CallableStatement) stmt, i + 1, parameters.get(i));
				}
			}
			return count;
		} finally {
			// The statement is closed even when execution or reading throws; the connection stays
			// open for the caller.
			stmt.close();
		}
	}

	/**
	 * 参数中带名称的参数对象作为查询语句的变量
	 */
	private Map<String, Object> getVariables(Object[] ps) {
		// Keys are case-insensitive, so variables named Name and name find the same Parameter, and
		// a later duplicate name replaces an earlier one.
		Map<String, Object> variables = new CaseInsensitiveMap<String, Object>();
		for (int i = 0; ps != null && i < ps.length; i++) {
			// Only Parameter objects with a name become variables; everything else is positional.
			if (ps[i] instanceof Parameter && ((Parameter) ps[i]).getName() != null) {
				variables.put(((Parameter) ps[i]).getName(), ps[i]);
			}
		}
		return variables;
	}

	/**
	 * 解析查询语句（{$prefix}、{#模型}、{字段}、{?参数}、{if}），生成的参数在前，其余位置参数在后
	 */
	private String parse(String query, Object[] ps, List<Object> values) throws QueryParseException, SQLException, ProviderNotFoundException {
		QueryParser parser = new QueryParser(this, query);
		String text = parser.parse(getVariables(ps));
		// For arguments (a Parameter named id, 5, "x") the list becomes the parser's parameters
		// followed by 5 and then "x"; raw values are bound as given.
		values.addAll(parser.getParameters());
		for (int i = 0; ps != null && i < ps.length; i++) {
			if (!(ps[i] instanceof Parameter && ((Parameter) ps[i]).getName() != null)) {
				values.add(ps[i]);
			}
		}
		return text;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Result<T> query(Connection connection, String query, Class<T> cls, Object[] ps) throws QueryParseException, ProviderNotFoundException {
		// Preparation and execution errors are caught and their message kept, so failures are
		// reported through the Result instead of being thrown as SQLException.
		PreparedStatement stmt = null;
		String exception = null;
		try {
			List<Object> values = new ArrayList<Object>();
			stmt = connection.prepareStatement(parse(query, ps, values));
			for (int i = 0; i < values.size(); i++) {
				setParameter(stmt, i + 1, values.get(i));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			exception = e.getMessage();
		}
		EntitySet<T> ens = null;
		if (stmt != null) {
			try {
				try {
					boolean success = stmt.execute();
					if (success) {
						ens = new EntitySet<T>();
						// Rows are read only when the statement produced a result set; an update
						// leaves ens null.
						Provider.read(stmt.getResultSet(), ens);
					}
				} catch (SQLException e) {
					e.printStackTrace();
					exception = e.getMessage();
				}
			} finally {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		// Only a non-empty row set is returned as the value; an update, an empty select or an
		// error yields a Result without value, marked successful when no exception message was
		// recorded.
		if (ens != null && ens.size() > 0) {
			return new Result<T>(true, null, (T) ens);
		} else {
			return new Result<T>(StringUtils.isNullOrEmpty(exception), exception);
		}

	}

	/**
	 * 读取数据库中所有的表名
	 */
	@Override
	public List<String> getModelNames() {

		// Returns null when no connection or statement can be had; an empty list means the
		// database has no tables.
		Connection connection = getConnection();
		if (connection == null)
			return null;

		PreparedStatement pstmt = null;
		try {
			// show tables lists every table of the connection's current database, with or without
			// the provider's prefix.
			pstmt = connection.prepareStatement("show tables;");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List<String> models = null;
		if (pstmt != null) {
			models = new ArrayList<String>();
			ResultSet rs = null;
			try {
				rs = pstmt.executeQuery();
				while (rs.next()) {
					models.add(rs.getString(1));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					pstmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		}
		return models;
	}

	/**
	 * 读取数据库中带前缀的表，模型的更新时间为表的创建（结构修改）时间
	 */
	@Override
	public Map<String, Model> prepareModels() throws SQLException {
		Connection connection = getConnection();
		if (connection == null)
			return null;
		Map<String, Model> models = new CaseInsensitiveMap<String, Model>();
		try {
			// The current catalog limits the search to this database, and the LIKE pattern keeps
			// only tables whose names start with the prefix.
			PreparedStatement pstmt = connection.prepareStatement("select table_name,create_time from INFORMATION_SCHEMA.TABLES where table_schema = ? and table_name like ?");
			pstmt.setString(1, connection.getCatalog());
			// Underscore is the single-character LIKE wildcard, so it is escaped: prefix sys_
			// becomes sys\_%, while an empty prefix gives % and matches every table.
			pstmt.setString(2, (StringUtils.isNullOrEmpty(getPrefix()) ? "" : getPrefix().replace("_", "\\_")) + "%");
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				// Models created here hold only name, provider and update time; their fields are
				// filled by getModel(Connection, Model).
				Model model = new Model(getModelName(rs.getString(1)));
				model.setProvider(this);
				if (rs.getTimestamp(2) != null) model.setUpdateTime(rs.getTimestamp(2));
				models.put(model.getName(), model);
			}
			rs.close();
			pstmt.close();
		} finally {
			connection.close();
		}
		return models;
	}
	
	public String getDatabaseName()
	{
		// The catalog is asked for only while no name is cached; a failure leaves the cache empty,
		// so the next call tries again.
		if(StringUtils.isNullOrEmpty(databaseName)) {
			Connection connection = getConnection();
			if (connection == null) {
				Logger.write(LogLevel.Debug, "Get database connection failure!", true);
				return null;
			}
			try {
				databaseName = connection.getCatalog();
			} catch (SQLException e) {
				Logger.write(LogLevel.Debug, e.getMessage(), true);
			}
		}
		return databaseName;
	}

	/**
	 * 根据名称加载模型，读取表的说明、字段、主键及外键信息
	 */
	@Override
	public Model getModel(Connection connection, String name) {
		// Lookup order is the in-memory cache, then Model.load, then the database; a model from
		// Model.load is cached without rereading the table.
		if (getModels().containsKey(name)) {
			return getModels().get(name);
		}
		Model model = Model.load(this,name);
		if(model != null) {
			getModels().put(model.getName(), model);
			return model;
		}
		// Falls back to reading the table; null from there means the table does not exist.
		return getModel(connection, new Model(name));
	}

	/**
	 * 从数据库读取表的说明、字段、主键及外键信息到模型，表不存在时返回null
	 */
	@Override
	public Model getModel(Connection connection, Model model) {
		if (model == null)
			return null;
		String name = model.getName();
		// Cleared only when reading the columns fails, which keeps a partly read model out of the
		// cache and unsaved.
		boolean complete = true;
		PreparedStatement pstmt = null;
		// Reads comment and creation time of the table in this schema whose name getTableName
		// derives from the model name.
		String sqlTableComment = "select table_name,table_comment,create_time FROM INFORMATION_SCHEMA.TABLES where table_schema = ? and table_name=?";
		try {
			pstmt = connection.prepareStatement(sqlTableComment);
		} catch (SQLException e) {
			Logger.write(LogLevel.Debug, "Create preparedStatement failure!" + e.getMessage(), true);
		}
		if (pstmt != null) {
			ResultSet rs = null;
			String tableName = null;
			String tableComment = null;
			String modelDescription = null;
			try {
				pstmt.setString(1, getDatabaseName());
				pstmt.setString(2, getTableName(name, null));
				rs = pstmt.executeQuery();
				if (rs.next()) {
					tableName = rs.getString("table_name");
					tableComment = rs.getString("table_comment");
					Date createTime = rs.getTimestamp("create_time");
					// The update time only moves forward: a creation time later than the model's
					// stored time replaces it, an earlier one is ignored.
					if (createTime != null && model.getUpdateTime().getTime() < createTime.getTime()) {
						model.setUpdateTime(createTime);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
			// An empty name means no table row matched; the model is then set to null and returned
			// as null.
			if (!StringUtils.isNullOrEmpty(tableName)) {

				// 对表的注释进行分析
				if (tableComment != null && !tableComment.trim().isEmpty()) {
					// Each match of REGEXP_COMMENT splits off a key in group 1 and a value in
					// group 3; the description becomes the text before the last match.
					Matcher matcher = REGEXP_COMMENT.matcher(tableComment.trim());
					while (matcher.find()) {
						modelDescription = tableComment.substring(0, matcher.start()).trim();
						String key = matcher.group(1);
						String value = matcher.group(3);
						if (key == null || key.isEmpty() || value == null || value.isEmpty())
							continue;

						Pattern p = Pattern.compile("^(\\w+)(\\([\\w=,'\"]+\\))?$");
						Matcher m1 = p.matcher(value);
						if (m1.find()) {
							String method = m1.group(1);
							String parameters = null;
							if (m1.groupCount() > 1) {
								parameters = m1.group(2);
							}
						}
					}
				}

				// Falls back to the whole comment when no entry was found or the text before it is
				// empty.
				model.setDescription(!StringUtils.isNullOrEmpty(modelDescription) ? modelDescription : tableComment);
				model.setProvider(this);
				// An empty prefix marks a table whose real name equals the model name; otherwise
				// the provider's prefix is recorded.
				model.setPrefix(tableName.equalsIgnoreCase(model.getName()) ? "" : getPrefix());

				String sqlColumns = "select \n" + 
						"	column_name,	column_default,\n" + 
						"	is_nullable,\n" + 
						"	data_type,\n" + 
						"	column_type,\n" + 
						"	character_maximum_length,\n" + 
						"	character_octet_length,\n" + 
						"	numeric_precision,\n" + 
						"	numeric_scale,\n" + 
						"	column_key,\n" + 
						"	extra,\n" + 
						"	column_comment\n" + 
						"from\n" + 
						"	INFORMATION_SCHEMA.columns\n" + 
						"where\n" + 
						"  	table_schema=? \n" + 
						"	and table_name=?";

				rs = null;
				PreparedStatement pstmtColumns = null;
				try {

					pstmtColumns = connection.prepareStatement(sqlColumns);
					pstmtColumns.setString(1, getDatabaseName());
					pstmtColumns.setString(2, getTableName(name, null));
					rs = pstmtColumns.executeQuery();
					while (rs.next()) {
						String dbType = rs.getString("data_type");
						String columnName = rs.getString("column_name");
						int dbScale = rs.getInt("numeric_scale");
						// getInt returns 0 for a SQL NULL numeric_scale, so double and float
						// columns are told apart below through getObject instead.
						Field field = new Field(columnName, getFieldType(dbType,dbScale), model);
						// The camel-case alias of the column name is what parseFields writes in
						// its as clauses, and so becomes the key of read rows.
						field.setAlias(StringUtils.toCamelCase(columnName));
						// Numeric columns keep precision and scale: decimal(10,2) gives length 10
						// and scale 2.
						if (field.getType() == DataType.Float || field.getType() == DataType.Integer) {
							field.setLength(rs.getInt("numeric_precision"));
							field.setScale(dbScale);
							// double and float have no scale: the widest decimal keeps their fractions when saved
							if (field.getType() == DataType.Float && rs.getObject("numeric_scale") == null) {
								field.setLength(65);
								field.setScale(30);
							}
						} else if (field.getType() == DataType.Integer) {
							field.setLength(rs.getInt("numeric_precision"));
						} else if (field.getType() == DataType.String &&  !"text".equalsIgnoreCase(dbType)) {
							field.setLength(rs.getInt("character_maximum_length"));
						}
						field.setNullable(rs.getString("is_nullable").equalsIgnoreCase("YES"));
						String defaultValue = rs.getString("column_default");
						if (defaultValue != null) {
							defaultValue = defaultValue.trim();
						}
						// A trimmed default that is empty or the word null counts as no default;
						// otherwise surrounding single quotes are removed, so 'abc' is stored as
						// abc.
						if (defaultValue != null && !defaultValue.isEmpty()
								&& !defaultValue.equalsIgnoreCase("null")) {
							// MariaDB quotes string defaults
							field.setDefaultValue(defaultValue.replaceAll("^'(.*)'$", "$1"));
						}

						if (field.getType() == DataType.String) {
							// Char unit when byte and character lengths match, as with 20 and 20;
							// a multi-byte charset reporting 80 bytes for 20 characters gives
							// Byte.
							field.setUnit(
									rs.getInt("character_octet_length") == rs.getInt("character_maximum_length") ? Unit.Char : Unit.Byte);
						}

						if (field.getType() == DataType.Integer) {
							// Only an extra value of exactly auto_increment, ignoring case, marks
							// the column.
							if (rs.getString("extra").equalsIgnoreCase("auto_increment")) {
								field.setAutoIncrement(true);
							}
						}

						if (field.getType() == DataType.Enum) {
							String columnType = rs.getString("column_type");
							// Items are read from column_type, so enum('a','b') gives items a and
							// b in declared order; only the value is set on each item.
							Matcher matcher = Pattern.compile("enum\\((('\\S+'\\,?)*)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(columnType);
							if (matcher.find()) {
								if (matcher.groupCount() > 1) {
									String value = matcher.group(1);
									Matcher m = Pattern.compile("'([^']+)'").matcher(value);
									while (m.find()) {
										String displayValue = m.group(1);
										EnumItem item = new EnumItem();
										item.setValue(displayValue);
										field.addEnumItem(item);
									}
								}
							}
						}
						// 分析字段注释，确定字段说明和配置信息
						String fieldComment = rs.getString("column_comment");
						if (fieldComment != null && !fieldComment.isEmpty()) {
							// The description is the text before the first entry, or the whole
							// comment when that text is empty; encryption is the only key acted
							// on.
							Matcher matcher = REGEXP_COMMENT.matcher(fieldComment);
							String fieldDescription = null;
							while (matcher.find()) {
								if (StringUtils.isNullOrEmpty(fieldDescription)) {
									fieldDescription = fieldComment.substring(0, matcher.start()).trim();
								}
								String key = matcher.group(1);
								String value = matcher.group(3);
								if (key == null || key.isEmpty() || value == null || value.isEmpty())
									continue;
								if (key.equalsIgnoreCase("encryption")) {
									field.setEncryption(Encryption.toEncryption(value));
								}
							}
							if (StringUtils.isNullOrEmpty(fieldDescription)) {
								fieldDescription = fieldComment;
							}
							field.setDescription(fieldDescription);
						}
						model.addField(field);
					}
				} catch (SQLException e) {
					complete = false;
					e.printStackTrace();
				} finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					if (pstmtColumns != null) {
						try {
							pstmtColumns.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}

				// 获取约束条件
				DatabaseMetaData meta = null;
				try {
					// Key information comes from JDBC metadata; failures there are printed and
					// leave the model without those keys, but do not clear complete.
					meta = connection.getMetaData();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if (meta != null) {
					// 主键
					rs = null;
					try {
						// Each row adds one column to the named primary key, so a composite key
						// leads to one call per column.
						rs = meta.getPrimaryKeys(null, null, tableName);
						while (rs.next()) {
							model.addPrimaryKey(rs.getString("PK_NAME"), rs.getString("COLUMN_NAME"));
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						if (rs != null) {
							try {
								rs.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}

					// 记录从表外键 exported
					rs = null;
					try {
						rs = meta.getExportedKeys(null, null, tableName);
						while (rs.next()) {
							// Table and key names pass through getModelName while column and
							// primary-key names are used as returned; the update and delete rules
							// are the JDBC importedKey constants.
							model.addForeignKey(getModelName(rs.getString("FK_NAME")), rs.getString("PK_NAME"),
									getModelName(rs.getString("PKTABLE_NAME")), rs.getString("PKCOLUMN_NAME"),
									getModelName(rs.getString("FKTABLE_NAME")), rs.getString("FKCOLUMN_NAME"),
									rs.getShort("UPDATE_RULE"), rs.getShort("DELETE_RULE"));
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						if (rs != null) {
							try {
								rs.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}

					// 记录主表外键 imported
					rs = null;
					try {
						rs = meta.getImportedKeys(null, null, tableName);
						while (rs.next()) {
							model.addForeignKey(getModelName(rs.getString("FK_NAME")), rs.getString("PK_NAME"),
									getModelName(rs.getString("PKTABLE_NAME")), rs.getString("PKCOLUMN_NAME"),
									getModelName(rs.getString("FKTABLE_NAME")), rs.getString("FKCOLUMN_NAME"),
									rs.getShort("UPDATE_RULE"), rs.getShort("DELETE_RULE"));
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						if (rs != null) {
							try {
								rs.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				model = null;
			}

			try {
				pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		// Only a fully read model is cached under its name, replacing any earlier entry, and
		// written with save.
		if(model != null && complete) {
			getModels().put(model.getName(), model);
			model.save();
		}
		return model;
	}

	/**
	 * Maps an INFORMATION_SCHEMA data_type to a DataType by exact name: tinyint stays Integer and
	 * bit becomes Boolean; any unlisted type, such as time or json, is logged with its scale and
	 * treated as String.
	 */
	private DataType getFieldType(String columnType,int dbScale) {
		if ("int".equalsIgnoreCase(columnType) || "tinyint".equalsIgnoreCase(columnType) || "bigint".equalsIgnoreCase(columnType)
				|| "smallint".equalsIgnoreCase(columnType) || "mediumint".equalsIgnoreCase(columnType)) {
			return DataType.Integer;
		}else if("bit".equalsIgnoreCase(columnType)) {
			return DataType.Boolean;
		}else if("blob".equalsIgnoreCase(columnType) || "tinyblob".equalsIgnoreCase(columnType) || "mediumblob".equalsIgnoreCase(columnType) || "longblob".equalsIgnoreCase(columnType)) {
			return DataType.Binary;
		}else if("enum".equalsIgnoreCase(columnType)) {
			return DataType.Enum;
		}else if ("varchar".equalsIgnoreCase(columnType) || "text".equalsIgnoreCase(columnType) || "char".equalsIgnoreCase(columnType)) {
			return DataType.String;
		} else if ("timestamp".equalsIgnoreCase(columnType) || "date".equalsIgnoreCase(columnType) || "datetime".equalsIgnoreCase(columnType)) {
			return DataType.Date;
		} else if ("decimal".equalsIgnoreCase(columnType) || "double".equalsIgnoreCase(columnType) || "float".equalsIgnoreCase(columnType)){
			return DataType.Float;
		} else {
			Logger.write(LogLevel.Error, "无法解析的类型" + columnType + ",scale:" + dbScale, true);
			return DataType.String;
		}
	}

	public static void main(String[] args) {
	}

	@Override
	public String parseFields(Model model, String fields, Map<String, ForeignKey> foreignKeys)
			throws ModelNotFoundException {

		// 使用Map避免字段重复
		Map<String, Field> selectedFields = new CaseInsensitiveMap<>();

		// An empty or null field list means every field, as *.
		String orginFields = fields == null || fields.isEmpty() ? "*" : fields;
		StringBuilder sb = new StringBuilder();

		// Items are split on commas, and the last dot separates a path from the field name, so
		// order.customer.name reads field name through the path order.customer.
		for (String item : orginFields.split(",")) {
			Model table;
			String tableName = null;

			int index = item.lastIndexOf(".");
			String fieldName = (index > 0 ? item.substring(index + 1) : item).trim();

			if (index > 0) {
				// parse resolves the path through foreignKeys; when it returns null the item is
				// skipped.
				KeyValuePair<String, Model> kv = parse(item.substring(0, index), model, foreignKeys);
				if (kv != null) {
					table = kv.getValue();
					// A key different from the resolved model's name is used as the table alias in
					// the column prefix; otherwise the real table name is.
					tableName = !(kv.getKey()).equalsIgnoreCase(table.getName()) ? kv.getKey() : table.getTableName();
				} else {
					table = null;
				}
			} else {
				table = model;
				tableName = model.getTableName();
			}

			if (table == null)
				continue;

			// * expands to all own fields with their aliases, then to the fields reached through
			// foreign fields.
			if (fieldName.equals("*")) {
				for (Field field : table.getFields()) {
					// containsValue skips a Field already selected by another item, so an
					// overlapping list such as *,name emits name once.
					if (selectedFields.containsValue(field)) {
						continue;
					}
					sb.append(String.format("\t%s.\"%s\"%s,\n", tableName, field.getName(),
							field.getAlias() != null && !field.getAlias().isEmpty() ? " as \"" + field.getAlias() + "\""
									: ""));
					selectedFields.put(field.getAlias(), field);
				}
				for (ForeignField field : table.getForeignFields()) {

					Field foreignTableField = field.getForeignField();
					if (foreignTableField == null)
						continue;

					if (selectedFields.containsValue(foreignTableField)) {
						continue;
					}
					sb.append(String.format("\t%s.\"%s\"%s,\n", foreignTableField.getModel().getTableName(),
							foreignTableField.getName(),
							field.getAlias() != null && !field.getAlias().isEmpty() ? " as \"" + field.getAlias() + "\""
									: ""));
					if (!selectedFields.containsValue(foreignTableField)) {
						selectedFields.put(field.getAlias(), foreignTableField);
					}
					// Stored under the referenced model's name, so at most one key per referenced
					// model is kept and a later one for the same model is ignored.
					ForeignKey constraint = field.getForeignKey();
					if (!foreignKeys.containsKey(constraint.getPkModel().getName())) {
						foreignKeys.put(constraint.getPkModel().getName(), constraint);
					}
				}
			} else {
				// A word-bounded as splits name as alias; without one the field's own alias is
				// used.
				Pattern p = Pattern.compile("\\bas\\b", Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(fieldName);

				String alias = null;

				if (m.find()) {
					alias = fieldName.substring(m.end()).trim();
					fieldName = fieldName.substring(0, m.start()).trim();
				}

				Field getField = table.getField(fieldName);
				if (getField != null) {
					if (StringUtils.isNullOrEmpty(alias) && !StringUtils.isNullOrEmpty(getField.getAlias())) {
						alias = getField.getAlias();
					}
					if (selectedFields.containsValue(getField)) {
						continue;
					}
					sb.append(String.format("\t%s.\"%s\"%s,\n", tableName, getField.getName(),
							StringUtils.isNullOrEmpty(alias) ? "" : " as \"" + alias + "\""));
					selectedFields.put(alias, getField);
				} else {
					// Items that are not fields of the model, such as count(*), pass through
					// unchanged.
					sb.append(String.format("\t%s,\n", fieldName));
				}
			}
		}
		// Deletes the comma before the final newline, so a last entry written as t."id",\n ends as
		// t."id"\n.
		if (sb.length() > 0) {
			sb.delete(sb.length() - 2, sb.length() - 1);
		}
		return sb.toString();
	}

	@Override
	public String formatDate(String text) {
		// now() passes through so the server's clock is used.
		if (text.equalsIgnoreCase("now()")) {
			return "now()";
		}
		// Any text DateUtils can parse becomes a str_to_date call whose Java and MySQL patterns
		// describe the same layout; unparsable text is returned unchanged.
		Date dt = DateUtils.valueOf(text);
		if (dt != null) {
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return "str_to_date('" + date.format(dt) + "','%Y-%m-%d %H:%i:%s')";
		}
		return text;
	}

	/**
	 * MySQL的字符串常量中反斜杠是转义字符
	 */
	@Override
	protected String formatString(String value) {
		// Each backslash is doubled before quoting, so a\b is written as a\\b and reaches the
		// server as a single backslash.
		return super.formatString(value.replace("\\", "\\\\"));
	}

	@Override
	public String formatFieldName(String name, String alias) {
		// Produces the first argument, a dot and the second in double quotes, e.g. orders and id
		// give orders."id".
		return String.format("%s.\"%s\"", name, alias);
	}

	@Override
	public Entity select(String id, String fields, String where, final String orderBy) throws SQLException, ModelNotFoundException {
		// An unknown model returns null before any connection is opened.
		Model model = getModel(id);
		if (model == null) {
			Logger.debug("Can't found model " + id + "!");
			return null;
		}
		Connection connection = getConnection();
		if (connection == null) {
			Logger.debug("Get database connection failure!");
			return null;
		}
		List<Parameter> parameters = new ArrayList<Parameter>();
		// The from part is not needed here because no count is run.
		String sql = selectSql(model, fields, where, orderBy, parameters, new StringBuilder());
		PreparedStatement stmt = null;
		try {
			stmt = connection.prepareStatement(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Entity en = null;
		if (stmt != null) {
			try {
				// Binding errors are only printed, so execution still runs with whatever was
				// bound.
				for (int i = 0; parameters.size() > 0 && i < parameters.size(); i++) {
					int index = i + 1;

					setParameter(stmt, index, parameters.get(i));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ResultSet rs = null;
			try {
				rs = stmt.executeQuery();
				// Provider.read builds the Entity from the result set; the connection is closed
				// below even when the statements fail.
				en = Provider.read(rs);
			} catch (SQLException e) {
				e.printStackTrace();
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
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return en;
	}

	/**
	 * 读取模型的第一条数据
	 */
	public <T> T get(Model model, Class<T> clazz, String fields) throws SQLException, ModelNotFoundException {
		return select(model, fields, null, null, clazz);
	}

	public <T> T get(Class<T> clazz, String fields) throws SQLException, ModelNotFoundException {
		return get(getModel(clazz), clazz, fields);
	}

	/**
	 * 数据字典：Excel的目录页列出全部表，每个表一页列出字段
	 */
	@Override
	public Document getDocument(DocumentType type) {
		// Only Excel output is produced; any other type returns null.
		if (type != DocumentType.Excel)
			return null;
		Excel excel = new Excel(Excel.Version.Xlsx, "Tables");
		// Header row of the index sheet; the rows below hold a running number, table name and
		// description.
		excel.write(0, 0, new String[] { "\u5e8f\u53f7", "\u8868\u540d", "\u63cf\u8ff0" });
		int row = 1;
		for (Model model : getModels().values()) {
			excel.setSheet("Tables");
			excel.write(row, 0, new Object[] { row, model.getTableName(), model.getDescription() });
			// row serves both as the running number and as the sheet row; the link points to cell
			// A1 of the sheet named after the table.
			excel.setHyperlink(row++, 1, 2, String.format("#%s!A1", model.getTableName()));
			// Each model then writes its field list on a sheet named after its table.
			excel.setSheet(model.getTableName(), true);
			excel.write(0, 0, new String[] { "\u5b57\u6bb5\u540d\u79f0", "\u5b57\u6bb5\u63cf\u8ff0", "\u5b57\u6bb5\u7c7b\u578b", "\u5141\u8bb8\u7a7a", "\u7f3a\u7701\u503c", "\u7ea6\u675f" });
			int fieldRow = 1;
			for (Field field : model.getFields()) {
				ForeignKey foreignKey = field.getForeignKey();
				// The constraint column shows the primary-key name, or fkName(pkModel.pkField) for
				// a foreign key, or nothing; a field in both shows only the primary key.
				String constraint = field.getPrimaryKey() != null ? field.getPrimaryKey().getName()
						: foreignKey != null ? String.format("%s(%s.%s)", foreignKey.getFkName(), foreignKey.getPkModelName(), foreignKey.getPkFieldName()) : "";
				excel.write(fieldRow++, 0, new Object[] { field.getName(), field.getDescription(), getColumnType(field),
						field.isNullable() ? "\u221a" : "", field.getDefaultValue(), constraint });
			}
			excel.setAutoSizeColumns(new int[] { 0, 1, 2 });
		}
		// Leaves the index sheet active before returning.
		excel.setSheet("Tables");
		return excel;
	}

	@Override
	public <T> T select(Connection connection, Model model, String fields, String where, final String orderBy, Class<T> clazz) throws ModelNotFoundException {
		List<Parameter> parameters = new ArrayList<Parameter>();
		// limit 1 comes after any order by, so the single row follows the requested order; SQL
		// errors are printed and give null.
		String sql = selectSql(model, fields, where, orderBy, parameters, new StringBuilder()) + "\nlimit 1";
		EntitySet<T> ens = new EntitySet<T>(0, 1, model);
		try {
			read(connection, sql, parameters.toArray(), ens, model, clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ens.size() > 0 ? ens.get(0) : null;
	}

	@Override
	public <T> T select(Connection connection, Query query, Class<T> cls, Parameter[] ps) {
		EntitySet<T> ens = selects(connection, query, cls, ps);
		// Returns the first row, or null when the query failed or found nothing.
		return ens != null && ens.size() > 0 ? ens.get(0) : null;
	}

	@Override
	public <T> T select(Connection connection, String query, Class<T> cls, Object[] ps) throws ModelNotFoundException, QueryParseException, SQLException, ProviderNotFoundException {
		// Offset and limit 0 read every row before the first is taken.
		EntitySet<T> ens = selects(connection, query, 0, 0, cls, ps);
		return ens != null && ens.size() > 0 ? ens.get(0) : null;
	}

	@Override
	public String getStringValue(Object value) {
		// Renders a value as an SQL literal: the null keyword, a quoted string, str_to_date for
		// dates, 1 or 0 for booleans, and toString for numbers and anything else.
		if (value == null) {
			return "null";
		} else if (value instanceof String) {
			return formatString((String) value);
		} else if (value instanceof Date) {
			return formatDate(DateUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss"));
		} else if (value instanceof Boolean) {
			return (Boolean) value ? "1" : "0";
		}
		return value.toString();
	}

	@Override
	public EntitySet<Entity> selects(String model, String fields, String where, String orderBy)
			throws SQLException, ModelNotFoundException {
		// Offset and limit 0 mean no paging: every row is read and no count runs.
		return selects(model, fields, where, orderBy, 0,0);
	}

	@Override
	public EntitySet<Entity> selects(String id, String fields, String where, String orderBy, int offset, int limit)
			throws SQLException, ModelNotFoundException {
		Model model = getModel(id);
		if (model == null) {
			Logger.debug("Can't found model " + id + "!");
			return null;
		}
		Connection connection = getConnection();
		if (connection == null) {
			Logger.debug("Get database connection failure!");
			return null;
		}		
		PreparedStatement stmt = null;
		Map<String, ForeignKey> foreigns = new HashMap<String, ForeignKey>();
		List<Parameter> parameters = new ArrayList<Parameter>();

		// The three parsers share one foreigns map, which getJoinString then turns into the join
		// part.
		String selectFields = parseFields(model, fields, foreigns);
		String whereString = parseWhere(model, where, foreigns, parameters);
		String orderString = parseOrderBy(model, orderBy, foreigns);
		StringBuilder sb = new StringBuilder();

		// sb holds from, joins, where and order by, and is shared by the count query and the row
		// query.
		sb.append("from\n");
		sb.append("\t" + model.getTableName() + "\n");

		if (foreigns.size() > 0) {
			sb.append(getJoinString(foreigns));
		}
		if (whereString.length() > 0) {
			sb.append("where\n");
			sb.append(String.format("\t%s\n", whereString));
		}
		if (orderString.length() > 0) {
			sb.append("order by \n");
			sb.append(orderString);
		}
		EntitySet<Entity> ens = new EntitySet<Entity>(offset,limit,model);
		
		// When paging, the total is counted first with the same conditions and parameters, so page
		// and total agree.
		if(offset != 0 || limit != 0) {
			StringBuilder sbTotal = new StringBuilder();
			sbTotal.append("select\n");
			sbTotal.append("\tcount(*)\n");			
			sbTotal.append(sb.toString());
			
			try {
				stmt = connection.prepareStatement(sbTotal.toString());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			if (stmt != null) {
				try {
					for (int i = 0; parameters.size() > 0 && i < parameters.size(); i++) {
						int index = i + 1;

						setParameter(stmt, index, parameters.get(i));
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				ResultSet rs = null;
				try {
					rs = stmt.executeQuery();
					if (rs.next()) {
						long totalCount = rs.getLong(1);
						ens.setTotalCount(totalCount);
					}
				} catch (SQLException e) {
					e.printStackTrace();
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
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Rows are read when not paging, or when paging found at least one matching row; a zero
		// total skips the row query.
		if(ens.getTotalCount() > 0 || (offset == 0 && limit == 0)) {
			
			StringBuilder sbResult = new StringBuilder();
			sbResult.append("select\n");
			sbResult.append(selectFields);
			sbResult.append(sb.toString());
			if(offset != 0 || limit != 0) {
				// MySQL's limit offset,count form: offset 20 and limit 10 return rows 21 to 30.
				sbResult.append(String.format("\tlimit %d,%d", offset,limit));
			}
			
			try {
				Logger.debug("Get %s,fields: %s,where: %s,order by: %s, offset : %d,limit : %d, Sql text: %s",new Object[] {model.getName(),fields,where,orderBy,offset,limit,sbResult});
				stmt = connection.prepareStatement(sbResult.toString());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (stmt != null) {
				try {
					for (int i = 0; parameters.size() > 0 && i < parameters.size(); i++) {
						int index = i + 1;

						setParameter(stmt, index, parameters.get(i));
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				ResultSet rs = null;
				try {
					rs = stmt.executeQuery();
					Provider.read(rs, ens, model, Entity.class);
				} catch (SQLException e) {
					e.printStackTrace();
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
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return ens;
	}

	@Override
	public <T> EntitySet<T> selects(Connection connection, Model model, String fields, String where, String orderBy,
			int offset, int limit, Class<T> clazz) throws ModelNotFoundException, SQLException {
		List<Parameter> parameters = new ArrayList<Parameter>();
		StringBuilder sb = new StringBuilder();
		// sb receives the from, join and where part without order by, which is all the count query
		// needs.
		String sql = selectSql(model, fields, where, orderBy, parameters, sb);
		EntitySet<T> ens = new EntitySet<T>(offset, limit, model);
		if (offset != 0 || limit != 0) {
			ens.setTotalCount(count(connection, "select count(*) " + sb, parameters.toArray()));
		}
		// The page query runs only when not paging or when the total is above zero, with the same
		// parameters as the count.
		if (ens.getTotalCount() > 0 || (offset == 0 && limit == 0)) {
			read(connection, sql + (offset != 0 || limit != 0 ? String.format("\nlimit %d,%d", offset, limit) : ""),
					parameters.toArray(), ens, model, clazz);
		}
		return ens;
	}

	/**
	 * 不带limit的查询语句，from和where部分写入from，参数加入parameters
	 */
	private String selectSql(Model model, String fields, String where, String orderBy, List<Parameter> parameters,
			StringBuilder from) throws ModelNotFoundException {
		Map<String, ForeignKey> foreigns = new HashMap<String, ForeignKey>();
		String selectFields = parseFields(model, fields, foreigns);
		String whereString = parseWhere(model, where, foreigns, parameters);
		String orderString = parseOrderBy(model, orderBy, foreigns);
		from.append("from\n\t" + model.getTableName() + "\n");
		from.append(getJoinString(foreigns));
		if (whereString.length() > 0) {
			from.append("where\n\t" + whereString + "\n");
		}
		// Callers append limit after the order by; the from builder keeps only the part up to the
		// where condition.
		return "select\n" + selectFields + from + (orderString.length() > 0 ? "order by\n" + orderString : "");
	}

	/**
	 * Binds every element of ps, which must not be null, by position and returns the first column
	 * of the first row, or 0 when no row comes back.
	 */
	private long count(Connection connection, String sql, Object[] ps) throws SQLException {
		PreparedStatement stmt = connection.prepareStatement(sql);
		try {
			for (int i = 0; i < ps.length; i++) {
				setParameter(stmt, i + 1, ps[i]);
			}
			ResultSet rs = stmt.executeQuery();
			return rs.next() ? rs.getLong(1) : 0;
		} finally {
			stmt.close();
		}
	}

	/**
	 * Binds ps by position, runs sql and appends its rows to ens, passing model and clazz on to
	 * Provider.read.
	 */
	private <T> void read(Connection connection, String sql, Object[] ps, EntitySet<T> ens, Model model, Class<T> clazz) throws SQLException {
		Logger.debug("Executing query : %s", sql);
		PreparedStatement stmt = connection.prepareStatement(sql);
		try {
			for (int i = 0; i < ps.length; i++) {
				setParameter(stmt, i + 1, ps[i]);
			}
			ResultSet rs = stmt.executeQuery();
			Provider.read(rs, ens, model, clazz);
			rs.close();
		} finally {
			stmt.close();
		}
	}

	@Override
	public <T> EntitySet<T> selects(Connection connection, Query query, Class<T> cls,Parameter[] ps) {
		EntitySet<T> ens = new EntitySet<T>();
		try {
			// Any failure, parse errors included, is printed and turned into a null result.
			execute(connection, query, ps, ens, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ens;
	}

	@Override
	public <T> EntitySet<T> selects(Connection connection, String query, int offset, int limit, Class<T> cls,Object[] ps) throws SQLException, QueryParseException, ProviderNotFoundException {
		List<Object> values = new ArrayList<Object>();
		String text = parse(query, ps, values);
		EntitySet<T> ens = new EntitySet<T>(offset, limit);
		if (offset != 0 || limit != 0) {
			// The parsed text becomes a derived table named t, so a query with joins or grouping
			// can be counted: select a from b becomes select count(*) from (select a from b) t.
			ens.setTotalCount(count(connection, String.format("select count(*) from (%s) t", text), values.toArray()));
		}
		if (ens.getTotalCount() > 0 || (offset == 0 && limit == 0)) {
			read(connection, text + (offset != 0 || limit != 0 ? String.format("\nlimit %d,%d", offset, limit) : ""), values.toArray(), ens, null, cls);
		}
		return ens;
	}

	/**
	 * 根据模型创建表，表已存在时修改字段并加入缺少的主键、唯一键、外键和索引
	 */
	@Override
	public Result<?> saveModel(Model model) throws SQLException, ModelNotFoundException {
		// A model coming from another provider is taken over and its stored table name is cleared
		// before use here.
		if (model.getProvider() != this) {
			model.setProvider(this);
			model.setTableName(null);
		}
		// 先创建外键引用的表
		for (ForeignKey key : model.getForeignKeys().values()) {
			Model pkModel = key.getPkModel();
			if (pkModel != null && pkModel != model && getModel(pkModel.getName()) == null) {
				saveModel(pkModel);
			}
		}
		Connection connection = getConnection();
		if (connection == null)
			return new Result<Integer>(false, "Get database connection failure!");
		String tableName = model.getTableName();
		List<String> columns = new ArrayList<String>();
		List<String> keys = new ArrayList<String>();
		List<String> sqls = new ArrayList<String>();
		try {
			// Existing column names are lowercased for comparison; an empty list means the table
			// does not exist yet and a create statement is built.
			PreparedStatement pstmt = connection.prepareStatement("select column_name from INFORMATION_SCHEMA.COLUMNS where table_schema = ? and table_name = ?");
			pstmt.setString(1, connection.getCatalog());
			pstmt.setString(2, tableName);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) columns.add(rs.getString(1).toLowerCase());
			rs.close();
			pstmt.close();
			// Index and constraint names, lowercased; the union also covers foreign keys and the
			// primary key, which MySQL lists as PRIMARY.
			pstmt = connection.prepareStatement("select index_name from INFORMATION_SCHEMA.STATISTICS where table_schema = ? and table_name = ? union select constraint_name from INFORMATION_SCHEMA.TABLE_CONSTRAINTS where table_schema = ? and table_name = ?");
			pstmt.setString(1, connection.getCatalog());
			pstmt.setString(2, tableName);
			pstmt.setString(3, connection.getCatalog());
			pstmt.setString(4, tableName);
			rs = pstmt.executeQuery();
			while (rs.next()) keys.add(rs.getString(1).toLowerCase());
			rs.close();
			pstmt.close();

			List<String> items = new ArrayList<String>();
			for (Field field : model.getFields()) {
				String column = getColumnSql(field);
				// New tables collect column definitions in items; for existing tables each field
				// becomes modify column or add column, and table columns absent from the model are
				// left untouched.
				if (columns.isEmpty()) items.add(column);
				else sqls.add(String.format("alter table %s %s %s", tableName, columns.contains(field.getName().toLowerCase()) ? "modify column" : "add column", column));
			}
			for (PrimaryKey key : model.getPrimaryKeys()) {
				// The primary key is added only when the table has none, whatever its columns.
				if (!keys.contains("primary")) items.add(String.format("primary key (%s)", getFieldNames(key.getFields())));
			}
			for (UniqueKey key : model.getUniqueKeys()) {
				if (!keys.contains(key.getName().toLowerCase())) items.add(String.format("constraint \"%s\" unique (%s)", key.getName(), getFieldNames(key.getFields())));
			}
			for (Index index : model.getIndexes()) {
				if (keys.contains(index.getName().toLowerCase())) continue;
				List<String> names = new ArrayList<String>();
				for (IndexField field : index.getFields()) {
					names.add((StringUtils.isNullOrEmpty(field.getExpression()) ? "\"" + field.getName() + "\"" : field.getExpression())
							+ (StringUtils.isNullOrEmpty(field.getOrder()) ? "" : " " + field.getOrder()));
				}
				items.add(String.format("%sindex \"%s\" (%s)", index.isUnique() ? "unique " : "", index.getName(), StringUtils.join(names, ",")));
			}
			for (ForeignKey key : model.getForeignKeys().values()) {
				// 外键名称在数据库中唯一，加上前缀
				String fkName = getTableName(key.getFkName(), null);
				// Only keys in which this model is the referencing side and whose referenced model
				// is known are created, and only when the prefixed name is not already in use.
				if (keys.contains(fkName.toLowerCase()) || key.getPkModel() == null || !model.getName().equalsIgnoreCase(key.getFkModelName())) continue;
				items.add(String.format("constraint \"%s\" foreign key (\"%s\") references %s(\"%s\")", fkName, key.getFkFieldName(),
						key.getPkModel().getTableName(), key.getPkFieldName()));
			}
			// The description is quoted by formatString, so its backslashes stay literal.
			String comment = StringUtils.isNullOrEmpty(model.getDescription()) ? "" : " comment " + formatString(model.getDescription());
			if (columns.isEmpty()) {
				// A new table gives, for example, create table orders ("id" int not null, primary
				// key ("id")) followed by the comment clause.
				sqls.add(String.format("create table %s (\n\t%s\n)%s", tableName, StringUtils.join(items, ",\n\t"), comment));
			} else {
				for (String item : items) sqls.add(String.format("alter table %s add %s", tableName, item));
				if (comment.length() > 0) sqls.add(String.format("alter table %s%s", tableName, comment));
			}
			// Statements run one at a time; MySQL commits each DDL statement implicitly, so those
			// run before a failure stay applied while the Result reports only the error.
			for (String sql : sqls) {
				Logger.debug("Executing : %s", sql);
				Statement stmt = connection.createStatement();
				stmt.executeUpdate(sql);
				stmt.close();
			}
			// 重新从数据库读取模型（getModel保存到文件），保留类中的类型、属性和实体类型
			getModels().remove(model.getName());
			Model saved = new Model(model.getName());
			saved.setType(model.getType());
			saved.setEntityType(model.getEntityType());
			saved.getAttributes().putAll(model.getAttributes());
			getModel(connection, saved);
		} catch (SQLException e) {
			Logger.error("Save model %s failure: %s", model.getName(), e.getMessage());
			return new Result<Integer>(false, e.getMessage());
		} finally {
			connection.close();
		}
		// The value is the number of DDL statements run; an existing table always gets one modify
		// column per field.
		return new Result<Integer>(true, null, sqls.size());
	}

	/**
	 * Quotes and comma-joins the names, so fields id and code give "id","code".
	 */
	private String getFieldNames(List<Field> fields) {
		List<String> names = new ArrayList<String>();
		for (Field field : fields) {
			names.add("\"" + field.getName() + "\"");
		}
		return StringUtils.join(names, ",");
	}

	/**
	 * 字段的MySQL类型
	 */
	private String getColumnType(Field field) {
		String type;
		int length = field.getLength();
		if (field.getType() == DataType.Integer) {
			// Length picks the integer width: 1 to 3 gives tinyint, 11 or more bigint, and 0 or 4
			// to 10 int.
			type = length > 0 && length <= 3 ? "tinyint" : length > 10 ? "bigint" : "int";
		} else if (field.getType() == DataType.Float) {
			// Precision is capped at 65 and defaults to 18; scale is capped at 30 and at the
			// precision, so length 12 with scale 40 gives decimal(12,12).
			int precision = length > 0 ? Math.min(length, 65) : 18;
			type = String.format("decimal(%d,%d)", precision, Math.min(Math.min(field.getScale(), 30), precision));
		} else if (field.getType() == DataType.Date) {
			type = "datetime";
		} else if (field.getType() == DataType.Boolean) {
			type = "tinyint(1)";
		} else if (field.getType() == DataType.Binary) {
			type = "longblob";
		} else if (field.getType() == DataType.Enum && field.getEnumItems() != null) {
			List<String> values = new ArrayList<String>();
			for (EnumItem item : field.getEnumItems()) {
				// Each item's value, or its name when the value is empty, becomes a quoted
				// literal, giving enum('a','b'); an Enum field without items falls to the string
				// rule below.
				values.add(formatString(StringUtils.isNullOrEmpty(item.getValue()) ? item.getName() : item.getValue()));
			}
			type = String.format("enum(%s)", StringUtils.join(values, ","));
		} else {
			// Lengths from 1 to 4000 give varchar of that length; 0, negative or larger lengths
			// give text.
			type = length > 0 && length <= 4000 ? String.format("varchar(%d)", length) : "text";
		}
		return type;
	}

	/**
	 * 字段定义，加密方式写入字段注释（encryption:MD5），由getModel读回
	 */
	private String getColumnSql(Field field) {
		StringBuilder sb = new StringBuilder(String.format("\"%s\" %s", field.getName(), getColumnType(field)));
		// Primary-key fields are always not null, even when marked nullable.
		if (!field.isNullable() || field.getPrimaryKey() != null) sb.append(" not null");
		if (field.isAutoIncrement() && field.getType() == DataType.Integer) sb.append(" auto_increment");
		String defaultValue = field.getDefaultValue();
		// Generated-id expressions are not written as column defaults; insert turns such defaults
		// into uuid values itself.
		if (!StringUtils.isNullOrEmpty(defaultValue) && !defaultValue.trim().matches("(?i)sys_guid\\(\\)|newid\\(\\)|uuid\\(\\)")) {
			if (field.getType() == DataType.Date) {
				// Date defaults are kept only in the now(), sysdate or current_timestamp forms,
				// written as default current_timestamp; any other date default is dropped.
				if (defaultValue.trim().matches("(?i)now\\(\\)|sysdate|current_timestamp(\\(\\))?")) sb.append(" default current_timestamp");
			} else {
				sb.append(" default ").append(formatFieldValue(field, defaultValue));
			}
		}
		String comment = (field.getDescription() == null ? "" : field.getDescription())
				+ (field.getEncryption() != Encryption.None ? " encryption:" + field.getEncryption() : "");
		// Without a description the comment is just the trimmed encryption entry; with neither, no
		// comment clause is written.
		if (comment.trim().length() > 0) sb.append(" comment ").append(formatString(comment.trim()));
		return sb.toString();
	}

	/**
	 * 数据库中的存储过程作为缺省查询包，更新时间为最后修改存储过程的时间
	 */
	@Override
	public QueryPackage getQueryPackage(Connection connection, String fileName) throws QueryParseException {
		QueryPackage qp = new QueryPackage(fileName, this);
		try {
			// The left join keeps a procedure without parameters as one row with a null parameter
			// name, and ordering by ordinal_position adds parameters in declaration order, which
			// execute relies on for positional binding.
			PreparedStatement pstmt = connection.prepareStatement("select r.routine_name,r.last_altered,p.parameter_name,p.parameter_mode,p.data_type from INFORMATION_SCHEMA.ROUTINES r "
					+ "left join INFORMATION_SCHEMA.PARAMETERS p on p.specific_schema = r.routine_schema and p.specific_name = r.specific_name and p.parameter_mode is not null "
					+ "where r.routine_schema = ? and r.routine_type = 'PROCEDURE' order by r.routine_name, p.ordinal_position");
			pstmt.setString(1, connection.getCatalog());
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				// Rows of one procedure arrive together; the first creates the query, whose id and
				// call text are the routine name.
				Query query = qp.getQuery(rs.getString(1));
				if (query == null) {
					query = createQuery(QueryType.StoredProcedure, rs.getString(1), rs.getString(1));
					qp.addQuery(query);
				}
				if (qp.getUpdateTime().getTime() < rs.getTimestamp(2).getTime()) qp.setUpdateTime(rs.getTimestamp(2));
				if (rs.getString(3) != null) {
					Parameter parameter = new Parameter(rs.getString(3), null, getFieldType(rs.getString(5), 0));
					// IN becomes Input; OUT and INOUT both become Output.
					parameter.setDirection("IN".equalsIgnoreCase(rs.getString(4)) ? Parameter.Direction.Input : Parameter.Direction.Output);
					query.addParameter(parameter);
				}
			}
			rs.close();
			pstmt.close();
		} catch (SQLException e) {
			// SQL errors are rethrown as QueryParseException with the same message.
			throw new QueryParseException(e.getMessage());
		}
		return qp;
	}

	@Override
	public Map<String, QueryPackage> prepareQueryPackages() throws SQLException {
		Connection connection = getConnection();
		if (connection == null)
			return null;
		Map<String, QueryPackage> packages = new CaseInsensitiveMap<String, QueryPackage>();
		try {
			// Only the newest change time is read here; a package exists only when the schema has
			// at least one procedure, and its queries are read by getQueryPackage.
			PreparedStatement pstmt = connection.prepareStatement("select max(last_altered) from INFORMATION_SCHEMA.ROUTINES where routine_schema = ? and routine_type = 'PROCEDURE'");
			pstmt.setString(1, connection.getCatalog());
			ResultSet rs = pstmt.executeQuery();
			if (rs.next() && rs.getTimestamp(1) != null) {
				QueryPackage qp = new QueryPackage(QueryPackage.DEFAULT, this);
				qp.setUpdateTime(rs.getTimestamp(1));
				packages.put(qp.getName(), qp);
			}
			rs.close();
			pstmt.close();
		} finally {
			connection.close();
		}
		return packages;
	}

	public Result<?> insert(Connection connection, Model model, Map<String, ?> entity) {

		// Validation failures are returned as they are, before any SQL runs.
		Result<?> result = model.validate(entity, true);
		if (!result.isSuccess()) {
			Logger.debug("Validate entity failure when insert,reason:" + result.getMessage());
			return result;
		}

		StringBuilder sbFields = new StringBuilder();
		StringBuilder sbValues = new StringBuilder();
		List<Parameter> params = new ArrayList<Parameter>();
		Field autoIncrement = null;
		String uuid = null;
		for (Field field : model.getFields()) {

			// 跳过级别字段
			if (field.isLevelCode())
				continue;

			String value = Entity.getValue(entity, field.getName(), field.getAlias());

			// An empty value falls back to the field's default, so a default of uuid() or now() is
			// turned into SQL below.
			if (StringUtils.isNullOrEmpty(value)) {
				if (field.getDefaultValue() != null && !field.getDefaultValue().isEmpty()) {
					value = field.getDefaultValue();
				}
			}

			// 整型自动增量主键，跳过处理
			if (field.getType() == DataType.Integer && field.isAutoIncrement()) {
				// Remembered so the generated key can be read back, though the field itself is
				// never written.
				autoIncrement = field;
				continue;
			}

			if (value == null || value.isEmpty())
				continue;

			sbFields.append(field.getName() + ",");

			// sys_guid() counts only for String fields, newid() and uuid() for any type; the first
			// such field gets a placeholder filled by one select uuid(), so its id is known, later
			// ones call uuid() in the insert itself.
			if ((field.getType() == DataType.String && value.trim().equalsIgnoreCase("sys_guid()"))
					|| value.trim().equalsIgnoreCase("newid()") || value.trim().equalsIgnoreCase("uuid()")) {
				if (uuid == null) {
					sbValues.append("'{:IDValue}',");
					uuid = "uuid()";
					// That field becomes the key used to read the new row back.
					autoIncrement = field;
				} else {
					sbValues.append("uuid(),");
				}
				continue;
			}

			// now(), sysdate and current_timestamp with or without parentheses become the server's
			// current_timestamp().
			if (value.trim().equalsIgnoreCase("now()") || value.trim().equalsIgnoreCase("sysdate")
					|| value.trim().replaceAll("\\)|\\(", "").equalsIgnoreCase("current_timestamp")) {
				sbValues.append("current_timestamp(),");
				continue;
			}

			sbValues.append("?,");
			// Ordinary values are bound by position after getFieldValue converts them for the
			// field's type.
			params.add(new Parameter(field.getName(), getFieldValue(field, value), field.getType(), field.getLength()));
		}

		// Drops the trailing comma of both lists.
		sbFields.deleteCharAt(sbFields.length() - 1);
		sbValues.deleteCharAt(sbValues.length() - 1);

		PreparedStatement stmt = null;
		int count = 0;
		String sqlInsert = String.format("insert into %s(%s) values(%s)", model.getTableName(), sbFields.toString(),
				sbValues.toString());

		String lastId = null;

		if (uuid != null) {
			ResultSet rs = null;
			try {
				// The uuid is fetched before the insert so the new row can be found by it
				// afterwards; MySQL accepts dual as a dummy table.
				stmt = connection.prepareStatement("select " + uuid + " from dual");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (stmt != null) {
				try {
					rs = stmt.executeQuery();
					if (rs.next()) {
						lastId = rs.getString(1);
						sqlInsert = sqlInsert.replace("{:IDValue}", lastId);
					}
				} catch (SQLException e) {
					e.printStackTrace();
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
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			stmt = connection.prepareStatement(sqlInsert);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (stmt != null) {
			try {
				for (int i = 0; params.size() > 0 && i < params.size(); i++) {
					int index = i + 1;

					setParameter(stmt, index, params.get(i));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				count = stmt.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// LAST_INSERT_ID is kept per connection, so it returns the key generated by this insert;
		// it runs only for a real auto-increment field.
		if (count > 0 && autoIncrement != null && autoIncrement.isAutoIncrement()) {
			try {
				stmt = connection.prepareStatement("SELECT LAST_INSERT_ID()");
				ResultSet rs = stmt.executeQuery();
				if (rs.next()) {
					lastId = rs.getString(1);
				}
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}

		Entity en = null;
		if (count > 0 && lastId != null) {
			// Integer keys are written unquoted and uuid keys quoted, e.g. orders.id=42 or
			// orders.code='value'.
			String formatString = autoIncrement.getType() == DataType.Integer ? "%s" : "'%s'";
			StringBuilder sbIncrement = new StringBuilder();
			sbIncrement.append(model.getTableName() + "." + autoIncrement.getName() + "=");
			sbIncrement.append(String.format(formatString, lastId));
			// getSelectString builds the select for that one condition, and the row read becomes
			// the Result value.
			String sqlQuery = getSelectString(model, sbIncrement.toString(), null);
			try {
				stmt = connection.prepareStatement(sqlQuery);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (stmt != null) {
				ResultSet rs = null;
				try {
					rs = stmt.executeQuery();
					en = Provider.read(rs);
				} catch (SQLException e) {
					e.printStackTrace();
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
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		// Success means at least one row was inserted; the value stays null when no key could be
		// determined.
		return new Result<Entity>(count > 0, null, en);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Result<T> insert(Connection connection, Model model, T entity) {
		// Objects are turned into a map for the insert; for a non-map entity the returned row is
		// converted back to the entity's class.
		Result<?> result = insert(connection, model, toMap(entity));
		if (!(entity instanceof Map) && result.getReturnValue() instanceof Entity) {
			((Result<Object>) result).setReturnValue(((Entity) result.getReturnValue()).toObject(entity.getClass()));
		}
		return (Result<T>) result;
	}

	/**
	 * 实体对象转为字段映射
	 */
	@SuppressWarnings("unchecked")
	private Map<String, ?> toMap(Object entity) {
		return entity instanceof Map ? (Map<String, ?>) entity : Entity.fromObject(entity);
	}

	public Result<?> update(Connection connection, Model model, Map<String, ?> entity, String where)
			throws ModelNotFoundException {

		Model table = model;

		Result<?> result = model.validate(entity, false);
		if (!result.isSuccess()) {
			Logger.debug("Validate entity failure when update,reason:" + result.getMessage());
			return result;
		}

		PreparedStatement stmt = null;
		Map<String, ForeignKey> foreigns = new HashMap<String, ForeignKey>();
		List<Parameter> parameters = new ArrayList<Parameter>();

		where = where == null ? "" : where;
		StringBuffer sb = new StringBuffer();
		String keyWord = null;
		Model getTable;
		Field field = null;
		// The where template is scanned for brace tokens; field holds the last field token
		// resolved, and each following {:value} or {?value} is formatted for that field.
		Matcher m = REGEXP_WHERE.matcher(where);
		List<Field> processedFields = new ArrayList<Field>();
		while (m.find()) {
			// An escaped closing brace inside a token is unescaped before the braces are stripped.
			String key = m.group().replaceAll("(\\\\})", "}");

			keyWord = key.substring(1, key.length() - 1);
			// {:value} is inlined as a literal formatted by formatFieldValue; without a preceding
			// field it is inserted as written.
			if (keyWord.startsWith(":")) {
				String value = keyWord.substring(1);
				if (field != null) {
					// When PATTERN_WHERE_STRING matches, the character after the prefix and the
					// last character are removed, so ?'abc' yields abc.
					if (PATTERN_WHERE_STRING.matcher(keyWord).matches()) {
						value = keyWord.substring(2, keyWord.length() - 1);
					}
					value = formatFieldValue(field, value);
					// Fields compared in the template go into processedFields, so the entity's
					// values for them are not written by the SET list.
					processedFields.add(field);
				}
				m.appendReplacement(sb, Matcher.quoteReplacement(value));
			} else if (keyWord.startsWith("?")) {
				String value = keyWord.substring(1);

				if (field != null) {

					if (PATTERN_WHERE_STRING.matcher(keyWord).matches()) {
						value = keyWord.substring(2, keyWord.length() - 1);
					}
					parameters.add(new Parameter(field.getName(), getFieldValue(field, value), field.getType(),
							field.getLength()));
					value = "?";
					processedFields.add(field);
				}
				m.appendReplacement(sb, Matcher.quoteReplacement(value));
			} else {

				// Any other token is a field reference, optionally through a dotted path resolved
				// as in parseFields; known fields become table.column and unknown tokens are
				// written unchanged.
				int index = keyWord.lastIndexOf(".");
				String str = index > 0 ? keyWord.substring(index + 1) : keyWord;
				getTable = null;
				String tn = null;
				if (index > 0) {
					KeyValuePair<String, Model> kv = parse(keyWord.substring(0, index), table, foreigns);
					if (kv != null) {
						getTable = kv.getValue();
						tn = !(kv.getKey()).equalsIgnoreCase(getTable.getName()) ? kv.getKey()
								: getTable.getTableName();
					}
				} else {
					getTable = table;
					tn = table.getTableName();
				}
				if (getTable != null) {
					field = getTable.getField(str);
					if (field != null) {
						keyWord = tn + "." + field.getName();
					}
				}
				m.appendReplacement(sb, Matcher.quoteReplacement(keyWord));
			}
		}
		m.appendTail(sb);

		StringBuilder sbSQL = new StringBuilder();

		sbSQL.append("update " + model.getTableName() + " set \n");
		List<Parameter> params = new ArrayList<Parameter>();
		List<String> whereArray = new ArrayList<String>();
		for (Field modelField : model.getFields()) {
			String value = Entity.getValue(entity, modelField.getName(), modelField.getAlias());
			// Null or empty values leave their column unchanged.
			if (processedFields.contains(modelField) || value == null || value.isEmpty())
				continue;

			// Primary-key values become conditions, bound after the template's parameters, instead
			// of being updated.
			if (modelField.getPrimaryKey() != null) {
				whereArray.add(model.getTableName() + "." + modelField.getName() + "=?");
				processedFields.add(modelField);
				parameters.add(new Parameter(modelField.getName(), getFieldValue(modelField, value), modelField.getType(),
						modelField.getLength()));
			} else {
				sbSQL.append("\t" + model.getTableName() + "." + modelField.getName() + "=");

				// Generated-id and current-time values are written as SQL functions, as in insert,
				// and take no parameter.
				if (value.trim().equalsIgnoreCase("sys_guid()") || value.trim().equalsIgnoreCase("newid()")
						|| value.trim().equalsIgnoreCase("uuid()")) {
					sbSQL.append("uuid(),\n");
					continue;
				}

				if (value.trim().equalsIgnoreCase("now()") || value.trim().equalsIgnoreCase("sysdate")
						|| value.trim().replaceAll("\\)|\\(", "").equalsIgnoreCase("current_timestamp")) {
					sbSQL.append("current_timestamp(),\n");
					continue;
				}
				sbSQL.append("?,\n");
				params.add(new Parameter(modelField.getName(), getFieldValue(modelField, value), modelField.getType(),
						modelField.getLength()));
			}
		}
		// Removes the comma before the last newline of the SET list.
		sbSQL.deleteCharAt(sbSQL.length() - 2);
		sbSQL.append("\n");
		if (sb.length() > 0 || whereArray.size() > 0) {
			sbSQL.append("where\n");
			String prefixString = "\t";
			// When the condition needs joins, it is wrapped in an exists subquery over the table
			// and its joins.
			if (foreigns.size() > 0) {
				prefixString = "\t\t\t";
				sbSQL.append("\texists (\n");
				sbSQL.append("\t\tselect\n");
				sbSQL.append("\t\t\t1\n");
				sbSQL.append("\t\tfrom \n");
				sbSQL.append("\t\t\t" + model.getTableName() + "\n");
				if (foreigns.size() > 0) {
					sbSQL.append(getJoinString(foreigns).replace("\t", "\t\t\t"));
				}
				sbSQL.append("\t\twhere\n");
			}
			if (whereArray.size() > 0) {
				// Template condition and key conditions are joined with and, the template in
				// parentheses: (status=?) and orders.id=?.
				if (sb.length() > 0) {

					sb.insert(0, "(");
					sb.append(")\n " + prefixString + " and ");
				}
				String wherePlus = StringUtils.join(whereArray.toArray(), "\n" + prefixString + "and ");
				sb.append(wherePlus);
			}
			sbSQL.append(sb.toString());

			if (foreigns.size() > 0) {
				sbSQL.append("\t)");
			}
		}

		try {
			stmt = connection.prepareStatement(sbSQL.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		int count = 0;
		if (stmt != null) {
			try {
				int i = 0;
				while (params.size() > 0 && i < params.size()) {
					int index = i + 1;

					setParameter(stmt, index, params.get(i));
					i++;
				}
				// 条件参数排在赋值参数之后
				i = 0;
				// With two SET values the first condition value is bound at position 3.
				int start = params.size() + 1;
				while (parameters.size() > 0 && i < parameters.size()) {
					int index = i + start;

					setParameter(stmt, index, parameters.get(i));
					i++;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				count = stmt.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		EntitySet<Entity> ens = new EntitySet<Entity>(0, 0);
		
		// The updated rows are read again with the same condition text and only the condition
		// parameters, starting at position 1.
		String sqlSelect = getSelectString(model, sb.toString(), foreigns);
		try {
			stmt = connection.prepareStatement(sqlSelect);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (stmt != null) {
			try {

				// 设置查询条件参数
				for (int j = 1; parameters.size() > 0 && j <= parameters.size(); j++) {
					setParameter(stmt, j, parameters.get(j - 1));
				}
				ResultSet rs = null;
				try {
					rs = stmt.executeQuery();
					Provider.read(rs, ens,model, Entity.class);
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// After a change the value is the row set when several rows are read back, the single
		// Entity when one is, or just success when none is; no change returns failure.
		return count > 0 ? (ens.size() > 1 ? new Result<EntitySet<Entity>>(true, null, ens)
				: (ens.size() == 1 ? new Result<Entity>(true, null, ens.get(0)) : new Result<Boolean>(true, null)))
				: new Result<Boolean>(count > 0, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Result<T> update(Connection connection, Model model, T entity, String where) throws ModelNotFoundException {
		return (Result<T>) update(connection, model, toMap(entity), where);
	}

	public boolean exists(Connection connection, Model model, Map<String, ?> entity) throws ModelNotFoundException {
		List<String> wheres = new ArrayList<String>();
		List<Field> processedFields = new ArrayList<Field>();
		// 循环所有主键字段，确定值并拼接sql语句
		for (PrimaryKey key : model.getPrimaryKeys()) {
			for (Field field : key.getFields()) {

				String value = Entity.getValue(entity, field.getName(), field.getAlias());

				if (processedFields.contains(field) || value == null || value.isEmpty())
					continue;

				// Key values are inlined as literals by formatFieldValue rather than bound.
				wheres.add(model.getTableName() + "." + field.getName() + "=" + formatFieldValue(field, value));
				processedFields.add(field);
			}
		}
		// Without any key value the result is false and no query runs.
		if (wheres.size() > 0) {
			long count = this.count(connection, model, StringUtils.join(wheres.toArray(), " and "));
			if (count > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public <T> boolean exists(Connection connection, Model model, T entity) throws ModelNotFoundException {
		return exists(connection, model, toMap(entity));
	}

	@Override
	public long count(Connection connection, Model model, String where) throws ModelNotFoundException {
		Map<String, ForeignKey> foreigns = new HashMap<String, ForeignKey>();
		List<Parameter> parameters = new ArrayList<Parameter>();

		// parseWhere fills the joins and parameters the count needs; parameters are bound in the
		// order it collected them.
		String whereString = parseWhere(model, where, foreigns, parameters);
		StringBuilder sb = new StringBuilder();

		sb.append("select\n");
		sb.append("\tcount(*)\n");
		sb.append("from\n");
		sb.append("\t" + model.getTableName() + "\n");

		if (foreigns.size() > 0) {
			sb.append(getJoinString(foreigns));
		}
		if (whereString.length() > 0) {
			sb.append("where\n");
			sb.append(String.format("\t%s\n", whereString.toString()));
		}
		PreparedStatement stmt = null;
		long count = 0;
		ResultSet rs = null;
		try {
			stmt = connection.prepareStatement(String.format("%s", sb.toString()));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (stmt != null) {
			try {
				for (int i = 0; parameters.size() > 0 && i < parameters.size(); i++) {
					int index = i + 1;

					setParameter(stmt, index, parameters.get(i));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				rs = stmt.executeQuery();
				try {
					if (rs.next()) {
						count = rs.getLong(1);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					if (rs != null) {
						rs.close();
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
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
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Errors are printed and give 0.
		return count;
	}

	@Override
	public Result<Integer> delete(Connection connection, Model model, String where) throws ModelNotFoundException {

		Map<String, ForeignKey> foreigns = new HashMap<String, ForeignKey>();
		List<Parameter> parameters = new ArrayList<Parameter>();

		String whereString = parseWhere(model, where, foreigns, parameters);

		StringBuilder sb = new StringBuilder();
		sb.append(String.format("delete from %s\n", model.getTableName()));
		// An empty condition deletes every row of the table.
		if (whereString.length() > 0) {
			sb.append("where\n");
			// Joined conditions are checked through an exists subquery over the table and its
			// joins, as in update.
			if (foreigns.size() > 0) {
				sb.append("\texists (\n");
				sb.append("\t\tselect\n");
				sb.append("\t\t\t1\n");
				sb.append("\t\tfrom \n");
				sb.append("\t\t\t" + model.getTableName() + "\n");
				if (foreigns.size() > 0) {
					sb.append(getJoinString(foreigns).replace("\t", "\t\t\t"));
				}
				sb.append("\t\twhere\n");
			}
			sb.append(whereString);
			if (foreigns.size() > 0) {
				sb.append("\t)");
			}
		}
		PreparedStatement stmt = null;
		try {
			stmt = connection.prepareStatement(sb.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		int affected = 0;
		if (stmt != null) {
			try {
				for (int i = 0; parameters.size() > 0 && i < parameters.size(); i++) {
					int index = i + 1;

					setParameter(stmt, index, parameters.get(i));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				affected = stmt.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Success means at least one row was deleted; errors are printed and count as 0.
		return new Result<Integer>(affected > 0, null, affected);
	}

	/**
	 * 按主键删除实体，条件不为null时与主键条件联合
	 */
	@Override
	public <T> Result<Integer> delete(Connection connection, Model model, T entity, String where) throws ModelNotFoundException {
		Map<String, ?> map = toMap(entity);
		List<String> wheres = new ArrayList<String>();
		for (PrimaryKey key : model.getPrimaryKeys()) {
			for (Field field : key.getFields()) {
				String value = Entity.getValue(map, field.getName(), field.getAlias());
				if (!StringUtils.isNullOrEmpty(value)) {
					// Each key value becomes a token such as {id} = {?7} for id 7.
					wheres.add(String.format("{%s} = {?%s}", field.getName(), value));
				}
			}
		}
		if (wheres.isEmpty()) {
			// Without any key value nothing is deleted, so a blank entity never reaches an
			// unconditional delete.
			return new Result<Integer>(false, "The primary key value is empty", 0);
		}
		if (!StringUtils.isNullOrEmpty(where)) {
			// The extra condition is parenthesised so its or terms stay inside it: {id} = {?7} and
			// (a or b).
			wheres.add("(" + where + ")");
		}
		return delete(connection, model, StringUtils.join(wheres, " and "));
	}

}
