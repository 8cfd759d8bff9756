/*
 * Builds a process-wide registry of database providers from the /config/database section of the
 * configuration. It also offers static query, model and write operations, most of which run
 * against the default provider. The registry is loaded lazily by the first call to getProviders or
 * getDefaultProvider, or eagerly by init, and each load replaces both the map and the default.
 * Most operations follow one path: resolve the default provider, and if there is none, log it and
 * return a fallback value that varies by method; otherwise pass the arguments to the matching
 * provider method. The static synchronized members share the class lock, so loading and provider
 * resolution are serialized across threads.
 */
package com.calrefen.data;

import com.calrefen.Config;
import com.calrefen.Path;
import com.calrefen.Result;
import com.calrefen.annotations.test.Test;
import com.calrefen.annotations.test.TestMethod;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Every member is static and shares the two static fields below. The static synchronized methods
 * lock on this class object, so a thread that is loading providers blocks other threads that try
 * to read or resolve them.
 */
@Test("数据库访问类")
public class Database {
	/**
	 * Used both as the logger text and as the failure message in the Result objects that the write
	 * and query methods return when no default provider can be resolved.
	 */
	private static final String DEFAULT_PROVIDER_NOT_FOUND = "Can't found default database provider," +
			"Get connection failure!";

	/**
	 * Token that appears in SQL text, as in the sample statements of the test annotations below;
	 * each provider separately receives its own prefix value from the prefix attribute of its
	 * configuration element.
	 */
	public final static String VAR_PREFIX = "{$prefix}";
	/**
	 * Set only during loading, when a provider's name equals the configured default-provider name
	 * ignoring case. It stays null when that attribute is absent or empty or matches no registered
	 * provider, and getDefaultProvider then falls back.
	 */
	private static Provider defaultProvider;
	/**
	 * Null until the first load, and afterwards a case-insensitive map, so lookups by "Main" and
	 * "main" find the same provider. A configuration without a database section leaves an empty
	 * map, not null, so the lazy null checks do not read the configuration again.
	 */
	private static java.util.Map<String, Provider> providers;

	/**
	 * Loads on first use; other threads wait while a load runs, and the loading thread's own calls
	 * see the providers loaded so far. The returned map is the live registry, so changes made
	 * through it affect every later lookup, and a later init replaces it with a new map.
	 */
	public static synchronized java.util.Map<String, Provider> getProviders() {
		if (providers == null) {
			loadProviders();
		}
		return providers;
	}

	/**
	 * Case-insensitive lookup that may trigger the first load; a name that was never registered
	 * yields null.
	 */
	public static Provider getProvider(String name) {
		return getProviders().get(name);
	}

	/**
	 * Resolution order: load if needed, then the configured default, then the first provider the
	 * map's iterator yields, and finally null when the registry is empty.
	 */
	public static synchronized Provider getDefaultProvider() {
		if (providers == null) {
			loadProviders();
		}
		if (defaultProvider != null) {
			return defaultProvider;
		}
		else {
			// No default configured: fall back to the first loaded provider
			if (providers.size() > 0) {
				return providers.values().iterator().next();
			}
		}
		return null;
	}

	/**
	 * Looks up a provider by name instead of using the default. An unregistered name returns null
	 * without logging, unlike the default-provider overloads. The class lock is held across
	 * provider.getModel, so this call serializes with loading and with every other synchronized
	 * member.
	 */
	public static synchronized Model getModel(String providerName, String modelName) throws SQLException {
		Provider provider = getProvider(providerName);
		if (provider != null) {
			return provider.getModel(modelName);
		}
		return null;
	}

	/**
	 * Forces a reload even when providers are already registered. The current map and default are
	 * discarded and the configuration is read again, so Provider objects that callers fetched
	 * earlier remain usable but are no longer in the registry.
	 */
	public static void init() {
		loadProviders();
	}

	/**
	 * Assigns a fresh map and clears the default before reading anything, so a reload never mixes
	 * old and new providers. When the database node is missing, the result is an empty registry
	 * and no count is logged.
	 */
	private static synchronized void loadProviders() {
		providers = new CaseInsensitiveMap<>();
		defaultProvider = null;
		Node node = Config.selectSingleNode("/config/database");
		if (node != null) {
			// May be null or empty; either case disables the default-provider match below.
			String defaultProviderName = ((Element) node).attributeValue("default-provider");
			List providerNodes = node.selectNodes("provider");
			for (int i = 0; i < providerNodes.size(); i++) {
				Element providerNode = (Element) providerNodes.get(i);
				// The type attribute picks one of three implementation classes, compared ignoring
				// case. Any other or missing type leaves provider null, and the element is skipped
				// without a log entry.
				String type = providerNode.attributeValue("type");
				Provider provider = null;
				try {
					// Implementations are loaded by class name, so a class absent from the
					// classpath fails only here, and only when its type is configured.
					if ("oracle".equalsIgnoreCase(type)) {
						provider = (Provider) ClassUtils.createInstance(Class.forName("com.calrefen.data.oracle" +
								".OracleProvider"));
					}
					else if("mysql".equalsIgnoreCase(type)) {
						provider = (Provider) ClassUtils.createInstance(Class.forName("com.calrefen.data.mysql.MySqlProvider"));
					}
					else if ("sqlserver".equalsIgnoreCase(type)) {
						provider = (Provider) ClassUtils.createInstance(Class.forName("com.calrefen.data.sqlserver" +
								".SqlServerProvider"));
					}
				} catch (ClassNotFoundException e) {
					// A missing class prints the stack trace and skips this element; the loop goes
					// on with the next provider element.
					e.printStackTrace();
				}
				if (provider != null) {
					// Every attribute of the element is applied, including type again through
					// setType. Names outside the five recognised ones, matched ignoring case, are
					// stored through setAttribute with their original name and value.
					List<Attribute> attributes = providerNode.attributes();
					for (Attribute attribute : attributes) {
						String name = attribute.getName();
						String value = attribute.getStringValue();
						if ("name".equalsIgnoreCase(name)) {			// 名称
							provider.setName(value);
						}
						else if ("connection-string".equalsIgnoreCase(name)) { 	// 连接字符串
							provider.setConnectionString(value);
						}
						else if ("prefix".equalsIgnoreCase(name)) {		// 前缀
							provider.setPrefix(value);
						}
						else if ("debug".equalsIgnoreCase(name)) {		// 调试模式
							// Only the text true, in any letter case, turns debug on; values such
							// as yes or 1 turn it off.
							provider.setDebug("true".equalsIgnoreCase(value));
						}
						else if ("type".equalsIgnoreCase(name)) {		// 类型
							provider.setType(value);
						}
						else {
							provider.setAttribute(name, value);
						}
					}
					// When StringUtils.isNullOrEmpty reports the name missing, the provider is
					// logged and dropped before setConfig or model loading, so it can never become
					// the default.
					if (StringUtils.isNullOrEmpty(provider.getName())) {
						Logger.error("The provider name can't null.");
					}
					else {
						// Example: default-provider="MAIN" and a provider named main match here.
						// If two providers share a name ignoring case, the later one replaces the
						// earlier one in the map and, when it matches, also becomes the default.
						if (defaultProviderName != null &&
								!defaultProviderName.isEmpty() &&
								provider.getName().equalsIgnoreCase(defaultProviderName)) {
							defaultProvider = provider;
						}
						// The provider receives its configuration element before its models and
						// query packages are loaded.
						provider.setConfig(providerNode);
						// Loading failures are printed and swallowed, and a failure in loadModels
						// also skips loadQueryPackages. The provider is still registered
						// afterwards and may already be the default, holding whatever it loaded
						// before the exception.
						try {
							provider.loadModels();
							provider.loadQueryPackages();
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (ModelNotFoundException e) {
							e.printStackTrace();
						}
						// Keyed by the name taken from the name attribute. The case-insensitive
						// map folds keys, so a name that differs only in case overwrites an
						// earlier entry.
						providers.put(provider.getName(), provider);
					}
				}
			}
			// The count is the map size, so providers that overwrote each other count once, and
			// skipped elements do not count at all.
			Logger.write(LogLevel.Info, String.format("Load %d database provider from config file.",
					providers.size()));
		}
	}

	/**
	 * Returns the application path from Path unchanged; nothing in this class reads from it.
	 */
	public static String getConfigPath() {
		return Path.getApplicationPath();
	}

	/**
	 * Returns null rather than throwing when no default provider exists, so callers must check the
	 * result before using the connection.
	 */
	public static Connection getConnection() throws SQLException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		else {
			return provider.getConnection();
		}
	}

	/**
	 * Null, not an empty list, signals a missing default provider.
	 */
	public static List<String> getModelNames() throws SQLException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		else {
			return provider.getModelNames();
		}
	}

	/**
	 * Unlike the other default-provider getModel overloads, this one is synchronized, so the class
	 * lock is held for the whole provider.getModel call.
	 */
	public static synchronized Model getModel(String modelName) throws SQLException {
		Provider provider = Database.getDefaultProvider();
		if (provider != null) {
			return provider.getModel(modelName);
		}
		else {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
		}
		return null;
	}

	/**
	 * Resolves the model from a Java type. The overloads below add an explicit model name, a
	 * caller-supplied connection, or both, and each returns null after logging when there is no
	 * default provider.
	 */
	public static Model getModel(Class<?> type) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getModel(type);
	}

	public static Model getModel(Class<?> type, String modelName) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getModel(type, modelName);
	}

	public static Model getModel(Connection conn, Class<?> type) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getModel(conn, type);
	}

	public static Model getModel(Connection conn, Class<?> type, String modelName) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getModel(conn, type, modelName);
	}

	/**
	 * Declares no checked exceptions, which the language permits only because the provider
	 * overload it calls declares none either.
	 */
	public static Model getModel(Connection conn, String modelName) {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getModel(conn, modelName);
	}

	/**
	 * Returns null, not a failed Result, when no default provider exists, unlike the insert,
	 * update, save and delete methods further down.
	 */
	public static Result<?> saveModel(Model model) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.saveModel(model);
	}

	/**
	 * The selects overloads return null after logging when no default provider can be resolved, so
	 * callers must null-check the returned set.
	 */
	@TestMethod(parameters = {"Log", "*", "", "LogId desc"}, assertReturnNull = true)
	public static com.calrefen.data.EntitySet<Entity> selects(String modelName,
												   String fields,
												   String where,
												   String orderBy) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName, fields, where, orderBy);
	}

	/**
	 * index and size are forwarded unchanged; the annotation's sample values 0 and 100 line up
	 * with those two parameters.
	 */
	@TestMethod(name = "按模型分页查询", parameters = {"log", "logid", "", "logid desc", "0", "100"})
	public static com.calrefen.data.EntitySet<Entity> selects(String modelName,
												   String fields,
												   String where,
												   String orderBy,
												   int index,
												   int size) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName, fields, where, orderBy, index, size);
	}

	/**
	 * Raw SQL variant; its sample statement writes the {$prefix} token directly before the table
	 * name log.
	 */
	@TestMethod(parameters = {"select * from {$prefix}log order by logid desc"})
	public static com.calrefen.data.EntitySet<Entity> selects(String sql, Object[] parameters)
			throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(sql, parameters);
	}

	@TestMethod(parameters = {"select * from {$prefix}log order by logid desc", "0", "100"})
	public static com.calrefen.data.EntitySet<Entity> selects(String sql,
												   int index,
												   int size,
												   Object[] parameters) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(sql, index, size, parameters);
	}

	public static com.calrefen.data.EntitySet<Entity> selects(Query query, Parameter[] parameters) throws
			SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(query, parameters);
	}

	/**
	 * Fills in "*" for fields before delegating, so this behaves like the five-argument overload
	 * below with every column selected.
	 */
	public static <T> com.calrefen.data.EntitySet<T> selects(String modelName,
													   String where,
													   String orderBy,
													   Class<T> type) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName, "*", where, orderBy, type);
	}

	public static <T> com.calrefen.data.EntitySet<T> selects(String modelName,
													   String fields,
													   String where,
													   String orderBy,
													   Class<T> type) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName, fields, where, orderBy, type);
	}

	/**
	 * Same as the next overload with fields fixed to "*"; index and size are forwarded unchanged.
	 */
	public static <T> com.calrefen.data.EntitySet<T> selects(String modelName,
													   String where,
													   String orderBy,
													   int index,
													   int size,
													   Class<T> type) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName, "*", where, orderBy, index, size, type);
	}

	public static <T> com.calrefen.data.EntitySet<T> selects(String modelName,
													   String fields,
													   String where,
													   String orderBy,
													   int index,
													   int size,
													   Class<T> type) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName, fields, where, orderBy, index, size, type);
	}

	/**
	 * Typed raw-SQL variants: type is the element class of the returned set, and the parameter
	 * array is forwarded unchanged.
	 */
	public static <T> com.calrefen.data.EntitySet<T> selects(String sql,
													   Class<T> type,
													   Object[] parameters) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(sql, type, parameters);
	}

	public static <T> com.calrefen.data.EntitySet<T> selects(String sql,
													   int index,
													   int size,
													   Class<T> type,
													   Object[] parameters) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(sql, index, size, type, parameters);
	}

	/**
	 * Query-object variant; these take Parameter[] where the raw SQL forms take Object[].
	 */
	public static <T> com.calrefen.data.EntitySet<T> selects(Query query, Class<T> type, Parameter[] parameters)
			throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(query, type, parameters);
	}

	/**
	 * Single-row counterparts of selects; like them, they return null after logging when no
	 * default provider exists.
	 */
	public static Entity select(String modelName,
								String fields,
								String where,
								String orderBy) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(modelName, fields, where, orderBy);
	}

	public static <T> T select(Class<T> type, String where, String orderBy) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(type, where, orderBy);
	}

	/**
	 * Supplies "*" for fields and keeps type last, matching the five-argument name-based overload
	 * that follows.
	 */
	public static <T> T select(String modelName, String where, String orderBy, Class<T> type) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(modelName, "*", where, orderBy, type);
	}

	public static <T> T select(String modelName,
							   String fields,
							   String where,
							   String orderBy,
							   Class<T> type) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(modelName, fields, where, orderBy, type);
	}

	/**
	 * Takes an already resolved Model instead of a model name; "*" is filled in for fields, as in
	 * the name-based overload.
	 */
	public static <T> T select(Model model, String where, String orderBy, Class<T> type) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(model, "*", where, orderBy, type);
	}

	public static <T> T select(Model model,
							   String fields,
							   String where,
							   String orderBy,
							   Class<T> type) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(model, fields, where, orderBy, type);
	}

	/**
	 * The raw SQL forms of select, first and exists declare QueryParseException from the provider
	 * call, while the Query-object forms do not.
	 */
	public static Entity select(String sql,
								Object[] parameters) throws SQLException, ModelNotFoundException,
			QueryParseException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(sql, parameters);
	}

	public static Entity select(Query query, Parameter[] parameters) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(query, parameters);
	}

	public static <T> T select(String sql, Class<T> type, Object[] parameters) throws
			SQLException,
			ModelNotFoundException,
			QueryParseException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(sql, type, parameters);
	}

	public static <T> T select(Query query, Class<T> type, Parameter[] parameters) throws
			SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(query, type, parameters);
	}

	/**
	 * first returns null after logging when no default provider exists; the value otherwise comes
	 * straight from provider.first.
	 */
	public static Object first(String sql, Object[] parameters) throws SQLException,
			ModelNotFoundException,
			QueryParseException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.first(sql, parameters);
	}

	public static <T> T first(String sql, Class<?> type, Object[] parameters) throws SQLException,
			ModelNotFoundException, QueryParseException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.first(sql, type, parameters);
	}

	/**
	 * Overloads that take a Connection forward the caller's connection unchanged along with the
	 * other arguments.
	 */
	public static <T> T first(Connection conn,
						String sql,
						Class<?> type,
						Object[] parameters) throws ModelNotFoundException, SQLException, QueryParseException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.first(conn, sql, type, parameters);
	}

	public static Object first(Connection conn, String sql, Object[] parameters) throws ModelNotFoundException,
			SQLException,
			QueryParseException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.first(conn, sql, parameters);
	}

	/**
	 * Write methods return a Result built from false and DEFAULT_PROVIDER_NOT_FOUND, instead of
	 * null, when no default provider exists, so callers check a Result in every case.
	 */
	public static Result<?> insert(String modelName, Map<String, ?> data)
			throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(modelName, data);
	}
	
	/**
	 * Declares only ModelNotFoundException, which compiles only because the provider overload
	 * taking a connection throws no checked SQLException.
	 */
	public static Result<?> insert(Connection conn, String modelName, Map<String, ?> data)
			throws ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(conn, modelName, data);
	}

	public static Result<?> insert(Model model, Map<String, ?> data) throws
			SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(model, data);
	}

	/**
	 * Entity-only form; which model the entity maps to is decided inside provider.insert.
	 */
	public static <T> Result<T> insert(T entity) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(entity);
	}

	public static <T> Result<T> insert(Connection conn, T entity) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(conn, entity);
	}

	/**
	 * Returns Result<?>, while the similar insert(modelName, entity) returns Result<T>, following
	 * the return types of the provider overloads they call.
	 */
	public static <T> Result<?> insert(Connection conn, String modelName, T entity) throws ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(conn, modelName, entity);
	}

	public static <T> Result<T> insert(String modelName, T entity) throws
			SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(modelName, entity);
	}

	public static <T> Result<T> insert(Model model, T entity) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(model, entity);
	}

	public static <T> Result<T> insert(Connection conn, Model model, T entity) throws
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(conn, model, entity);
	}

	public static Result<?> insert(Connection conn,
			   Model model,
			   Map<String, ?> data) throws ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(conn, model, data);
	}

	/**
	 * where is forwarded exactly as given; this class never builds, checks or escapes it.
	 */
	public static Result<?> update(String modelName,
					  Map<String, ?> data,
					  String where) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(modelName, data, where);
	}

	public static Result<?> update(Connection conn,
					  String modelName,
					  Map<String, ?> data,
					  String where) throws ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(conn, modelName, data, where);
	}

	public static Result<?> update(Model model,
					  Map<String, ?> data,
					  String where) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(model, data, where);
	}

	/**
	 * Entity-only update; which model and row are targeted is decided inside provider.update.
	 */
	public static <T> Result<T> update(T entity) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(entity);
	}

	public static <T> Result<T> update(String modelName, T entity) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(modelName, entity);
	}

	public static <T> Result<T> update(Model model, T entity) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(model, entity);
	}

	public static <T> Result<T> update(Connection conn, T entity) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(conn, entity);
	}

	/**
	 * Passes null as the where argument, so this behaves like the four-argument overload below
	 * without an explicit condition; how null is treated is up to the provider.
	 */
	public static <T> Result<?> update(Connection conn,
					  Model model,
					  T entity) throws ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(conn, model, entity, null);
	}

	public static <T> Result<?> update(Connection conn,
					  Model model,
					  T entity,
					  String where) throws ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(conn, model, entity, where);
	}

	/**
	 * The save methods mirror insert and update, including the failed-Result fallback; the choice
	 * between inserting and updating is left to provider.save.
	 */
	public static Result<?> save(String modelName,
					Map<String, ?> data) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(modelName, data);
	}

	public static Result<?> save(Connection conn,
					String modelName,
					Map<String, ?> data) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(conn, modelName, data);
	}

	public static Result<?> save(Model model,
					Map<String, ?> data) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(model, data);
	}

	public static Result<?> save(Connection conn,
					Model model,
					Map<String, ?> data) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(conn, model, data);
	}

	public static <T> Result<T> save(Model model, T entity) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(model, entity);
	}

	public static <T> Result<T> save(Connection conn, Model model, T entity) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(conn, model, entity);
	}

	public static <T> Result<T> save(T entity) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(entity);
	}

	public static <T> Result<T> save(Connection conn, T entity) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(conn, entity);
	}

	/**
	 * Returns a failed Result<Integer> when the provider is missing; otherwise it returns the
	 * provider's Result unchanged.
	 */
	public static Result<Integer> delete(String modelName, String where) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(modelName, where);
	}

	public static Result<Integer> delete(Connection conn, String modelName, String where) throws
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(conn, modelName, where);
	}

	public static Result<Integer> delete(Model model, String where) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(model, where);
	}

	public static Result<Integer> delete(Model model, Map<String, ?> data) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(model, data);
	}

	public static <T> Result<Integer> delete(T entity) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(entity);
	}

	public static <T> Result<Integer> delete(Model model, T entity) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(model, entity);
	}

	public static Result<Integer> delete(Connection conn, Model model, String where) throws ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(conn, model, where);
	}

	/**
	 * Adds null as a fourth argument to the provider call, as the entity form below does.
	 */
	public static Result<Integer> delete(Connection conn, Model model,
										 Map<String, ?> data) throws ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(conn, model, data, null);
	}

	public static <T> Result<Integer> delete(Connection conn,
								   Model model,
								   T entity) throws ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(conn, model, entity, null);
	}

	/**
	 * exists returns false when no default provider exists, which callers cannot tell from a real
	 * negative answer; only the log records the difference.
	 */
	public static boolean exists(String modelName, Map<String, ?> data) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(modelName, data);
	}

	public static <T> boolean exists(String modelName, T entity) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(modelName, entity);
	}

	public static boolean exists(Connection conn,
					 String modelName,
					 Map<String, ?> data) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(conn, modelName, data);
	}

	public static <T> boolean exists(Connection conn, String modelName, T entity) throws
			SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(conn, modelName, entity);
	}

	public static boolean exists(Model model, Map<String, ?> data) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(model, data);
	}

	public static <T> boolean exists(T entity) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(entity);
	}

	public static <T> boolean exists(Model model, T entity) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(model, entity);
	}

	/**
	 * Raw SQL form with no parameter array, so any values must already be in the statement text.
	 */
	public static boolean exists(String sql) throws SQLException,
			ModelNotFoundException, QueryParseException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(sql);
	}

	public static boolean exists(Connection conn, String sql) throws ModelNotFoundException,
			SQLException, QueryParseException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(conn, sql);
	}

	public static boolean exists(Connection conn, Model model, Map<String, ?> data) throws
			SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(conn, model, data);
	}

	public static <T> boolean exists(Connection conn, T entity) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(conn, entity);
	}

	public static <T> boolean exists(Connection conn, Model model, T entity) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(conn, model, entity);
	}

	/**
	 * Named query lookup; returns null after logging when no default provider exists.
	 */
	public static Query getQuery(String modelName, String name) throws SQLException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getQuery(modelName, name);
	}

	/**
	 * The query methods fall back to a failed Result in the same way as the write methods.
	 */
	public static Result<?> query(Query query,
				  Parameter[] parameters) throws SQLException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(query, parameters);
	}

	public static Result<?> query(String sql, Object[] parameters) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(sql, parameters);
	}

	/**
	 * The provider receives name first and queryPackage second, the reverse of this method's own
	 * parameter order; the typed overload below does the same.
	 */
	public static Result<?> query(String queryPackage,
				  String name,
				  Parameter[] parameters) throws SQLException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(name, queryPackage, parameters);
	}

	public static <T> Result<T> query(String queryPackage,
				  String name,
				  Class<T> type,
				  Parameter[] parameters) throws SQLException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(name, queryPackage, type, parameters);
	}

	public static <T> Result<T> query(Query query,
				  Class<T> type,
				  Parameter[] parameters) throws SQLException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(query, type, parameters);
	}

	/**
	 * The sample SQL names its table directly instead of using the {$prefix} token, and supplies
	 * the type as a fully qualified class name in text.
	 */
	@TestMethod(parameters = {"select * from mishu_log order by logid desc", "com.calrefen.log.Log", ""})
	public static <T> Result<T> query(String sql, Class<T> type, Object[] parameters)
			throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(sql, type, parameters);
	}

	/**
	 * The entities array is handed to the provider as is; how its contents are used is up to
	 * provider.query.
	 */
	public static <T> Result<T[]> query(Query query,
							   T[] entities,
							   Parameter[] parameters) throws SQLException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(query, entities, parameters);
	}

	public static <T> Result<T[]> query(String sql, T[] entities, Object[] parameters)
			throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(sql, entities, parameters);
	}

	/**
	 * Returns a failed Result when the provider is missing; this method's own body never throws
	 * the declared ProviderNotFoundException.
	 */
	public static Result<?> query(Connection conn,
				  Query query,
				  Parameter[] parameters) throws QueryParseException,
			SQLException,
			ProviderNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(conn, query, parameters);
	}

	public static Result<?> query(Connection conn,
				  String sql,
				  Object[] parameters) throws SQLException,
			ModelNotFoundException,
			QueryParseException,
			ProviderNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(conn, sql, parameters);
	}

	public static <T> Result<T> query(Connection conn,
				  Query query,
				  Class<T> type,
				  Parameter[] parameters) throws QueryParseException,
			SQLException,
			ProviderNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(conn, query, type, parameters);
	}

	public static <T> Result<T> query(Connection conn,
				  String sql,
				  Class<T> type,
				  Object[] parameters) throws SQLException,
			ModelNotFoundException,
			QueryParseException,
			ProviderNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(conn, sql, type, parameters);
	}

	public static <T> Result<T[]> query(Connection conn,
							   Query query,
							   T[] entities,
							   Parameter[] parameters) throws QueryParseException,
			SQLException,
			ProviderNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(conn, query, entities, parameters);
	}

	public static <T> Result<T[]> query(Connection conn,
							   String sql,
							   T[] entities,
							   Object[] parameters) throws SQLException,
			ModelNotFoundException,
			QueryParseException,
			ProviderNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(conn, sql, entities, parameters);
	}

	/**
	 * The only count overload that throws ProviderNotFoundException for a missing default
	 * provider. The other three return 0, which a caller cannot tell from an empty result.
	 */
	public static long count(String modelName, String where) throws ProviderNotFoundException,
			ModelNotFoundException,
			SQLException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			throw new ProviderNotFoundException("找不到默认的数据提供程序。");
		}
		return provider.count(modelName, where);
	}

	public static long count(Connection conn, String modelName, String where) throws ModelNotFoundException,
			SQLException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return 0;
		}
		return provider.count(conn, modelName, where);
	}

	/**
	 * Model-based count; the provider's long is returned unchanged.
	 */
	public static long count(Model model, String where) throws SQLException, ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return 0;
		}
		return provider.count(model, where);
	}

	public static long count(Connection conn, Model model, String where) throws SQLException,
			ModelNotFoundException {
		Provider provider = Database.getDefaultProvider();
		if (provider == null) {
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return 0;
		}
		return provider.count(conn, model, where);
	}

	/**
	 * Returns null without logging when no default provider exists, the only default-provider
	 * method here that writes no log entry.
	 */
	public static Where createWhere() {
		Provider provider = getDefaultProvider();
		if (provider != null) {
			return provider.createWhere();
		}
		return null;
	}

	public static void main(String[] args) {

	}
}
