/*
 * Base class for a data provider that maps models (table schemas) and query packages onto a
 * relational database through JDBC, leaving connecting, schema reads and the actual select,
 * insert, update and delete work to subclasses. Models and query packages are loaded lazily on
 * first access. Loading merges XML files under the config directory with what the data source
 * reports, and update times decide which side wins and which models must be saved back. Many
 * public overloads resolve a model by name or class, open a connection from getConnection,
 * delegate to an abstract Connection-taking method and close the connection afterwards; callers
 * that already hold a connection use the Connection overloads to share it. Static read helpers
 * turn ResultSet rows into Entity maps or reflectively filled objects. The protected helpers bind
 * parameters and build select, where, order-by and join text from model metadata, and they share a
 * foreign-key map that collects the joins a statement needs.
 */
package com.calrefen.data;

import com.calrefen.Document;
import com.calrefen.DocumentType;
import com.calrefen.KeyValuePair;
import com.calrefen.Path;
import com.calrefen.Result;
import com.calrefen.javascript.Json;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Element;

/**
 * 数据提供者
 *
 */
public abstract class Provider {

	// 替换的正则表达式
	// \\{([^}]((\\\\})|(\\\\')|(\\\\"))*)+\\}
	public static final Pattern REGEXP_WHERE = Pattern.compile("\\{([^}]((\\\\})|(\\\\')|(\\\\\"))*)+\\}");
	/**
	 * Matches a "key: value" pair where key and value are runs of non-space characters and the
	 * colon may be ASCII or fullwidth, with optional spaces or tabs around it; for "title : Name"
	 * group 1 is "title" and group 3 is "Name".
	 */
	public static final Pattern REGEXP_COMMENT = Pattern.compile("([\\S]+)[ \\t]*(:|：)[ \\t]*(\\S+)");
	/**
	 * Matches a "{$name}" placeholder case-insensitively and captures the word characters after
	 * the dollar sign; "{$Orders}" yields "Orders" in group 1.
	 */
	public static final Pattern PATTERN_QUERY_MODEL = Pattern.compile("\\{\\$([\\w_]+)\\}", Pattern.CASE_INSENSITIVE);
	/**
	 * Used with matches(), so the whole expression must be ":" or "?" followed by a quoted string
	 * whose closing quote is the same character as the opening one (the \1 back-reference);
	 * ":'abc'" matches, while ":abc" and ":'abc\"" do not.
	 */
	public static final Pattern PATTERN_WHERE_STRING = Pattern.compile("^[:?]('|\")(.|\\s)*\\1");

	/**
	 * Provider name; loadModels and loadQueryPackages use it as the subdirectory under
	 * Database.getConfigPath() that holds the "models" and "query" folders.
	 */
	private String name;

	/**
	 * Raw connection string as given to setConnectionString; the parsed key/value form lives in
	 * connectionStringMap.
	 */
	private String connectionString;

	/**
	 * Built only by setConnectionString, so it stays null until that setter has run.
	 */
	private Map<String, String> connectionStringMap;

	private String type;

	/**
	 * Case-insensitive map of models, null until loadModels first runs; getModels relies on the
	 * null state to trigger lazy loading.
	 */
	private Map<String, Model> models;

	/**
	 * Case-insensitive map of query packages, null until loadQueryPackages first runs;
	 * getQueryPackages relies on the null state to trigger lazy loading.
	 */
	private Map<String, QueryPackage> queryPackages;

	/**
	 * Configuration element whose "model" children name entity classes that loadModels turns into
	 * models.
	 */
	private Element config;

	/**
	 * Table-name prefix that getTableName prepends and getModelName strips, case-insensitively.
	 */
	private String prefix;

	/**
	 * When true, first(conn, queryText, params) logs each SQL text at debug level before parsing
	 * it.
	 */
	private boolean isDebug = false;

	/**
	 * Created on the first setAttribute call with case-insensitive keys, so getAttribute returns
	 * null until then.
	 */
	private Map<String, String> attributes;

	/**
	 * 获取数据模型
	 *
	 * @return
	 */
	public Map<String, Model> getModels() {
		// Loads on first access. If prepareModels throws before the map is created, models stays
		// null, null is returned and the next call retries. A failure after creation leaves a
		// partly filled map that is not reloaded.
		if (models == null) {
			try {
				loadModels();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (ModelNotFoundException e) {
				e.printStackTrace();
			}
		}
		return this.models;
	}

	/**
	 * 获取查询集合
	 *
	 * @return
	 */
	public Map<String, QueryPackage> getQueryPackages() {
		// Same lazy pattern as getModels: an exception from prepareQueryPackages leaves
		// queryPackages null, so null is returned and the next call retries the load.
		if (queryPackages == null) {
			try {
				loadQueryPackages();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return queryPackages;
	}

	/**
	 * 获取查询集合
	 *
	 * @param name
	 *            查询集合名称
	 * @return
	 */
	public QueryPackage getQueryPackage(String name) {
		// Returns null both when the package is unknown and when the packages could not be loaded.
		Map<String, QueryPackage> qps = getQueryPackages();
		if (qps != null) {
			return qps.get(name);
		}
		return null;
	}

	/**
	 * 添加查询集合
	 *
	 * @param qp
	 *            查询集合
	 */
	public void addQueryPackage(QueryPackage qp) {
		// A null package is ignored silently and a null name is logged; an empty name is accepted
		// and registers the default package.
		if (qp == null)
			return;

		// the default package's name is empty (QueryPackage.DEFAULT)
		if (qp.getName() == null) {
			Logger.error("Query package name is null.");
			return;
		}

		// The provider is attached before registration so the package refers back to this
		// provider. Going through getQueryPackages means a first call may trigger a full load of
		// all packages.
		qp.setProvider(this);
		// 加入查询列表
		getQueryPackages().put(qp.getName(), qp);
	}

	/**
	 * 获取数据查询方法
	 *
	 * @param packageName
	 *            查询包名称
	 * @param queryName
	 *            文档查询名称
	 * @return
	 * @throws SQLException
	 */
	public Query getQuery(String packageName, String queryName) throws SQLException {
		// Null and empty package names both select the package stored under the empty key, so
		// getQuery(null, "list") and getQuery("", "list") look in the same package.
		QueryPackage p = getQueryPackage(StringUtils.isNullOrEmpty(packageName) ? "" : packageName);
		if (p != null) {
			return p.getQuery(queryName);
		} else {
			return null;
		}
	}

	/**
	 * 获取提供者名称
	 *
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置提供者名称
	 *
	 * @param name
	 *            提供者名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取数据提供者类型
	 *
	 * @return
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置数据提供者类型
	 *
	 * @param type
	 *            数据提供者类型
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 获取数据库连接字符串
	 *
	 * @return 数据库连接字符串
	 */
	public String getConnectionString() {
		return connectionString;
	}

	/**
	 * 设置数据库连接字符串
	 *
	 * @param connectionString
	 *            数据库连接字符串
	 */
	public void setConnectionString(String connectionString) {
		this.connectionString = connectionString;
		// The map is rebuilt on every call, so keys from a previous connection string do not
		// survive; the string itself must not be null.
		connectionStringMap = new HashMap<String, String>();
		// Segments are split on ";" and each one at its first "=", so values may contain "=".
		// "Server=db;Pwd=a=b;flag;=x" gives Server→"db" and Pwd→"a=b"; "flag" (no "=") and "=x"
		// (empty key) are skipped. Later duplicate keys overwrite earlier ones.
		String[] ss = this.connectionString.split(";");
		for (String s : ss) {
			int i = s.indexOf("=");
			if (i > 0) {
				String k = s.substring(0, i);
				String v = s.substring(i + 1);
				connectionStringMap.put(k, v);
			}
		}
	}

	/**
	 * 获取连接字符串参数
	 *
	 * @param key
	 *            键
	 * @return
	 */
	public String getConnectionString(String key) {
		// Keys are matched case-sensitively. setConnectionString must have been called first,
		// because the map is created only there.
		return connectionStringMap.get(key);
	}

	/**
	 * 获取数据库前缀
	 *
	 * @return
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * 设置数据库前缀
	 *
	 * @param prefix
	 *            数据库前缀
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * 是否调试状态
	 *
	 * @return
	 */
	public boolean isDebug() {
		return isDebug;
	}

	/**
	 * 设置是否调试状态
	 *
	 * @param value
	 */
	public void setDebug(boolean value) {
		isDebug = value;
	}

	/**
	 * 设置提供者属性
	 *
	 * @param name
	 * @param value
	 */
	public void setAttribute(String name, String value) {
		if (attributes == null) {
			// Keys are case-insensitive, so setAttribute("Timeout", ...) and
			// getAttribute("timeout") refer to the same entry.
			attributes = new CaseInsensitiveMap<>();
		}
		attributes.put(name, value);
	}

	/**
	 * 获取提供者属性
	 *
	 * @param name
	 * @return
	 */
	public String getAttribute(String name) {
		if (attributes != null)
			return attributes.get(name);
		return null;
	}

	/**
	 * 提供者配置信息
	 *
	 * @return
	 */
	public Element getConfig() {
		return config;
	}

	public void setConfig(Element config) {
		this.config = config;
	}

	/**
	 * 加载数据表模型
	 */
	public void loadModels() throws SQLException, ModelNotFoundException {
		// The source's models drive the merge. A null map means the source keeps no models, so
		// file models are used as they are; a non-null map means any file model missing from it
		// must be saved back. Entries are removed as files or classes supersede them, and whatever
		// remains is loaded from the database at the end.
		Map<String, Model> dbModels = prepareModels(); // 获取数据源中的数据模型
		// An existing map is reused, so calling loadModels again merges into the models already
		// held.
		if (models == null) {
			models = new CaseInsensitiveMap<>();
		}

		// Collects models that are newer than the source copy or absent from it; each is passed to
		// saveModel once a connection is available.
		Map<String, Model> updateModels = new CaseInsensitiveMap<>();

		// Model XML files live in <configPath>/<provider name>/models.
		File path = new File(Database.getConfigPath() + File.separator + getName() + File.separator + "models");
		if (path.exists()) {
			File[] modelFiles = path.listFiles();
			for (File file : modelFiles) {
				// Only visible regular files with an "xml" extension, compared case-insensitively,
				// are read; "User.XML" qualifies and a hidden file does not.
				if (file.isFile() && !file.isHidden() && "xml".equalsIgnoreCase(Path.getExtension(file.getName()))) {
					Model model = Model.load(file);
					if (model != null) {
						model.setProvider(this);
						Model dbm = null; // 数据库模型
						// An empty source map is treated like a missing entry, so with an empty
						// non-null map every file model ends up in updateModels.
						if (dbModels != null && dbModels.size() > 0) {
							dbm = dbModels.get(model.getName());
						}

						if (dbm != null) {
							// When either update time is missing, the file model is neither used
							// nor saved, and the source copy stays in dbModels to be loaded from
							// the database.
							if (model.getUpdateTime() != null && dbm.getUpdateTime() != null) {
								// A positive t means the source copy is newer, zero means both
								// match, and a negative t means the file is newer. With a file
								// time of 1000 ms, a source time of 1000 gives 0 (use the file
								// model), 900 gives -100 (save the file model) and 1100 gives 100
								// (leave the source copy to be loaded).
								long t = dbm.getUpdateTime().getTime() - model.getUpdateTime().getTime();
								if (t == 0) {
									// 模型没有修改
									models.put(model.getName(), model);
									// Removing the entry keeps the final pass from reloading this
									// model from the database as well.
									dbModels.remove(model.getName());
								} else if (t < 0) {
									// 数据库中模型已过期
									updateModels.put(model.getName(), model);
									dbModels.remove(model.getName());
								}
							}
						} else {
							// A non-null dbModels without this name means the definition is not
							// stored in the source yet, so the model is queued for saving; a null
							// map means there is nothing to compare with.
							if (dbModels != null) {
								// 没有找到数据库模型，表明需要保存数据模型
								updateModels.put(model.getName(), model);
							} else {
								// 缺省没有数据模型，则添加该模型
								models.put(model.getName(), model);
							}
						}
					}
				}
			}
		}

		// 从类配置中读取模型
		if (config != null) {
			// Each configured "model" element carries a model name attribute and a "type"
			// attribute naming the entity class.
			List<?> nodes = config.selectNodes("model");
			if (nodes != null && nodes.size() > 0) {
				for (int i = 0; i < nodes.size(); i++) {
					Element modelNode = (Element) nodes.get(i);
					String modelName = modelNode.attributeValue("name");
					String cls = modelNode.attributeValue("type");

					// Elements without a type are skipped, and an unknown class is logged and
					// skipped rather than aborting the load.
					if (!StringUtils.isNullOrEmpty(cls)) {
						Class<?> clsObj;
						try {
							clsObj = Class.forName(cls);
						} catch (ClassNotFoundException e) {
							Logger.error("Can't find class %s, %s", cls, e.getMessage());
							clsObj = null;
						}
						if (clsObj != null) {
							// The model is built from the class under the configured name and
							// attached to this provider before its times are compared.
							Model model = Model.fromClass(clsObj, modelName);
							model.setProvider(this);

							// A class model that the source also holds is queued only when the
							// source copy is strictly older. Otherwise the source copy stays in
							// dbModels and is loaded from the database.
							if (dbModels != null && dbModels.size() > 0 && dbModels.containsKey(model.getName())) {
								Model dbm = dbModels.get(model.getName());
								if (model.getUpdateTime() != null && dbm.getUpdateTime() != null) {
									if (dbm.getUpdateTime().getTime() < model.getUpdateTime().getTime()) {
										// 数据库中模型已过期，需要更新
										updateModels.put(model.getName(), model);
										dbModels.remove(model.getName());
									}
								}
							} else {
								// 已经加入，则判断时间
								Model m1 = models.get(model.getName());
								// When a file model of the same name was already accepted, the
								// class model is queued only if it is strictly newer than that
								// file model.
								if (m1 != null && m1.getUpdateTime() != null && model.getUpdateTime() != null) {
									if (m1.getUpdateTime().getTime() < model.getUpdateTime().getTime()) {
										// A model already queued for saving is replaced only by a
										// strictly newer one. So between a file model and a class
										// model with equal times, the one queued first is kept.
										Model m2 = updateModels.get(model.getName());
										if (m2 == null) {
											// 需要更新
											updateModels.put(model.getName(), model);
										} else {
											if (m2 != null && model.getUpdateTime() != null && m2.getUpdateTime() != null) {
												// 判断新创建的模型是不是比更新的模型更新
												if (model.getUpdateTime().getTime() > m2.getUpdateTime().getTime()) {
													updateModels.put(model.getName(), model);
												}
											}
										}
									}
								} else {
									// When no file model was accepted, or a time is missing, the
									// class model is queued unless a queued model with the same
									// name is at least as new.
									Model m2 = updateModels.get(model.getName());
									if (m2 == null) {
										// 需要更新
										updateModels.put(model.getName(), model);
									} else {
										if (m2 != null && model.getUpdateTime() != null && m2.getUpdateTime() != null) {
											// 判断新创建的模型是不是比更新的模型更新
											if (model.getUpdateTime().getTime() > m2.getUpdateTime().getTime()) {
												updateModels.put(model.getName(), model);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Both final steps need a connection. If getConnection returns null, the remaining source
		// models are not loaded and the queued models are not saved.
		Connection conn = getConnection();
		if (conn != null) {
			if (dbModels != null && dbModels.size() > 0) {
				// 从数据库中获取到数据模型
				for (Map.Entry<String, Model> m : dbModels.entrySet()) {
					// The entries still left are source models that no file or class superseded,
					// including those whose source copy is newer; each is handed to the subclass
					// on the shared connection.
					getModel(conn, m.getValue());
				}
			}
			// 保存所有模型
			if (updateModels.size() > 0) {
				// Saves run after the database loads, through saveModel, which does not receive
				// this connection.
				for (Map.Entry<String, Model> m : updateModels.entrySet()) {
					saveModel(m.getValue());
				}
			}

			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The name comes from Model.getModelName. A model missing from the provider is created from
	 * the class and saved, as in getModel(Class, String).
	 */
	public Model getModel(Class<?> clsObj) throws SQLException, ModelNotFoundException {
		return getModel(clsObj, Model.getModelName(clsObj));
	}

	public Model getModel(String name) throws SQLException {
		// getModels() triggers the lazy load on the first call, so this lookup may run loadModels
		// and all of its database work.
		if (getModels() != null && getModels().containsKey(name)) {
			return getModels().get(name);
		}

		// Names not in the loaded map are read straight from the database on a fresh connection.
		// The model found is returned, but this method does not add it to the models map.
		Connection conn = getConnection();
		if (conn != null) {
			Model model = getModel(conn, name);
			// 关闭数据库
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return model;
		} else {
			// A null connection is logged and yields null, the same result as an unknown model.
			Logger.debug("Get database connection failure!");
			return null;
		}
	}

	/**
	 * 获取数据表结构
	 *
	 * @param clsObj
	 *            模型类，找不到模型时根据该类创建并保存模型
	 * @param name
	 *            模型名称
	 * @return
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public Model getModel(Class<?> clsObj, String name) throws SQLException, ModelNotFoundException {
		// The cached map and then the database are searched first; the class is used only if both
		// miss.
		Model model = getModel(name);
		if (model == null) {
			// 根据类获取模型，并保存该模型
			model = Model.fromClass(clsObj, name);
			saveModel(model);
			return getModel(model.getName());
		}

		return model;
	}

	/**
	 * Same as getModel(Class), but every lookup uses the caller's connection and bypasses the
	 * models map.
	 */
	public Model getModel(Connection conn, Class<?> clsObj) throws SQLException, ModelNotFoundException {
		return getModel(conn, clsObj, Model.getModelName(clsObj));
	}

	public Model getModel(Connection conn, Class<?> clsObj, String name)
			throws SQLException, ModelNotFoundException {
		// The abstract getModel(conn, name) is asked directly, without consulting the models map.
		Model model = getModel(conn, name);
		if (model == null) {
			// 根据类获取模型，并保存该模型
			model = Model.fromClass(clsObj, name);
			// saveModel does not take the connection, so the save may run on another connection
			// before the model is read back on this one.
			saveModel(model);
			return getModel(conn, model.getName());
		}

		return model;
	}

	/**
	 * 加载全部查询方法集合
	 *
	 * @throws SQLException
	 */
	public void loadQueryPackages() throws SQLException {
		// Called before the map is created, so an exception here leaves queryPackages null and
		// getQueryPackages will retry later.
		Map<String, QueryPackage> dbQueryPackages = prepareQueryPackages(); // 获取数据源中的查询方法
		// The map must exist before any addQueryPackage call, because addQueryPackage goes through
		// getQueryPackages, which would otherwise start another load.
		if (queryPackages == null) {
			queryPackages = new CaseInsensitiveMap<>();
		}

		// Query package XML files live in <configPath>/<provider name>/query.
		File path = new File(Database.getConfigPath() + File.separator + getName() + File.separator + "query");
		if (path.exists()) {
			File[] files = path.listFiles();
			for (File file : files) {
				if (file.isFile() && !file.isHidden() && "xml".equalsIgnoreCase(Path.getExtension(file.getName()))) {
					// Only visible regular ".xml" files are considered, and each is loaded with
					// this provider passed in.
					QueryPackage queryPackage = QueryPackage.load(file, this);
					if (queryPackage != null) {
						QueryPackage dbQP = null; // 数据库查询包
						if (dbQueryPackages != null && dbQueryPackages.size() > 0) {
							dbQP = dbQueryPackages.get(queryPackage.getName());
						}

						if (dbQP != null) {
							if (queryPackage.getUpdateTime() != null && dbQP.getUpdateTime() != null) {
								// Unlike models, a file package is used when it is as new as or
								// newer than the source copy (t <= 0). If the source copy is
								// newer, or a time is missing, the source copy stays in
								// dbQueryPackages and is reloaded from the database below.
								long t = dbQP.getUpdateTime().getTime() - queryPackage.getUpdateTime().getTime();
								if (t <= 0) {
									// 查询包没有修改，或数据库中的查询包已过期
									queryPackages.put(queryPackage.getName(), queryPackage);
									dbQueryPackages.remove(queryPackage.getName());
								}
							}
						} else {
							// 没有找到数据库查询包，直接使用文件中的查询包
							queryPackages.put(queryPackage.getName(), queryPackage);
						}
					}
				}
			}
		}

		Connection conn = getConnection();
		if (conn != null) {
			// The packages left here are those no file superseded; each is read again by name from
			// the database on the shared connection.
			if (dbQueryPackages != null && dbQueryPackages.size() > 0) {
				// 从数据库中获取到查询包，保存到文件并加入查询列表
				for (Map.Entry<String, QueryPackage> m : dbQueryPackages.entrySet()) {
					QueryPackage qp = null;
					try {
						// A package that fails to parse is printed and skipped, and the others are
						// still loaded.
						qp = getQueryPackage(conn, m.getValue().getName());
					} catch (QueryParseException e) {
						e.printStackTrace();
					}
					if (qp != null) {
						// The provider is set before save and registration, so the package refers
						// to this provider throughout.
						qp.setProvider(this);
						qp.save();
						addQueryPackage(qp);
					}
				}
			}

			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 填充对象实体集合
	 *
	 * @param rs
	 *            数据读取器
	 * @param entities
	 *            实体集合
	 * @param model
	 *            数据表模型
	 * @param entityType
	 *            实体类型
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	public static <T> void read(ResultSet rs, EntitySet<T> entities, Model model, Class<T> entityType) throws SQLException {
		// Reads from the current cursor position to the end, so rows the caller has already
		// consumed are not included.
		while (rs.next()) {
			// The exact Entity class builds map-style entities that carry the model. Any other
			// type, including Entity subclasses, is instantiated reflectively and filled field by
			// field.
			if (entityType.equals(Entity.class)) {
				Entity entity = new Entity();
				if (model != null) {
					entity.setModel(model);
				}
				read(rs, entity);
				entities.add((T) entity);
			} else {
				T instance = ClassUtils.createInstance(entityType);
				if (instance != null) {
					read(rs, instance);
				}
				// When createInstance returns null, a null element is still added, so the set
				// keeps one element per row.
				entities.add(instance);
			}
		}
		// The count is the set's size after the loop, so elements already in the set before the
		// call are included.
		entities.setCount(entities.size());
	}

	/**
	 * 从结果集中读取当前行数据,并填充到映射集合中
	 *
	 * @param rs
	 *            结果集
	 * @param map
	 *            字段映射集合
	 * @return 映射集合
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> read(ResultSet rs, Map<String, Object> map) throws SQLException {
		// Every column of the current row is copied; the cursor is not moved here.
		ResultSetMetaData metaData = rs.getMetaData();
		for (int index = 1; index <= metaData.getColumnCount(); index++) {
			// Keys are the metadata column names, so when two columns share a name only the later
			// value remains in the map.
			String columnName = metaData.getColumnName(index);
			Object value = read(rs, metaData, index);
			// JSON expansion applies only to Entity maps whose model names an entity type. Plain
			// maps receive values exactly as read(rs, metaData, index) returns them.
			if (map instanceof Entity) {
				Entity e = (Entity) map;
				if (e.getModel() != null && value != null && value instanceof String) {
					Class<?> entityType = e.getModel().getEntityType();
					if (entityType != null) {
						// The entity field is looked up by the column name as written or by
						// StringUtils.toCamelCase of it.
						java.lang.reflect.Field f = ClassUtils.getField(entityType, columnName, StringUtils.toCamelCase(columnName));
						// Only array, Collection and Map fields are candidates for conversion.
						if (f != null && (f.getType().isArray() || Collection.class.isAssignableFrom(f.getType()) || Map.class.isAssignableFrom(f.getType()))) {
							String json = (String) value;
							// 先判断是否为JSON对象字符串
							if (Json.isJsonObject(json)) {
								value = Json.fromJson(json, f.getType());
							}
						}
					}
				}
			}
			map.put(columnName, value);
		}
		return map;
	}

	/**
	 * 填充对象实体
	 *
	 * @param rs
	 *            数据读取器
	 * @param instance
	 *            填充数据对象实体
	 * @return 对象实体
	 */
	public static Object read(ResultSet rs, Object instance) {
		// A null instance returns null. A class without fields also returns null, even though the
		// instance exists.
		if (instance == null) {
			return null;
		}

		// 获取对象中的字段属性值
		List<java.lang.reflect.Field> fields = ClassUtils.getFields(instance.getClass());

		if (fields == null || fields.size() == 0) {
			return null;
		}

		// Holds the field matched for the current column; it is reset before each column so an
		// unmatched column does not reuse the previous match.
		java.lang.reflect.Field field = null;

		try {
			ResultSetMetaData metaData = rs.getMetaData();
			for (int index = 1; index <= metaData.getColumnCount(); index++) {
				String columnName = metaData.getColumnName(index);

				field = null;
				for (java.lang.reflect.Field f : fields) {
					// The first field whose name equals the column name or its camel-case form,
					// ignoring case, wins. Columns with no matching field are skipped.
					if (f.getName().equalsIgnoreCase(columnName) || f.getName().equalsIgnoreCase(StringUtils.toCamelCase(columnName))) {
						field = f;
						break;
					}
				}

				if (field != null) {
					// Required because fields are set directly, including private ones.
					field.setAccessible(true);
					// 获取字段类型
					int columnType = metaData.getColumnType(index);

					// 二进制大对象
					if (columnType == Types.BLOB) {
						// A null or zero-length blob leaves the field unchanged. InputStream
						// fields get the blob's stream, byte[] fields its bytes and String fields
						// the bytes decoded as UTF-8; fields of other types are left unchanged.
						Blob blob = rs.getBlob(columnName);
						if (blob != null && blob.length() > 0) {
							if (field.getType().equals(InputStream.class)) {
								field.set(instance, blob.getBinaryStream());
							} else if (field.getType().isArray() && field.getType().getComponentType().equals(byte.class)) {
								field.set(instance, blob.getBytes(1, (int) blob.length()));
							} else if (field.getType().equals(String.class)) {
								field.set(instance, new String(blob.getBytes(1, (int) blob.length()), "utf-8"));
							}
						}
						// Each type branch ends with continue, so a column is handled by at most
						// one branch.
						continue;
					}

					// 字符型、数值型、布尔型、大文本
					if (columnType == Types.LONGNVARCHAR || columnType == Types.NVARCHAR || columnType == Types.LONGVARCHAR || columnType == Types.VARCHAR || columnType == Types.CLOB
							|| columnType == Types.NUMERIC || columnType == Types.DECIMAL || columnType == Types.INTEGER || columnType == Types.SMALLINT || columnType == Types.FLOAT || columnType == Types.REAL || columnType == Types.DOUBLE
							|| columnType == Types.BIT || columnType == Types.BIGINT || columnType == Types.BOOLEAN) {
						// Blank text leaves the field at its existing value. Otherwise the column
						// text is converted to the field's type by ClassUtils.valueOf.
						if (!StringUtils.isBlankString(rs.getString(columnName))) {
							field.set(instance, ClassUtils.valueOf(rs.getString(columnName), field.getType()));
						}
						continue;
					}

					// 日期型
					if (columnType == Types.DATE || columnType == Types.TIMESTAMP) {
						// Only fields declared exactly as java.util.Date are set, and they receive
						// the column as a Timestamp.
						if (Date.class.equals(field.getType())) {
							field.set(instance, rs.getTimestamp(columnName));
						}
						continue;
					}

					// 定长字符型
					if (columnType == Types.CHAR || columnType == Types.NCHAR) {
						// Fixed-length text fills only primitive char fields, using the first
						// character; an empty or null value leaves the field unchanged.
						if (field.getType().equals(char.class)) {
							String s = rs.getString(columnName);
							if (s != null && s.length() > 0) {
								field.set(instance, s.charAt(0));
							}
						}
						continue;
					}

					// Columns of any other SQL type are logged and left unset.
					Logger.debug("Can't support this type.");
				}
			}
		} catch (Exception e) {
			// Any exception stops the column loop. Fields set before it keep their values, and the
			// partly filled instance is still returned.
			Logger.debug(e.getMessage());
		}

		return instance;
	}

	/**
	 * 获取当前光标位置返回的数据集值
	 *
	 * @param rs
	 *            结果集
	 * @param metaData
	 *            结果集元数据
	 * @param i
	 *            光标位置（注意，与数组位置不一样，从1开始）
	 * @return 参数值
	 * @throws SQLException
	 */
	public static Object read(ResultSet rs, ResultSetMetaData metaData, int i) throws SQLException {
		// The column index is 1-based, as in JDBC.
		int columnType = metaData.getColumnType(i);

		// getObject is read first so that SQL NULL comes back as null; the typed getters below
		// would turn NULL into 0 or false.
		Object value = rs.getObject(i);
		if (value == null) return null;

		// 字符型
		if (columnType == Types.LONGNVARCHAR || columnType == Types.NCHAR || columnType == Types.CHAR || columnType == Types.NVARCHAR || columnType == Types.LONGVARCHAR || columnType == Types.VARCHAR) {
			// Text columns are returned as the driver's object.
			return value;
		}

		// 数值类型（有小数部分时返回浮点数，否则返回长整数）
		if (columnType == Types.NUMERIC || columnType == Types.DECIMAL || columnType == Types.FLOAT || columnType == Types.REAL || columnType == Types.DOUBLE) {
			// Decimal values are converted to double, whether they arrive as BigDecimal or through
			// getDouble.
			double numberValue = value instanceof BigDecimal ? ((BigDecimal) value).doubleValue() : rs.getDouble(i);
			// Values with a fractional part stay Double and whole values become Long. 12.5 % 12 =
			// 0.5 returns 12.5; 12.0 % 12 = 0 returns 12L; zero skips the test and returns 0L; 0.5
			// gives 0.5 % 0 = NaN, which is not 0, so 0.5 is returned.
			if (numberValue != 0 && numberValue % (long) numberValue != 0)
				return numberValue;
			else
				return (long) numberValue;
		}

		// 整型
		if (columnType == Types.INTEGER) {
			return rs.getInt(i);
		}

		// 整型
		if (columnType == Types.SMALLINT) {
			return rs.getShort(i);
		}

		// 布尔型
		if (columnType == Types.BIT || columnType == Types.BOOLEAN) {
			return rs.getBoolean(i);
		}

		// 整型
		if (columnType == Types.BIGINT) {
			return rs.getLong(i);
		}

		// 日期型
		if (columnType == Types.DATE || columnType == Types.TIMESTAMP) {
			// For DATE and TIMESTAMP columns the driver's object must be a Timestamp.
			return (Timestamp) value;
		}

		// 二进制大对象
		if (columnType == Types.BLOB) {
			// Returns the blob's bytes, or null when the blob is empty.
			Blob blob = rs.getBlob(i);
			byte[] bytes = null;
			if (blob.length() > 0) {
				bytes = blob.getBytes(1, (int) blob.length());
			}
			return bytes;
		}

		// Clob类型处理
		if (columnType == Types.CLOB) {
			// The CLOB is copied character by character into a String. An IOException is printed
			// and the text read so far is returned.
			Reader characterStream = ((Clob) value).getCharacterStream();
			BufferedReader reader = new BufferedReader(characterStream);
			StringBuffer result = new StringBuffer();
			try {
				int c;
				while ((c = reader.read()) != -1) {
					result.append((char) c);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result.toString();
		}

		// Any other SQL type is returned as the driver's object.
		return value;
	}

	/**
	 * 将当前游标的位置的数据填充到实体对象
	 *
	 * @param rs
	 *            结果集
	 * @return 实体对象
	 */
	public static Entity read(ResultSet rs) {
		// Moves the cursor one row forward and returns null when there is no further row.
		return read(rs, (Model) null);
	}

	/**
	 * 将当前游标的位置的数据填充到实体对象
	 *
	 * @param rs
	 *            结果集
	 * @param model
	 *            数据表模型
	 * @return 实体对象
	 */
	public static Entity read(ResultSet rs, Model model) {
		try {
			// Advances the cursor, so repeated calls walk through the rows one at a time. A
			// SQLException is printed and reported as null, the same as running out of rows.
			if (rs.next()) {
				Entity entity = new Entity();
				if (model != null) {
					entity.setModel(model);
				}
				read(rs, entity);

				return entity;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 将当前游标的位置的数据填充到实体类型实例
	 *
	 * @param rs
	 *            数据读取器
	 * @param entityType
	 *            实体类型
	 * @return 实体实例
	 */
	@SuppressWarnings("unchecked")
	public static <T> T read(ResultSet rs, Class<T> entityType) {
		try {
			if (rs.next()) {
				// Returns null when there is no row, on SQLException, or when createInstance
				// cannot build the type.
				T instance = ClassUtils.createInstance(entityType);
				if (instance != null) {
					read(rs, instance);
				}

				return instance;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 查询数据
	 *
	 * @param modelName
	 *            数据库模型名称字符串
	 * @param fields
	 *            查询字段字符串
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @return 实体集合
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public EntitySet<Entity> selects(String modelName, String fields, String where, String orderBy) throws SQLException, ModelNotFoundException {
		// A page and page size of 0 mean no paging.
		return selects(modelName, fields, where, orderBy, 0, 0);
	}

	/**
	 * 查询数据
	 *
	 * @param modelName
	 *            数据库模型名称字符串
	 * @param fields
	 *            查询字段字符串
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @param page
	 *            第n页，0表示没有分页
	 * @param pageSize
	 *            每页大小，0表示没有分页
	 * @return 实体集合
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public EntitySet<Entity> selects(String modelName, String fields, String where, String orderBy, int page, int pageSize) throws SQLException, ModelNotFoundException {
		// The model is resolved through the cached map or the database. An unknown name is logged
		// and returns null instead of throwing.
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");

			return null;
		}

		return selects(model, fields, where, orderBy, page, pageSize);
	}

	/**
	 * 查询数据
	 *
	 * @param model
	 *            模型
	 * @param fields
	 *            查询字段字符串
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @param page
	 *            第n页，0表示没有分页
	 * @param pageSize
	 *            每页大小，0表示没有分页
	 * @return 实体集合
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public EntitySet<Entity> selects(Model model, String fields, String where, String orderBy, int page, int pageSize) throws SQLException, ModelNotFoundException {
		if (model == null) {
			Logger.debug("Model can't be null");
			return null;
		}

		// A new connection is opened for each call and closed in the finally block, whatever the
		// outcome.
		Connection conn = this.getConnection();

		if (conn != null) {
			try {
				return selects(conn, model, fields, where, orderBy, page, pageSize, Entity.class);
			} catch (ModelNotFoundException e1) {
				// Exceptions are rethrown unchanged; the finally block still closes the
				// connection.
				throw e1;
			} catch (SQLException e2) {
				throw e2;
			} finally {
				// Close failures are logged and not propagated, so they do not replace the query's
				// result or exception.
				try {
					conn.close();
				} catch (SQLException e) {
					Logger.error("Close connection error:%s", e.getMessage());
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return null;
		}
	}

	/**
	 * 查询数据
	 *
	 * @param modelName
	 *            数据库模型名称字符串
	 * @param fields
	 *            查询字段字符串
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @param resultObj
	 *            数据集中的值
	 * @return EntitySet<resultObj> 集合
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public <T> EntitySet<T> selects(String modelName, String fields, String where, String orderBy, Class<T> resultObj) throws SQLException, ModelNotFoundException {
		return selects(modelName, fields, where, orderBy, 0, 0, resultObj);
	}

	/**
	 * 查询数据
	 *
	 * @param modelClass
	 *            模型类
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @param page
	 *            第n页，0表示没有分页
	 * @param pageSize
	 *            每页大小，0表示没有分页
	 * @return 实体集合
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public <T> EntitySet<T> selects(Class<T> modelClass, String where, String orderBy, int page, int pageSize) throws SQLException, ModelNotFoundException {
		// getModel(Class) creates and saves the model when it is missing, so this overload can
		// change the stored schema before querying. All columns are selected with "*".
		Model model = getModel(modelClass);
		Connection conn = this.getConnection();

		if (conn != null) {
			try {
				return selects(conn, model, "*", where, orderBy, page, pageSize, modelClass);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} catch (SQLException e2) {
				throw e2;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					Logger.error("Close connection error:%s", e.getMessage());
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return null;
		}
	}

	/**
	 * 查询数据
	 *
	 * @param modelName
	 *            数据库模型名称字符串
	 * @param fields
	 *            查询字段字符串
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @param page
	 *            第n页，0表示没有分页
	 * @param pageSize
	 *            每页大小，0表示没有分页
	 * @param resultObj
	 *            数据集中的值
	 * @return EntitySet<resultObj> 集合
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public <T> EntitySet<T> selects(String modelName, String fields, String where, String orderBy, int page, int pageSize, Class<T> resultObj) throws SQLException, ModelNotFoundException {
		// Unknown names are logged and return null, as in the Entity overload.
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return null;
		}

		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return selects(conn, model, fields, where, orderBy, page, pageSize, resultObj);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} catch (SQLException e2) {
				throw e2;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					Logger.error("Close connection error:%s", e.getMessage());
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return null;
		}
	}

	/**
	 * 查询数据
	 *
	 * @param conn
	 *            数据库连接
	 * @param model
	 *            模型
	 * @param fields
	 *            查询字段字符串
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @param page
	 *            第n页，0表示没有分页
	 * @param pageSize
	 *            每页大小，0表示没有分页
	 * @param resultObj
	 *            数据集中的值
	 * @return 实体集合
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public abstract <T> EntitySet<T> selects(Connection conn, Model model, String fields, String where, String orderBy, int page, int pageSize, Class<T> resultObj) throws ModelNotFoundException, SQLException;

	/**
	 * 获取数据源中的全部数据模型
	 *
	 * @return 数据模型集合
	 * @throws SQLException
	 */
	public abstract Map<String, Model> prepareModels() throws SQLException;

	/**
	 * 获取数据库全部模型名称
	 *
	 * @return
	 * @throws SQLException
	 */
	public abstract List<String> getModelNames() throws SQLException;

	/**
	 * 获取数据表结构
	 *
	 * @param conn
	 *            数据库连接
	 * @param name
	 *            模型名称
	 * @return
	 */
	public abstract Model getModel(Connection conn, String name);

	/**
	 * 获取数据表结构
	 *
	 * @param conn
	 *            数据库连接
	 * @param model
	 *            模型对象
	 * @return
	 */
	public abstract Model getModel(Connection conn, Model model);

	/**
	 * 保存模型
	 *
	 * @param model
	 *            模型
	 * @return
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public abstract Result<?> saveModel(Model model) throws SQLException, ModelNotFoundException;

	/**
	 * 获取数据源中的全部查询包
	 *
	 * @return
	 * @throws SQLException
	 */
	public abstract Map<String, QueryPackage> prepareQueryPackages() throws SQLException;

	/**
	 * 获取数据库查询集合
	 *
	 * @param conn
	 *            数据库链接
	 * @param name
	 *            查询集合名称
	 * @return
	 * @throws QueryParseException
	 */
	public abstract QueryPackage getQueryPackage(Connection conn, String name) throws QueryParseException;

	/**
	 * 查询文档
	 *
	 * @param type
	 *            查询文档类型
	 * @return
	 */
	public abstract Document getDocument(DocumentType type);

	/**
	 * 创建查询条件生成器
	 *
	 * @return
	 */
	public abstract Where createWhere();

	/**
	 * 获取字符串表示形式
	 *
	 * @param value
	 *            值
	 * @return
	 */
	public abstract String getStringValue(Object value);


	/**
	 * 获取字段格式化字符串
	 *
	 * @param fieldName
	 *            字段名称
	 * @param alias
	 *            字段别名
	 * @return
	 */
	public abstract String formatFieldName(String fieldName, String alias);

	/**
	 * 获取数据记录数
	 *
	 * @return
	 * @throws SQLException
	 */
	public abstract long count(Connection conn, Model model, String where) throws SQLException, ModelNotFoundException;

	/**
	 * 获取数据库连接对象
	 *
	 * @return
	 * @throws SQLException
	 */
	public abstract Connection getConnection() throws SQLException;

	/**
	 * 创建查询对象
	 *
	 * @param type
	 *            查询类型
	 * @param name
	 *            查询名称
	 * @param query
	 *            查询脚本
	 * @return
	 */
	public abstract Query createQuery(QueryType type, String name, String query);

	/**
	 * 插入新数据
	 *
	 * @param conn
	 *            数据库连接
	 * @param model
	 *            模型
	 * @param data
	 *            数据值
	 * @return
	 * @throws ModelNotFoundException
	 */
	public abstract <T> Result<T> insert(Connection conn, Model model, T data) throws ModelNotFoundException;

	/**
	 * 更新数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param model
	 *            更新的模型
	 * @param data
	 *            更新的数据
	 * @param where
	 *            更新的条件
	 * @return
	 * @throws ModelNotFoundException
	 */
	public abstract <T> Result<T> update(Connection conn, Model model, T data, String where) throws ModelNotFoundException;

	/**
	 * 删除数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param model
	 *            模型
	 * @param where
	 *            删除的条件
	 * @return Integer 表示影响的行数
	 * @throws ModelNotFoundException
	 */
	public abstract Result<Integer> delete(Connection conn, Model model, String where) throws ModelNotFoundException;

	/**
	 * 删除数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param model
	 *            模型对象
	 * @param data
	 *            删除的实体数据
	 * @param where
	 *            条件（如果该项不为null，则与实体数据作为联合条件）
	 * @return
	 * @throws ModelNotFoundException
	 */
	public abstract <T> Result<Integer> delete(Connection conn, Model model, T data, String where) throws ModelNotFoundException;

	/**
	 * 查询是否存在的数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param model
	 *            模型对象
	 * @param data
	 *            数据对象
	 * @return
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public abstract <T> boolean exists(Connection conn, Model model, T data) throws SQLException, ModelNotFoundException;

	/**
	 * 格式化日期值
	 *
	 * @param value
	 *            日期值
	 * @return
	 */
	protected abstract String formatDate(String value);

	/**
	 * 解析查询字段
	 *
	 * @param model
	 *            模型
	 * @param fields
	 *            查询字段字符串
	 * @param foreignKeys
	 *            关联的外键
	 * @return
	 * @throws ModelNotFoundException
	 */
	protected abstract String parseFields(Model model, String fields, Map<String, ForeignKey> foreignKeys) throws ModelNotFoundException;

	/**
	 * 解析查询语句
	 *
	 * @param sqlText
	 *            语句
	 * @param filterData
	 *            过滤数据
	 * @return
	 * @throws SQLException
	 */
	protected String parseSqlText(String sqlText, Map<String, Object> filterData) throws ModelNotFoundException, QueryParseException, SQLException {
		// The query text is handed to QueryParser together with this provider.
		QueryParser parser = new QueryParser(this, sqlText);
		try {
			return parser.parse(filterData);
		} catch (ProviderNotFoundException e) {
			e.printStackTrace();
			// When the parser cannot find a provider, the trace is printed and the text is
			// returned unchanged, so any placeholders reach the database as written.
			return sqlText;
		}
	}

	/**
	 * 添加数据
	 *
	 * @param modelName
	 *            数据表模型
	 * @param data
	 *            添加的数据
	 * @return 表示新操作是否成功
	 */
	public Result<?> insert(String modelName, Map<String, ?> data) throws SQLException, ModelNotFoundException {
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			// An unknown model yields a failed Result carrying the message rather than an
			// exception.
			return new Result<Integer>(false, "Can't found model " + modelName + "!");
		}

		return insert(model, data);
	}

	/**
	 * 添加数据
	 *
	 * @param model
	 *            数据表模型
	 * @param data
	 *            添加的数据
	 * @return 表示新操作是否成功
	 */
	public Result<?> insert(Model model, Map<String, ?> data) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				// With a Map argument this call binds to the generic abstract insert, with T being
				// the map type.
				return insert(conn, model, data);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					// Close failures are ignored silently here.
					conn.close();
				} catch (SQLException e) {
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return new Result<Integer>(false, "Get database connection failure!");
		}
	}

	/**
	 * 添加数据数据
	 *
	 * @param data
	 *            新增的实体对象
	 * @return 表示新增操作的结果
	 */
	public <T> Result<T> insert(T data) throws SQLException, ModelNotFoundException {
		// A null entity gives a failed Result without a message.
		if (data == null) {
			return new Result<T>(false);
		}

		// The model is derived from the entity's class and is created and saved when missing.
		Model model = getModel(data.getClass());

		return insert(model, data);
	}

	/**
	 * 添加数据数据
	 *
	 * @param modelName
	 *            模型名称
	 * @param data
	 *            新增的实体对象
	 * @return 表示新增操作的结果
	 */
	public <T> Result<T> insert(String modelName, T data) throws SQLException, ModelNotFoundException {
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			// Unlike the map overload, an unknown model name throws ModelNotFoundException instead
			// of returning a failed Result.
			throw new ModelNotFoundException("Can't found model " + modelName + "!");
		}

		return insert(model, data);
	}

	/**
	 * 添加数据数据
	 *
	 * @param model
	 *            模型
	 * @param data
	 *            新增的实体对象
	 * @return 表示新增操作的结果
	 */
	public <T> Result<T> insert(Model model, T data) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return insert(conn, model, data);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return new Result<T>(false, "Get database connection failure!");
		}
	}

	/**
	 * 添加数据数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param data
	 *            新增的实体对象
	 * @return 表示新增操作的结果
	 */
	public <T> Result<T> insert(Connection conn, T data) throws SQLException, ModelNotFoundException {
		if (data == null) {
			return new Result<T>(false);
		}

		// The model lookup through getModel(Class) may open its own connections; only the insert
		// itself uses the caller's connection.
		Model model = getModel(data.getClass());

		return insert(conn, model, data);
	}

	/**
	 * 添加数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param modelName
	 *            数据表模型
	 * @param data
	 *            添加的数据
	 * @return 表示新操作是否成功
	 */
	public Result<?> insert(Connection conn, String modelName, Map<String, ?> data) throws ModelNotFoundException {

		// The model is read through the caller's connection with the abstract getModel, bypassing
		// the models map.
		Model model = getModel(conn, modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return new Result<Integer>(false, "Can't found model " + modelName + "!");
		}

		return insert(conn, model, data);
	}

	/**
	 * 添加数据数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param modelName
	 *            模型名称
	 * @param data
	 *            新增的实体对象
	 * @return 表示新增操作的结果
	 */
	public <T> Result<?> insert(Connection conn, String modelName, T data) throws ModelNotFoundException {
		Model model = getModel(conn, modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return new Result<T>(false, "Can't found model " + modelName + "!");
		}

		return insert(conn, model, data);
	}

	/**
	 * 更新数据
	 *
	 * @param modelName
	 *            要更新的模型
	 * @param data
	 *            更新的数据
	 * @param where
	 *            更新的数据所满足的条件
	 * @return 表示更新操作成功与否
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public Result<?> update(String modelName, Map<String, ?> data, String where) throws SQLException, ModelNotFoundException {
		// An unknown model gives a failed Result. The where string is passed through to the
		// implementation.
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return new Result<Integer>(false, "Can't found model " + modelName + "!");
		}

		return update(model, data, where);
	}

	/**
	 * 更新数据
	 *
	 * @param model
	 *            要更新的模型
	 * @param data
	 *            更新的数据
	 * @param where
	 *            更新的数据所满足的条件
	 * @return 表示更新操作成功与否
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public Result<?> update(Model model, Map<String, ?> data, String where) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return update(conn, model, data, where);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return new Result<Integer>(false, "Get database connection failure!");
		}
	}

	/**
	 * 更新数据
	 *
	 * @param conn
	 *            要更新的数据库链接
	 * @param modelName
	 *            要更新的模型名称
	 * @param data
	 *            更新的数据
	 * @param where
	 *            更新的数据所满足的条件
	 * @return 表示更新操作成功与否
	 * @throws ModelNotFoundException
	 */
	public Result<?> update(Connection conn, String modelName, Map<String, ?> data, String where) throws ModelNotFoundException {
		Model model = getModel(conn, modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return new Result<Integer>(false, "Can't found model " + modelName + "!");
		}

		return update(conn, model, data, where);
	}

	/**
	 * 更新实体数据
	 *
	 * @param data
	 *            更新的实体数据
	 * @return 表示更新操作成功与否
	 */
	public <T> Result<T> update(T data) throws SQLException, ModelNotFoundException {
		if (data == null) {
			return new Result<T>(false);
		}

		Model model = getModel(data.getClass());

		return update(model, data);
	}

	/**
	 * 更新实体数据
	 *
	 * @param modelName
	 *            更新的模型名称
	 * @param data
	 *            更新的实体数据
	 * @return 表示更新操作成功与否
	 */
	public <T> Result<T> update(String modelName, T data) throws SQLException, ModelNotFoundException {
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return new Result<T>(false, "Can't found model " + modelName + "!");
		}

		return update(model, data);
	}

	/**
	 * 更新实体数据
	 *
	 * @param model
	 *            更新的模型
	 * @param data
	 *            更新的实体数据
	 * @return 表示更新操作成功与否
	 */
	public <T> Result<T> update(Model model, T data) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				// A null where string leaves it to the implementation to pick the row from the
				// entity data.
				return update(conn, model, data, null);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return new Result<T>(false, "Get database connection failure!");
		}
	}

	/**
	 * 更新实体数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param data
	 *            更新的实体数据
	 * @return 表示更新操作成功与否
	 */
	public <T> Result<T> update(Connection conn, T data) throws SQLException, ModelNotFoundException {
		if (data == null) {
			return new Result<T>(false);
		}

		// The model lookup uses the caller's connection and creates and saves the model from the
		// class when it is missing.
		Model model = getModel(conn, data.getClass());

		return update(conn, model, data, null);
	}

	/**
	 * 保存单一数据
	 *
	 * @param modelName
	 *            要保存的数据表模型
	 * @param data
	 *            要保存的数据
	 * @return 表示保存操作成功与否
	 */
	public Result<?> save(String modelName, Map<String, ?> data) throws SQLException, ModelNotFoundException {
		// An existence check decides between update and insert. The check and the write each open
		// their own connection, and the update passes a null where so the row is picked from the
		// data.
		return exists(modelName, data) ? update(modelName, data, null) : insert(modelName, data);
	}

	/**
	 * 保存单一数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param modelName
	 *            要保存的数据表模型
	 * @param data
	 *            要保存的数据
	 * @return 表示保存操作成功与否
	 */
	public Result<?> save(Connection conn, String modelName, Map<String, ?> data) throws SQLException, ModelNotFoundException {
		// Here the check and the write share the caller's connection.
		return exists(conn, modelName, data) ? update(conn, modelName, data, null) : insert(conn, modelName, data);
	}

	/**
	 * 保存单一数据
	 *
	 * @param model
	 *            要保存的数据表模型
	 * @param data
	 *            要保存的数据
	 * @return 表示保存操作成功与否
	 */
	public Result<?> save(Model model, Map<String, ?> data) throws SQLException, ModelNotFoundException {
		return exists(model, data) ? update(model, data, null) : insert(model, data);
	}

	/**
	 * 保存单一数据
	 *
	 * @param conn
	 *            数据库连接
	 * @param model
	 *            要保存的数据表模型
	 * @param data
	 *            要保存的数据
	 * @return 表示保存操作成功与否
	 */
	public Result<?> save(Connection conn, Model model, Map<String, ?> data) throws SQLException, ModelNotFoundException {
		return exists(conn, model, data) ? update(conn, model, data, null) : insert(conn, model, data);
	}

	/**
	 * 保存单一数据
	 *
	 * @param model
	 *            要保存的数据表模型
	 * @param data
	 *            要保存的数据实体
	 * @return 表示保存操作成功与否
	 */
	public <T> Result<T> save(Model model, T data) throws SQLException, ModelNotFoundException {
		return exists(model, data) ? update(model, data) : insert(model, data);
	}

	/**
	 * 保存单一数据
	 *
	 * @param conn
	 *            数据库连接对象
	 * @param model
	 *            要保存的数据表模型
	 * @param data
	 *            要保存的数据实体
	 * @return 表示保存操作成功与否
	 */
	public <T> Result<T> save(Connection conn, Model model, T data) throws SQLException, ModelNotFoundException {
		return exists(conn, model, data) ? update(conn, model, data, null) : insert(conn, model, data);
	}

	/**
	 * 保存单一数据
	 *
	 * @param data
	 *            要保存的数据实体
	 * @return 表示保存操作成功与否
	 */
	public <T> Result<T> save(T data) throws SQLException, ModelNotFoundException {
		if (data == null) {
			return new Result<T>(false);
		}

		// The model is derived from the entity's class; save(Model, T) then checks existence and
		// updates or inserts.
		return save(getModel(data.getClass()), data);
	}

	/**
	 * 保存单一数据
	 *
	 * @param conn
	 *            数据库连接对象
	 * @param data
	 *            要保存的数据实体
	 * @return 表示保存操作成功与否
	 */
	public <T> Result<T> save(Connection conn, T data) throws SQLException, ModelNotFoundException {
		if (data == null) {
			return new Result<T>(false);
		}

		return save(conn, getModel(conn, data.getClass()), data);
	}

	/**
	 * 删除数据
	 *
	 * @param modelName
	 *            模型名称
	 * @param where
	 *            删除的数据所满足的条件
	 * @return 表示删除操作成功与否
	 */
	public Result<Integer> delete(String modelName, String where) throws SQLException, ModelNotFoundException {
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return new Result<Integer>(false, "Can't found model " + modelName + "!", 0);
		}

		return delete(model, where);
	}

	/**
	 * 删除数据
	 *
	 * @param conn
	 *            数据库连接
	 * @param modelName
	 *            模型名称
	 * @param where
	 *            删除的数据所满足的条件
	 * @return 表示删除操作成功与否
	 */
	public Result<Integer> delete(Connection conn, String modelName, String where) throws ModelNotFoundException {
		Model model = getModel(conn, modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return new Result<Integer>(false, "Can't found model " + modelName + "!", 0);
		}

		return delete(conn, model, where);
	}

	/**
	 * 删除数据
	 *
	 * @param model
	 *            模型对象
	 * @param where
	 *            删除的数据所满足的条件
	 * @return 表示删除操作成功与否
	 */
	public Result<Integer> delete(Model model, String where) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return delete(conn, model, where);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return new Result<Integer>(false, "Get database connection failure!", 0);
		}
	}

	/**
	 * 删除数据
	 *
	 * @param model
	 *            模型对象
	 * @param data
	 *            删除的数据键值对
	 * @return
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public Result<Integer> delete(Model model, Map<String, ?> data) throws SQLException, ModelNotFoundException {
		// The delete and the close are not wrapped in try/finally. The map binds to the generic
		// abstract delete with a null where.
		Connection conn = this.getConnection();
		if (conn != null) {
			Result<Integer> result = delete(conn, model, data, null);
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		} else {
			Logger.debug("Get database connection failure!");
			return new Result<Integer>(false, "Get database connection failure!", 0);
		}
	}

	/**
	 * 删除数据
	 *
	 * @param data
	 *            删除的实体数据
	 * @return 表示删除操作成功与否
	 */
	public <T> Result<Integer> delete(T data) throws SQLException, ModelNotFoundException {
		if (data == null) {
			// A null entity yields a failed Result with a message.
			return new Result<Integer>(false, "The entity to delete is null");
		}

		return delete(getModel(data.getClass()), data);
	}

	/**
	 * 删除数据
	 *
	 * @param model
	 *            模型对象
	 * @param data
	 *            删除的实体数据
	 * @return 表示删除操作成功与否
	 */
	public <T> Result<Integer> delete(Model model, T data) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return delete(conn, model, data, null);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return new Result<Integer>(false, "Get database connection failure!", 0);
		}
	}

	/**
	 * 查看是否存在数据
	 *
	 * @param modelName
	 *            模型名称
	 * @param data
	 *            字段键值对
	 * @return 数据是否存在
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public boolean exists(String modelName, Map<String, ?> data) throws SQLException, ModelNotFoundException {
		// A missing model returns false rather than throwing, so save(modelName, data) goes on to
		// insert, which then reports the missing model.
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return false;
		}

		return exists(model, data);
	}

	/**
	 * 查看是否存在数据
	 *
	 * @param modelName
	 *            模型名称
	 * @param data
	 *            数据对象
	 * @return 数据是否存在
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public <T> boolean exists(String modelName, T data) throws SQLException, ModelNotFoundException {
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return false;
		}

		return exists(model, data);
	}

	/**
	 * 查看是否存在数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param modelName
	 *            模型名称
	 * @param data
	 *            字段键值对
	 * @return 数据是否存在
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public boolean exists(Connection conn, String modelName, Map<String, ?> data) throws SQLException, ModelNotFoundException {
		Model model = getModel(conn, modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return false;
		}

		return exists(conn, model, data);
	}

	/**
	 * 查看是否存在数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param modelName
	 *            模型名称
	 * @param data
	 *            数据对象
	 * @return 数据是否存在
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public <T> boolean exists(Connection conn, String modelName, T data) throws SQLException, ModelNotFoundException {
		Model model = getModel(conn, modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return false;
		}

		return exists(conn, model, data);
	}

	/**
	 * 查看是否存在数据
	 *
	 * @param model
	 *            模型
	 * @param data
	 *            字段键值对
	 * @return 数据是否存在
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public boolean exists(Model model, Map<String, ?> data) throws SQLException, ModelNotFoundException {
		// The connection is closed in the finally block, and close errors are ignored.
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return exists(conn, model, data);
			} catch (SQLException e1) {
				throw e1;
			} catch (ModelNotFoundException e) {
				throw e;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return false;
		}
	}

	/**
	 * 查询实体存在与否
	 *
	 * @param data
	 *            实体数据
	 * @return 实体是否存在
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public <T> boolean exists(T data) throws SQLException, ModelNotFoundException {
		// A null entity is reported as not existing.
		if (data == null)
			return false;
		return exists(getModel(data.getClass()), data);
	}

	/**
	 * 查询实体存在与否
	 *
	 * @param model
	 *            模型结构
	 * @param data
	 *            实体数据
	 * @return 实体是否存在
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public <T> boolean exists(Model model, T data) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return exists(conn, model, data);
			} catch (SQLException e1) {
				throw e1;
			} catch (ModelNotFoundException e) {
				throw e;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return false;
		}
	}

	/**
	 * 查看是否存在数据
	 *
	 * @param query
	 *            查询语句
	 * @return 数据是否存在
	 * @throws SQLException
	 * @throws QueryParseException
	 * @throws ModelNotFoundException
	 */
	public boolean exists(String query) throws SQLException, ModelNotFoundException, QueryParseException {
		// True when the query returns a row whose first column is not NULL. For "select name from
		// t where id = 1", a row whose name is NULL gives false, the same as no row at all.
		return first(query, null) != null;
	}

	/**
	 * 查看是否存在数据
	 *
	 * @param conn
	 *            数据库连接
	 * @param query
	 *            查询语句
	 * @return 数据是否存在
	 * @throws SQLException
	 * @throws QueryParseException
	 * @throws ModelNotFoundException
	 */
	public boolean exists(Connection conn, String query) throws ModelNotFoundException, SQLException, QueryParseException {
		// Same rule as exists(String), but on the caller's connection.
		return first(conn, query, null) != null;
	}

	/**
	 * 查看是否存在数据
	 *
	 * @param conn
	 *            数据库链接
	 * @param data
	 *            数据对象
	 * @return 数据是否存在
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public <T> boolean exists(Connection conn, T data) throws SQLException, ModelNotFoundException {
		if (data == null)
			return false;
		return exists(conn, getModel(conn, data.getClass()), data);
	}

	/**
	 * 执行查询
	 *
	 * @param query
	 *            查询
	 * @param parameters
	 *            查询参数
	 * @return 查询结果
	 * @throws SQLException
	 */
	public Result<?> query(Query query, Parameter[] parameters) throws SQLException {
		// A null query gives a failed Result instead of an exception.
		if (query == null) {
			Logger.debug("Query can't be null.");
			return new Result<Integer>(false, "Query is null.");
		}
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return new Result<Integer>(false, "Get database connection failure!");
		}

		Result<?> result;
		try {
			// Any exception from the query is printed and turned into a failed Result carrying its
			// message.
			result = query(conn, query, parameters);
		} catch (Exception e) {
			e.printStackTrace();
			result = new Result<Integer>(false, e.getMessage());
		}
		try {
			// If closing fails, a failed Result with the close error replaces the query's result,
			// even when the query itself succeeded.
			conn.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
			return new Result<Integer>(false, e.getMessage());
		}
	}

	/**
	 * 执行查询语句
	 *
	 * @param queryText
	 *            查询语句
	 * @param params
	 *            参数（？）
	 * @return 查询结果
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public Result<?> query(String queryText, Object[] params) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return new Result<Integer>(false, "Get database connection failure!");
		}

		Result<?> result;
		try {
			// Same wrapping as query(Query, Parameter[]): exceptions become failed Results.
			result = query(conn, queryText, params);
		} catch (Exception e) {
			e.printStackTrace();
			result = new Result<Integer>(false, e.getMessage());
		}
		try {
			conn.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
			return new Result<Integer>(false, e.getMessage());
		}
	}

	/**
	 * 执行查询包中的查询
	 *
	 * @param queryName
	 *            查询名称
	 * @param packageName
	 *            查询包名称
	 * @param parameters
	 *            查询参数
	 * @return 查询结果
	 * @throws SQLException
	 */
	public Result<?> query(String queryName, String packageName, Parameter[] parameters) throws SQLException {
		// The arguments are query name then package name, the reverse of getQuery's order; the
		// result type is Object.
		Query query = getQuery(packageName, queryName);
		if (query != null) {
			return query(query, Object.class, parameters);
		}
		// A missing query or package yields a failed Result naming the query.
		return new Result<Integer>(false, String.format("Can't find the query %s", queryName));
	}

	/**
	 * 执行查询包中的查询
	 *
	 * @param queryName
	 *            查询名称
	 * @param packageName
	 *            查询包名称
	 * @param resultObj
	 *            结果类型
	 * @param parameters
	 *            查询参数
	 * @return 查询结果
	 * @throws SQLException
	 */
	public <T> Result<T> query(String queryName, String packageName, Class<T> resultObj, Parameter[] parameters) throws SQLException {
		Query query = getQuery(packageName, queryName);
		if (query != null) {
			return query(query, resultObj, parameters);
		}
		return new Result<T>(false, String.format("Can't find the query %s", queryName));
	}

	/**
	 * 执行查询
	 *
	 * @param query
	 *            查询
	 * @param resultObj
	 *            结果类型
	 * @param parameters
	 *            查询参数
	 * @return 查询结果
	 * @throws SQLException
	 */
	public <T> Result<T> query(Query query, Class<T> resultObj, Parameter[] parameters) throws SQLException {
		if (query == null) {
			Logger.debug("Query can't be null.");
			return new Result<T>(false, "Query is null.");
		}
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return new Result<T>(false, "Get database connection failure!");
		}

		Result<T> result;
		try {
			// Delegates to the abstract query on the new connection; the Result's type comes from
			// resultObj.
			result = query(conn, query, resultObj, parameters);
		} catch (Exception e) {
			e.printStackTrace();
			result = new Result<T>(false, e.getMessage());
		}
		try {
			conn.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
			return new Result<T>(false, e.getMessage());
		}
	}

	/**
	 * 执行查询语句
	 *
	 * @param queryText
	 *            查询语句
	 * @param resultObj
	 *            结果类型
	 * @param params
	 *            参数（？）
	 * @return 查询结果
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public <T> Result<T> query(String queryText, Class<T> resultObj, Object[] params) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return new Result<T>(false, "Get database connection failure!");
		}

		Result<T> result;
		try {
			result = query(conn, queryText, resultObj, params);
		} catch (Exception e) {
			e.printStackTrace();
			result = new Result<T>(false, e.getMessage());
		}
		try {
			conn.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
			return new Result<T>(false, e.getMessage());
		}
	}

	/**
	 * 执行查询，返回数组结果
	 *
	 * @param query
	 *            查询
	 * @param resultObj
	 *            结果数组（用于确定数组类型）
	 * @param parameters
	 *            查询参数
	 * @return 查询结果
	 * @throws SQLException
	 */
	public <T> Result<T[]> query(Query query, T[] resultObj, Parameter[] parameters) throws SQLException {
		// The array argument only supplies its runtime type; its contents are not used.
		if (query == null) {
			Logger.debug("Query can't be null.");
			return new Result<T[]>(false, "Query is null.");
		}
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return new Result<T[]>(false, "Get database connection failure!");
		}

		Result<T[]> result;
		try {
			result = query(conn, query, resultObj, parameters);
		} catch (Exception e) {
			e.printStackTrace();
			result = new Result<T[]>(false, e.getMessage());
		}
		try {
			conn.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
			return new Result<T[]>(false, e.getMessage());
		}
	}

	/**
	 * 执行查询语句，返回数组结果
	 *
	 * @param queryText
	 *            查询语句
	 * @param resultObj
	 *            结果数组（用于确定数组类型）
	 * @param params
	 *            参数（？）
	 * @return 查询结果
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public <T> Result<T[]> query(String queryText, T[] resultObj, Object[] params) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return new Result<T[]>(false, "Get database connection failure!");
		}

		Result<T[]> result;
		try {
			result = query(conn, queryText, resultObj, params);
		} catch (Exception e) {
			e.printStackTrace();
			result = new Result<T[]>(false, e.getMessage());
		}
		try {
			conn.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
			return new Result<T[]>(false, e.getMessage());
		}
	}

	/**
	 * Object.class is passed as the result type.
	 */
	public Result<?> query(Connection conn, Query query, Parameter[] parameters) throws QueryParseException, SQLException, ProviderNotFoundException {
		return query(conn, query, Object.class, parameters);
	}

	public Result<?> query(Connection conn, String queryText, Object[] params) throws SQLException, ModelNotFoundException, QueryParseException, ProviderNotFoundException {
		return query(conn, queryText, Object.class, params);
	}

	@SuppressWarnings("unchecked")
	public <T> Result<T[]> query(Connection conn, Query query, T[] resultObj, Parameter[] parameters) throws QueryParseException, SQLException, ProviderNotFoundException {
		// Only the array's runtime class is used, so passing new String[0] asks for
		// String[].class.
		return query(conn, query, (Class<T[]>) resultObj.getClass(), parameters);
	}

	@SuppressWarnings("unchecked")
	public <T> Result<T[]> query(Connection conn, String queryText, T[] resultObj, Object[] params) throws SQLException, ModelNotFoundException, QueryParseException, ProviderNotFoundException {
		return query(conn, queryText, (Class<T[]>) resultObj.getClass(), params);
	}

	/**
	 * 执行查询
	 *
	 * @param conn
	 *            数据库连接
	 * @param query
	 *            查询
	 * @param resultObj
	 *            结果类型
	 * @param parameters
	 *            查询参数
	 * @return 查询结果
	 */
	public abstract <T> Result<T> query(Connection conn, Query query, Class<T> resultObj, Parameter[] parameters) throws QueryParseException, SQLException, ProviderNotFoundException;

	/**
	 * 执行查询语句
	 *
	 * @param conn
	 *            数据库连接
	 * @param queryText
	 *            查询语句
	 * @param resultObj
	 *            结果类型
	 * @param params
	 *            参数（？）
	 * @return 查询结果
	 */
	public abstract <T> Result<T> query(Connection conn, String queryText, Class<T> resultObj, Object[] params) throws SQLException, ModelNotFoundException, QueryParseException, ProviderNotFoundException;

	/**
	 * 获取数据记录数
	 *
	 * @param modelName
	 *            模型名称
	 * @param where
	 *            条件字符串
	 * @return 记录数
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public long count(String modelName, String where) throws ModelNotFoundException, SQLException {
		// An unknown model throws ModelNotFoundException rather than returning a count.
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			throw new ModelNotFoundException(String.format("\u627e\u4e0d\u5230\u540d\u79f0\u4e3a%s\u7684\u6a21\u578b", modelName));
		}

		return count(model, where);
	}

	/**
	 * 获取数据记录数
	 *
	 * @param conn
	 *            数据库连接
	 * @param modelName
	 *            模型名称
	 * @param where
	 *            条件字符串
	 * @return 记录数
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public long count(Connection conn, String modelName, String where) throws ModelNotFoundException, SQLException {
		// Same rule as count(String, String), but the model is looked up through the caller's
		// connection.
		Model model = getModel(conn, modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			throw new ModelNotFoundException(String.format("\u627e\u4e0d\u5230\u540d\u79f0\u4e3a%s\u7684\u6a21\u578b", modelName));
		}

		return count(conn, model, where);
	}

	/**
	 * 获取数据记录数
	 *
	 * @param model
	 *            模型
	 * @param where
	 *            条件字符串
	 * @return 记录数
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public long count(Model model, String where) throws SQLException, ModelNotFoundException {
		// A null connection throws SQLException rather than returning 0, so the failure cannot be
		// mistaken for an empty table.
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			throw new SQLException("\u83b7\u53d6\u63a5\u6570\u636e\u5e93\u8fde\u63a5\u5931\u8d25\u3002");
		}

		try {
			return count(conn, model, where);
		} catch (SQLException e1) {
			throw e1;
		} catch (ModelNotFoundException e) {
			throw e;
		} finally {
			try {
				// Close failures are ignored silently.
				conn.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * 查询集合
	 *
	 * @param conn
	 *            数据库连接
	 * @param queryText
	 *            数据库执行语句
	 * @param page
	 *            第n页，0表示没有分页
	 * @param pageSize
	 *            每页大小，0表示没有分页
	 * @param resultObj
	 *            数据集中的值
	 * @param params
	 *            参数（？）
	 * @return
	 * @throws ProviderNotFoundException
	 * @throws QueryParseException
	 */
	public abstract <T> EntitySet<T> selects(Connection conn, String queryText, int page, int pageSize, Class<T> resultObj, Object[] params) throws SQLException, ModelNotFoundException, QueryParseException, ProviderNotFoundException;

	/**
	 * 查询
	 *
	 * @param query
	 *            查询
	 * @param parameters
	 *            查询参数
	 * @return 实体列表
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public EntitySet<Entity> selects(Query query, Parameter[] parameters) throws SQLException, ModelNotFoundException {
		// Every exception, including SQL errors, is printed and reported as null, so null means
		// either no connection or a failed query.
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return null;
		}

		try {
			return selects(conn, query, Entity.class, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				Logger.error("Close connection error:%s", e.getMessage());
			}
		}

		return null;
	}

	/**
	 * 查询
	 *
	 * @param query
	 *            查询
	 * @param resultObj
	 *            数据集中的值
	 * @param parameters
	 *            查询参数
	 * @return 实体列表
	 * @throws SQLException
	 */
	public <T> EntitySet<T> selects(Query query, Class<T> resultObj, Parameter[] parameters) throws SQLException {
		// Same error handling as selects(Query, Parameter[]): any exception is printed and gives
		// null.
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return null;
		}

		try {
			return selects(conn, query, resultObj, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				Logger.error("Close connection error:%s", e.getMessage());
			}
		}

		return null;
	}

	/**
	 * 查询
	 *
	 * @param conn
	 *            数据库连接
	 * @param query
	 *            查询
	 * @param resultObj
	 *            数据集中的值
	 * @param parameters
	 *            查询参数
	 * @return 实体列表
	 */
	public abstract <T> EntitySet<T> selects(Connection conn, Query query, Class<T> resultObj, Parameter[] parameters);

	/**
	 * 查询集合
	 *
	 * @param queryText
	 *            查询语句
	 * @param page
	 *            第n页，0表示没有分页
	 * @param pageSize
	 *            每页大小，0表示没有分页
	 * @param resultObj
	 *            数据集中的值
	 * @param params
	 *            参数（？）
	 * @return
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public <T> EntitySet<T> selects(String queryText, int page, int pageSize, Class<T> resultObj, Object[] params) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();

		if (conn != null) {
			try {
				// Any exception from the query is printed and gives null, the same as a missing
				// connection.
				return selects(conn, queryText, page, pageSize, resultObj, params);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					Logger.error("Close connection error:%s", e.getMessage());
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return null;
		}
	}

	/**
	 * 查询集合
	 *
	 * @param queryText
	 *            查询语句
	 * @param page
	 *            第n页，0表示没有分页
	 * @param pageSize
	 *            每页大小，0表示没有分页
	 * @param params
	 *            参数（？）
	 * @return 实体集合
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public EntitySet<Entity> selects(String queryText, int page, int pageSize, Object[] params) throws SQLException, ModelNotFoundException {
		// Rows are returned as Entity maps; exceptions are printed and give null.
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return null;
		}

		try {
			return selects(conn, queryText, page, pageSize, Entity.class, params);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				Logger.error("Close connection error:%s", e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 查询集合
	 *
	 * @param queryText
	 *            数据库执行语句
	 * @param params
	 *            参数（？）
	 * @return
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public EntitySet<Entity> selects(String queryText, Object[] params) throws SQLException, ModelNotFoundException {
		// A page and page size of 0 mean no paging.
		return selects(queryText, 0, 0, params);
	}

	/**
	 * 查询集合
	 *
	 * @param queryText
	 *            数据库执行语句
	 * @param resultObj
	 *            数据集中的值
	 * @param params
	 *            参数（？）
	 * @return
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public <T> EntitySet<T> selects(String queryText, Class<T> resultObj, Object[] params) throws SQLException, ModelNotFoundException {
		return selects(queryText, 0, 0, resultObj, params);
	}

	/**
	 * 执行数据查询
	 *
	 * @param modelName
	 *            数据库模型名称字符串
	 * @param fields
	 *            查询字段字符串
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @return 返回对象实体
	 */
	public Entity select(String modelName, String fields, String where, String orderBy) throws SQLException, ModelNotFoundException {
		// An unknown model is logged and returns null; otherwise a single Entity is read.
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return null;
		}
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return select(conn, model, fields, where, orderBy, Entity.class);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					Logger.error("Close connection error:%s", e.getMessage());
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return null;
		}
	}

	/**
	 * 执行数据查询
	 *
	 * @param model
	 *            数据表模型
	 * @param fields
	 *            查询字段字符串
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @return 返回对象实体
	 */
	public Entity select(Model model, String fields, String where, String orderBy) throws SQLException, ModelNotFoundException {
		if (model == null) {
			Logger.debug("Model can't be null");
			return null;
		}
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return select(conn, model, fields, where, orderBy, Entity.class);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					Logger.error("Close connection error:%s", e.getMessage());
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return null;
		}
	}

	/**
	 * 执行数据查询
	 *
	 * @param modelClass
	 *            模型类
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @return 返回对象实体
	 */
	public <T> T select(Class<T> modelClass, String where, String orderBy) throws SQLException, ModelNotFoundException {
		// All columns are selected with "*" and the row is mapped onto the model class.
		Model model = getModel(modelClass);
		if (model == null) {
			Logger.debug("Can't found model " + modelClass.getSimpleName() + "!");
			return null;
		}
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return select(conn, model, "*", where, orderBy, modelClass);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					Logger.error("Close connection error:%s", e.getMessage());
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return null;
		}
	}

	/**
	 * 执行数据查询
	 *
	 * @param modelName
	 *            数据库模型名称字符串
	 * @param fields
	 *            查询字段字符串
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @param resultObj
	 *            数据集中的值
	 * @return
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public <T> T select(String modelName, String fields, String where, String orderBy, Class<T> resultObj) throws SQLException, ModelNotFoundException {
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return null;
		}
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return select(conn, model, fields, where, orderBy, resultObj);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					Logger.error("Close connection error:%s", e.getMessage());
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return null;
		}
	}

	/**
	 * 执行数据查询
	 *
	 * @param model
	 *            数据表模型
	 * @param fields
	 *            查询字段字符串
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @param resultObj
	 *            数据集中的值
	 * @return
	 * @throws SQLException
	 * @throws ModelNotFoundException
	 */
	public <T> T select(Model model, String fields, String where, String orderBy, Class<T> resultObj) throws SQLException, ModelNotFoundException {
		if (model == null) {
			Logger.debug("Model can't be null");
			return null;
		}
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return select(conn, model, fields, where, orderBy, resultObj);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					Logger.error("Close connection error:%s", e.getMessage());
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return null;
		}
	}

	/**
	 * 执行数据查询
	 *
	 * @param conn
	 *            数据库链接
	 * @param model
	 *            数据表模型
	 * @param fields
	 *            查询字段字符串
	 * @param where
	 *            条件字符串
	 * @param orderBy
	 *            排序字符串
	 * @param resultObj
	 *            数据集中的值
	 * @return
	 * @throws ModelNotFoundException
	 */
	public abstract <T> T select(Connection conn, Model model, String fields, String where, String orderBy, Class<T> resultObj) throws ModelNotFoundException;

	/**
	 * 执行数据查询
	 *
	 * @param query
	 *            Query对象
	 * @param resultObj
	 *            查询结果集的内容
	 * @param parameters
	 *            参数
	 * @return 返回对象实体
	 */
	public <T> T select(Query query, Class<T> resultObj, Parameter[] parameters) throws SQLException, ModelNotFoundException {
		// ModelNotFoundException is rethrown after the finally block has closed the connection.
		Connection conn = this.getConnection();
		if (conn != null) {
			try {
				return select(conn, query, resultObj, parameters);
			} catch (ModelNotFoundException e1) {
				throw e1;
			} finally {
				try {
					conn.close();
				} catch (SQLException e) {
					Logger.error("Close connection error:%s", e.getMessage());
				}
			}
		} else {
			Logger.debug("Get database connection failure!");
			return null;
		}
	}

	/**
	 * 执行数据查询
	 *
	 * @param conn
	 *            数据库链接
	 * @param query
	 *            Query对象
	 * @param resultObj
	 *            查询结果集的内容
	 * @param parameters
	 *            参数
	 * @return 返回对象实体
	 */
	public abstract <T> T select(Connection conn, Query query, Class<T> resultObj, Parameter[] parameters) throws ModelNotFoundException;

	/**
	 * 查询
	 *
	 * @param query
	 *            查询
	 * @param parameters
	 *            查询参数
	 * @return 实体对象
	 * @throws SQLException
	 */
	public Entity select(Query query, Parameter[] parameters) throws SQLException, ModelNotFoundException {
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return null;
		}

		try {
			return select(conn, query, Entity.class, parameters);
		} catch (ModelNotFoundException e1) {
			throw e1;
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				Logger.error("Close connection error:%s", e.getMessage());
			}
		}
	}

	/**
	 * 执行数据查询
	 *
	 * @param queryText
	 *            数据库执行语句
	 * @param params
	 *            参数（？）
	 * @return
	 * @throws ModelNotFoundException
	 * @throws QueryParseException
	 */
	public Entity select(String queryText, Object[] params) throws SQLException, ModelNotFoundException, QueryParseException {
		// A ProviderNotFoundException is swallowed and the method returns null, while model and
		// parse errors are rethrown.
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return null;
		}
		try {
			return select(conn, queryText, Entity.class, params);
		} catch (ModelNotFoundException e1) {
			throw e1;
		} catch (QueryParseException e2) {
			throw e2;
		} catch (ProviderNotFoundException e3) {
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				Logger.error("Close connection error:%s", e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 执行数据查询
	 *
	 * @param conn
	 *            数据库链接
	 * @param queryText
	 *            数据库执行语句
	 * @param resultObj
	 *            数据集中的值
	 * @param params
	 *            参数（？）
	 * @return
	 * @throws ModelNotFoundException
	 * @throws QueryParseException
	 * @throws ProviderNotFoundException
	 */
	public abstract <T> T select(Connection conn, String queryText, Class<T> resultObj, Object[] params) throws ModelNotFoundException, QueryParseException, SQLException, ProviderNotFoundException;

	/**
	 * 执行数据查询
	 *
	 * @param queryText
	 *            数据库执行语句
	 * @param resultObj
	 *            数据集中的值
	 * @param params
	 *            参数（？）
	 * @return
	 * @throws ModelNotFoundException
	 * @throws QueryParseException
	 */
	public <T> T select(String queryText, Class<T> resultObj, Object[] params) throws SQLException, ModelNotFoundException, QueryParseException {
		// As in select(String, Object[]), a ProviderNotFoundException is swallowed and leads to
		// null.
		Connection conn = this.getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return null;
		}
		try {
			return select(conn, queryText, resultObj, params);
		} catch (ModelNotFoundException e1) {
			throw e1;
		} catch (QueryParseException e2) {
			throw e2;
		} catch (ProviderNotFoundException e3) {
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				Logger.error("Close connection error:%s", e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 执行数据查询
	 *
	 * @param queryText
	 *            查询语句
	 * @param params
	 *            参数（？）
	 * @return 返回第一个字段的对象
	 */
	public Object first(String queryText, Object[] params) throws SQLException, ModelNotFoundException, QueryParseException {
		// A null connection returns null without logging, which exists(String) reads as "no data".
		Connection conn = this.getConnection();
		if (conn == null) {
			return null;
		}
		try {
			return first(conn, queryText, params);
		} catch (ModelNotFoundException e1) {
			throw e1;
		} catch (SQLException e2) {
			throw e2;
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 执行数据查询
	 *
	 * @param queryText
	 *            查询语句
	 * @param returnObj
	 *            返回值类型
	 * @param params
	 *            参数（？）
	 * @return 返回第一个字段的对象
	 */
	public <T> T first(String queryText, Class<?> returnObj, Object[] params) throws SQLException, ModelNotFoundException, QueryParseException {
		Connection conn = this.getConnection();
		if (conn == null) {
			return null;
		}

		try {
			return first(conn, queryText, returnObj, params);
		} catch (ModelNotFoundException e1) {
			throw e1;
		} catch (SQLException e2) {
			throw e2;
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 执行数据查询
	 *
	 * @param conn
	 *            数据库连接
	 * @param queryText
	 *            查询语句
	 * @param returnObj
	 *            返回值类型
	 * @param params
	 *            参数（？）
	 * @return 返回第一个字段的对象
	 */
	public <T> T first(Connection conn, String queryText, Class<?> returnObj, Object[] params) throws ModelNotFoundException, SQLException, QueryParseException {
		// The first column's value is converted with ClassUtils.cast; a NULL column gives null
		// without conversion.
		Object v = first(conn, queryText, params);
		if (v != null) {
			return ClassUtils.cast(v, returnObj);
		}
		return null;
	}


	/**
	 * 执行数据查询
	 *
	 * @param conn
	 *            数据库链接
	 * @param queryText
	 *            查询语句
	 * @param params
	 *            参数（？）
	 * @return 返回第一个字段的对象
	 */
	public Object first(Connection conn, String queryText, Object[] params) throws ModelNotFoundException, SQLException, QueryParseException {
		// The provider's debug flag decides whether the SQL text is logged.
		return first(conn, queryText, this.isDebug(), params);
	}

	/**
	 * 执行数据查询
	 *
	 * @param conn
	 *            数据库链接
	 * @param queryText
	 *            查询语句
	 * @param debug
	 *            是否输出查询语句
	 * @param params
	 *            参数（？）
	 * @return 返回第一个字段的对象
	 */
	public Object first(Connection conn, String queryText, boolean debug, Object[] params) throws ModelNotFoundException, SQLException, QueryParseException {
		if (conn == null)
			return null;

		if (debug)
			Logger.trace(LogLevel.Debug, "sqlText : \n%s", queryText);

		// The text goes through parseSqlText with no filter data before it is prepared; parameters
		// are then bound by position.
		String selectSQL = parseSqlText(queryText, null);

		Object value = null;

		// 执行查询语句
		PreparedStatement statement = conn.prepareStatement(selectSQL);
		// 构建参数
		if (params != null && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameter indexes start at 1, so params[0] binds the first "?".
				int pIndex = i + 1;
				// 添加参数值
				setParameter(statement, pIndex, params[i]);
			}
		}

		// 执行查询
		ResultSet rs = statement.executeQuery();

		// Only column 1 of the first row is read; any further rows and columns are ignored.
		if (rs.next()) {
			// Reading through read(rs, metaData, 1) applies its numeric normalisation, so a
			// whole-valued DECIMAL such as 3 comes back as Long 3.
			value = read(rs, rs.getMetaData(), 1);
		}

		// The result set and statement are closed here after the read.
		try {
			rs.close();
			statement.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 获取表名称（加上前缀）
	 *
	 * @param name
	 *            模型名称
	 * @param alias
	 *            别名
	 * @return
	 */
	public String getTableName(String name, String alias) {
		// The prefix is prepended when set and the alias appended with "as". Prefix "t_", name
		// "user" and alias "u" give "t_user as u"; without an alias the result is "t_user".
		String tableName = (!StringUtils.isNullOrEmpty(getPrefix()) ? getPrefix() : "") + name;
		if (!StringUtils.isNullOrEmpty(alias)) {
			return String.format("%s as %s", tableName, alias);
		}
		return tableName;
	}

	/**
	 * 根据表名称获取模型名称（去掉前缀）
	 *
	 * @param tableName
	 *            表名称
	 * @return
	 */
	protected String getModelName(String tableName) {
		// Strips the prefix case-insensitively. With prefix "t_", "T_User" gives "User", and
		// "account" is returned unchanged.
		if (!StringUtils.isNullOrEmpty(getPrefix()) && tableName.toLowerCase().startsWith(getPrefix().toLowerCase())) {
			return tableName.substring(getPrefix().length());
		}
		return tableName;
	}

	/**
	 * 获取参数值
	 *
	 * @param stmt
	 *            查询语句
	 * @param index
	 *            参数索引（1开始）
	 * @param parameter
	 *            参数对象
	 * @return
	 * @throws SQLException
	 */
	protected Parameter getParameter(CallableStatement stmt, int index, Parameter parameter) throws SQLException {
		// Reads an OUT parameter back after execution, choosing the getter by the parameter's
		// DataType; the same parameter object is updated and returned.
		if (parameter == null)
			return null;

		if (parameter.getType() == DataType.String) {
			// String values are assigned even when they are null.
			parameter.setValue(stmt.getString(index));
		} else if (parameter.getType() == DataType.Date) {
			Timestamp value = stmt.getTimestamp(index);
			// A NULL date leaves the parameter's previous value in place, and an empty blob below
			// does the same.
			if (value != null) {
				parameter.setValue(value);
			}
		} else if (parameter.getType() == DataType.Float) {
			parameter.setValue(stmt.getDouble(index));
		} else if (parameter.getType() == DataType.Integer) {
			parameter.setValue(stmt.getLong(index));
		} else if (parameter.getType() == DataType.Binary) {
			Blob blob = stmt.getBlob(index);
			if (blob != null && blob.length() > 0) {
				parameter.setValue(blob.getBytes(1, (int) blob.length()));
			}
		} else if (parameter.getType() == DataType.Object) {
			Object o = stmt.getObject(index);
			// A ResultSet value is read from its first row into the parameter's entity type, or
			// into a new Entity when no type is set. With no row the value stays unchanged, and
			// the result set is closed in both cases.
			if (o instanceof ResultSet) {
				ResultSet rs = (ResultSet) o;
				if (rs.next()) {
					if (parameter.getEntityType() != null) {
						// The cast to Object selects the reflective read(ResultSet, Object)
						// overload.
						parameter.setValue(read(rs, (Object) ClassUtils.createInstance(parameter.getEntityType())));
					} else {
						parameter.setValue(read(rs, new Entity()));
					}
				}
				rs.close();
			} else {
				parameter.setValue(o);
			}
		} else {
			// Unknown types are only logged; the parameter is returned as it was.
			Logger.error("Unhandled type,%s", parameter.getType().toString());
		}

		return parameter;
	}

	/**
	 * 注册输出参数
	 *
	 * @param stmt
	 *            查询语句
	 * @param index
	 *            参数索引（1开始）
	 * @param parameter
	 *            参数对象
	 * @throws SQLException
	 */
	protected void registerParameter(CallableStatement stmt, int index, Parameter parameter) throws SQLException {
		// Maps each DataType to the JDBC type registered for an OUT parameter. DataType.Object and
		// any other types are only logged and not registered here. The parameter must not be null.
		if (parameter.getType() == DataType.String) {
			stmt.registerOutParameter(index, Types.NVARCHAR);
		} else if (parameter.getType() == DataType.Date) {
			stmt.registerOutParameter(index, Types.TIMESTAMP);
		} else if (parameter.getType() == DataType.Float) {
			stmt.registerOutParameter(index, Types.FLOAT);
		} else if (parameter.getType() == DataType.Integer) {
			stmt.registerOutParameter(index, Types.INTEGER);
		} else if (parameter.getType() == DataType.Binary) {
			stmt.registerOutParameter(index, Types.BLOB);
		} else {
			Logger.error("Unhandled type,%s", parameter.getType().toString());
		}
	}

	/**
	 * 查询语句添加参数
	 *
	 * @param stmt
	 *            查询语句
	 * @param index
	 *            参数索引（1开始）
	 * @param parameter
	 *            参数对象
	 * @throws SQLException
	 */
	protected void setParameter(PreparedStatement stmt, int index, Parameter parameter) throws SQLException {
		// The parameter's default value stands in for a null value.
		Object v = parameter == null ? null : parameter.getValue();
		if (v == null && parameter != null)
			v = parameter.getDefaultValue();

		// A null parameter, or a value that is still null, binds SQL NULL through setObject.
		if (parameter == null || v == null) {
			stmt.setObject(index, null);
			return;
		}

		if (parameter.getType() == DataType.String) {
			stmt.setString(index, String.valueOf(v));
		} else if (parameter.getType() == DataType.Date) {
			// Date values are converted with ClassUtils.cast to DataType.Date and bound as a
			// Timestamp.
			stmt.setTimestamp(index, (Timestamp) ClassUtils.cast(v, DataType.Date));
		} else if (parameter.getType() == DataType.Float) {
			// The value is converted for DataType.Float and bound as a double; a null conversion
			// leaves the index unbound.
			v = ClassUtils.cast(v, DataType.Float);
			if (v != null)
				stmt.setDouble(index, (v instanceof Number) ? ((Number) v).doubleValue() : (Double) v);
		} else if (parameter.getType() == DataType.Integer) {
			v = ClassUtils.cast(v, DataType.Integer);
			if (v != null) {
				// The converted value's runtime class picks the setter: Integer binds with setInt,
				// Short with setShort, Byte with setByte, and anything else as a long.
				Class<?> cls = v.getClass();
				if (cls.equals(int.class))
					stmt.setInt(index, (Integer) v);
				else if (cls.equals(Integer.class))
					stmt.setInt(index, (Integer) v);
				else if (cls.equals(short.class))
					stmt.setShort(index, (Short) v);
				else if (cls.equals(Short.class))
					stmt.setShort(index, (Short) v);
				else if (cls.equals(byte.class))
					stmt.setByte(index, (Byte) v);
				else if (cls.equals(Byte.class))
					stmt.setByte(index, (Byte) v);
				else
					stmt.setLong(index, (v instanceof Number) ? ((Number) v).longValue() : (Long) v);
			}
		} else if (parameter.getType() == DataType.Binary) {
			// Binary values are converted to bytes and bound as a stream with an explicit length.
			byte[] b = (byte[]) ClassUtils.cast(v, DataType.Binary);
			stmt.setBinaryStream(index, new ByteArrayInputStream(b), b.length);
		} else {
			// Unknown types are only logged, which leaves the index unbound.
			Logger.error("Unhandled type,%s", parameter.getType().toString());
		}
	}

	/**
	 * 查询语句添加参数
	 *
	 * @param stmt
	 *            查询语句
	 * @param index
	 *            参数索引（1开始）
	 * @param value
	 *            参数值
	 * @throws SQLException
	 */
	protected void setParameter(PreparedStatement stmt, int index, Object value) throws SQLException {
		// Null binds SQL NULL.
		if (value == null) {
			stmt.setObject(index, null);
			return;
		}

		// Dispatch is on the value's runtime class, checked in order; the first matching branch
		// binds the value.
		Class<?> cls = value.getClass();
		if (cls.equals(String.class) || cls.equals(char.class)) {
			stmt.setString(index, String.valueOf(value));
		} else if (Date.class.isAssignableFrom(cls)) {
			// Any java.util.Date, including the java.sql date types, is bound as a Timestamp built
			// from its millisecond time.
			stmt.setTimestamp(index, new Timestamp(((Date) value).getTime()));
		} else if (cls.equals(int.class)) {
			stmt.setInt(index, (Integer) value);
		} else if (cls.equals(Integer.class)) {
			stmt.setInt(index, (Integer) value);
		} else if (cls.equals(long.class)) {
			stmt.setLong(index, (Long) value);
		} else if (cls.equals(Long.class)) {
			stmt.setLong(index, (Long) value);
		} else if (cls.equals(BigInteger.class)) {
			// A BigInteger is bound as a long through longValue.
			stmt.setLong(index, ((BigInteger) value).longValue());
		} else if (cls.equals(boolean.class)) {
			stmt.setBoolean(index, (Boolean) value);
		} else if (cls.equals(Boolean.class)) {
			stmt.setBoolean(index, (Boolean) value);
		} else if (cls.equals(byte.class)) {
			stmt.setByte(index, (Byte) value);
		} else if (cls.equals(Byte.class)) {
			stmt.setByte(index, (Byte) value);
		} else if (cls.equals(short.class)) {
			stmt.setShort(index, (Short) value);
		} else if (cls.equals(Short.class)) {
			stmt.setShort(index, (Short) value);
		} else if (cls.equals(double.class)) {
			stmt.setDouble(index, (Double) value);
		} else if (cls.equals(Double.class)) {
			stmt.setDouble(index, (Double) value);
		} else if (cls.equals(BigDecimal.class)) {
			stmt.setBigDecimal(index, (BigDecimal) value);
		} else if (cls.equals(float.class)) {
			stmt.setFloat(index, (Float) value);
		} else if (cls.equals(Float.class)) {
			stmt.setFloat(index, (Float) value);
		} else if (cls.isArray() && cls.getComponentType().equals(byte.class)) {
			// Byte arrays are bound as binary streams with their length.
			byte[] b = (byte[]) value;
			stmt.setBinaryStream(index, new ByteArrayInputStream(b), b.length);
		} else if (Parameter.class.isAssignableFrom(cls)) {
			// Parameter objects go through the typed overload so that their DataType and default
			// value apply.
			setParameter(stmt, index, (Parameter) value);
		} else {
			// Any other class is bound with setObject and then logged, so the value still reaches
			// the driver.
			stmt.setObject(index, value);
			Logger.error("Unhandled type,%s", cls.toString());
		}
	}

	/**
	 * 生成查询语句
	 *
	 * @param model
	 *            模型
	 * @param where
	 *            条件字符串
	 * @param foreignKeys
	 *            关联的外键
	 * @return 查询语句
	 */
	protected String getSelectString(Model model, String where, Map<String, ForeignKey> foreignKeys) {
		// Builds a select that lists every model field and every resolvable foreign field,
		// followed by from, the joins and the where clause.
		StringBuilder builder = new StringBuilder();
		// With a null map a local one is used, so joins are still generated but the caller cannot
		// see which keys were added.
		if (foreignKeys == null) {
			foreignKeys = new HashMap<>();
		}

		builder.append("select\n");
		for (Field field : model.getFields()) {
			// Own fields are qualified with the model's table name and quoted, with an optional
			// quoted alias.
			builder.append("\t" + model.getTableName() + ".\"" + field.getName() + "\""
					+ (field.getAlias() != null && !field.getAlias().isEmpty() ? " as \"" + field.getAlias() + "\"" : "") + ",\n");
		}
		for (ForeignField foreignField : model.getForeignFields()) {
			Field field = foreignField.getForeignField();
			// Foreign fields whose target field cannot be resolved are skipped.
			if (field == null) {
				continue;
			}
			// Foreign fields are qualified with their own model's table name and are not quoted.
			builder.append("\t" + field.getModel().getTableName() + "." + field.getName()
					+ (foreignField.getAlias() != null && !foreignField.getAlias().isEmpty() ? " as \"" + foreignField.getAlias() + "\"" : "") + ",\n");
			ForeignKey foreignKey = foreignField.getForeignKey();
			// Each foreign key is registered under its primary-key model's name; an entry already
			// present under that name is kept.
			if (!foreignKeys.containsKey(foreignKey.getPkModel().getName())) {
				foreignKeys.put(foreignKey.getPkModel().getName(), foreignKey);
			}
		}
		// 去掉最后一个逗号
		builder.delete(builder.length() - 2, builder.length() - 1);
		// The preceding delete removes only the comma before the final newline, so
		// "\tt_user.\"id\",\n" becomes "\tt_user.\"id\"\n". This step assumes at least one column
		// was appended.
		builder.append("from\n");
		builder.append("\t" + model.getTableName() + "\n");
		// Join clauses come from getJoinString over every collected key, including any the caller
		// had already placed in the map.
		if (foreignKeys.size() > 0) {
			builder.append(getJoinString(foreignKeys));
		}
		// The where text is appended verbatim; no placeholders are resolved here.
		if (where != null && !where.isEmpty()) {
			builder.append("where\n");
			builder.append("\t" + where);
		}
		return builder.toString();
	}

	/**
	 * 解析查询条件，{字段} 替换为表字段，{:值} 直接嵌入值，{?值} 转为查询参数
	 *
	 * @param model
	 *            模型
	 * @param where
	 *            条件字符串
	 * @param foreignKeys
	 *            关联的外键
	 * @param parameters
	 *            生成的查询参数
	 * @return 解析后的条件
	 * @throws ModelNotFoundException
	 */
	protected String parseWhere(Model model, String where, Map<String, ForeignKey> foreignKeys, List<Parameter> parameters) throws ModelNotFoundException {
		// Rewrites the brace expressions in a where string. {path.field} becomes a qualified,
		// quoted column, {:value} an inline literal, and {?value} a "?" placeholder with a
		// Parameter added. Text outside braces is copied unchanged.
		StringBuffer buffer = new StringBuffer();
		if (where != null && !where.isEmpty()) {
			// REGEXP_WHERE finds brace groups and allows escaped \}, \' and \" inside them.
			Matcher matcher = REGEXP_WHERE.matcher(where);
			// field carries over between matches, so each value is formatted against the column
			// most recently referenced, as in "{age} > {:18}". It changes only at the next column
			// reference, so a later value without its own column reuses the previous one.
			Field field = null;
			while (matcher.find()) {
				// Escaped closing braces are turned back into plain ones before the braces are
				// stripped.
				String text = matcher.group().replaceAll("(\\\\})", "}");
				String expression = text.substring(1, text.length() - 1);
				if (expression.startsWith(":")) {
					String value;
					// Quoted values lose their quotes: ":'Tom'" gives Tom, and ":Tom" also gives
					// Tom through substring(1).
					if (PATTERN_WHERE_STRING.matcher(expression).matches()) {
						value = expression.substring(2, expression.length() - 1);
					} else {
						value = expression.substring(1);
					}
					// With a preceding Integer column, "{age} > {:12abc}" inlines 0; with a String
					// column, "{name} = {:O'Brien}" inlines 'O''Brien'. Without a preceding
					// column, formatLiteral decides the form.
					if (field != null) {
						value = formatFieldValue(field, value);
					} else {
						value = formatLiteral(value);
					}
					// quoteReplacement prevents "$" and "\" in values from being read as group
					// references by appendReplacement.
					matcher.appendReplacement(buffer, Matcher.quoteReplacement(value));
					continue;
				}
				if (expression.startsWith("?")) {
					String value;
					if (PATTERN_WHERE_STRING.matcher(expression).matches()) {
						value = expression.substring(2, expression.length() - 1);
					} else {
						value = expression.substring(1);
					}
					if (field != null) {
						// Parameters are added in match order, the same order as the "?" marks
						// this method writes. getFieldValue applies the field's JSON conversion
						// and encryption, so "{name} = {?'Tom'}" becomes a qualified "name" column
						// compared with ? and a parameter holding Tom.
						parameters.add(new Parameter(field.getName(), getFieldValue(field, value), field.getType(), field.getLength()));
						value = "?";
					} else {
						// Without a preceding column no parameter is created, and the value is
						// inlined as a literal instead.
						value = formatLiteral(value);
					}
					matcher.appendReplacement(buffer, Matcher.quoteReplacement(value));
					continue;
				}

				// 字段引用
				int lastIndexOf = expression.lastIndexOf(".");
				// The text after the last dot is the field name; everything before it is a path of
				// foreign keys.
				String fieldName = (lastIndexOf > 0 ? expression.substring(lastIndexOf + 1) : expression).trim();
				Model fieldModel;
				String tableName;
				if (lastIndexOf > 0) {
					// parse resolves the path and records every foreign key it passes in
					// foreignKeys, so the caller's join list grows as a side effect.
					KeyValuePair<String, Model> pair = parse(expression.substring(0, lastIndexOf), model, foreignKeys);
					if (pair != null) {
						fieldModel = pair.getValue();
						// The path's alias is used as the qualifier unless it equals the model's
						// name, in which case the model's table name is used.
						tableName = !pair.getKey().equalsIgnoreCase(fieldModel.getName()) ? pair.getKey() : fieldModel.getTableName();
					} else {
						tableName = null;
						fieldModel = null;
					}
				} else {
					// A bare name refers to a field of the base model.
					tableName = model.getTableName();
					fieldModel = model;
				}
				if (fieldModel != null) {
					// field is replaced even when the lookup returns null, so a value after an
					// unknown column is treated as having no column.
					field = fieldModel.getField(fieldName);
					if (field != null) {
						expression = tableName + ".\"" + field.getName() + "\"";
					}
				}
				// An unresolved reference is written as the text inside the braces, without the
				// braces.
				matcher.appendReplacement(buffer, Matcher.quoteReplacement(expression));
			}
			// Copies the text after the last match.
			matcher.appendTail(buffer);
		}
		return buffer.toString();
	}

	/**
	 * 解析排序字符串
	 *
	 * @param model
	 *            模型
	 * @param orderBy
	 *            排序字符串
	 * @param foreignKeys
	 *            关联的外键
	 * @return 解析后的排序语句
	 * @throws ModelNotFoundException
	 */
	protected String parseOrderBy(Model model, String orderBy, Map<String, ForeignKey> foreignKeys) throws ModelNotFoundException {
		// Builds an order-by list from a comma-separated string of "field [direction]" items and
		// resolves dotted paths the same way parseWhere does.
		StringBuilder builder = new StringBuilder();
		if (orderBy != null && !orderBy.isEmpty()) {
			String[] items = orderBy.split(",");
			for (String item : items) {
				String[] parts = item.trim().split("\\s+");
				// Items with more than two words are dropped.
				if (parts.length >= 1 && parts.length <= 2) {
					int lastIndexOf = parts[0].lastIndexOf(".");
					String fieldName = (lastIndexOf > 0 ? parts[0].substring(lastIndexOf + 1) : parts[0]).trim();
					Model fieldModel;
					String tableName;
					if (lastIndexOf > 0) {
						KeyValuePair<String, Model> pair = parse(parts[0].substring(0, lastIndexOf), model, foreignKeys);
						fieldModel = null;
						if (pair != null) {
							fieldModel = pair.getValue();
							// Same qualifier rule as parseWhere: the alias, unless it equals the
							// model's name.
							tableName = !pair.getKey().equalsIgnoreCase(fieldModel.getName()) ? pair.getKey() : fieldModel.getTableName();
						} else {
							tableName = null;
						}
					} else {
						tableName = model.getTableName();
						fieldModel = model;
					}
					// Unknown fields and unresolved paths are dropped without an error.
					if (fieldModel != null) {
						Field field = fieldModel.getField(fieldName);
						if (field != null) {
							// Any direction word other than asc gives desc, so "name, age DESC, id
							// foo" gives name asc, age desc, id desc. Field names are not quoted
							// here, unlike in parseWhere.
							builder.append(String.format("\t%s.%s %s,\n", tableName, field.getName(),
									parts.length >= 2 && !parts[1].equalsIgnoreCase("asc") ? "desc" : "asc"));
						}
					}
				}
			}
			// Removes the last comma the same way getSelectString does; a null or empty string
			// returns "".
			if (builder.length() > 0) {
				// 去掉最后一个逗号
				builder.delete(builder.length() - 2, builder.length() - 1);
			}
		}
		return builder.toString();
	}

	/**
	 * 生成关联表语句
	 *
	 * @param foreignKeys
	 *            关联的外键（键为表别名路径）
	 * @return 关联语句
	 */
	protected String getJoinString(Map<String, ForeignKey> foreignKeys) {
		// Emits one left join per entry. Keys are alias paths such as "author" or "book.author",
		// and the last segment serves as the join alias.
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, ForeignKey> entry : foreignKeys.entrySet()) {
			String[] names = entry.getKey().split("\\.");
			String alias = names[names.length - 1];
			ForeignKey foreignKey = entry.getValue();
			// The joined table belongs to the primary-key model for exported keys and to the
			// foreign-key model otherwise.
			String tableName = (foreignKey.getType() == ForeignKey.Type.Export ? foreignKey.getPkModel() : foreignKey.getFkModel()).getTableName();
			// When the key is just the joined table's name, the join is written without an alias,
			// and the on clause uses both models' table names.
			if (alias.equalsIgnoreCase(tableName) && names.length == 1) {
				builder.append("\tleft join " + tableName + " on " + foreignKey.getFkModel().getTableName() + "."
						+ foreignKey.getFkFieldName() + "=" + foreignKey.getPkModel().getTableName() + "."
						+ foreignKey.getPkFieldName() + "\n");
				continue;
			}
			// For aliased joins the alias stands for the joined side. The other side uses the
			// first path segment when the key has several, and otherwise its own table name. Key
			// "author" on an exported key from t_book.author_id to t_user.id gives "left join
			// t_user author on t_book.author_id=author.id".
			String fkTableName = foreignKey.getType() == ForeignKey.Type.Import ? alias
					: names.length > 1 ? names[0] : foreignKey.getFkModel().getTableName();
			String pkTableName = foreignKey.getType() == ForeignKey.Type.Export ? alias
					: names.length > 1 ? names[0] : foreignKey.getPkModel().getTableName();
			builder.append("\tleft join " + tableName + (!alias.equalsIgnoreCase(tableName) ? " " + alias : "")
					+ " on " + fkTableName + "." + foreignKey.getFkFieldName() + "=" + pkTableName + "."
					+ foreignKey.getPkFieldName() + "\n");
		}
		return builder.toString();
	}

	/**
	 * 解析模型路径（如 a.b），并把经过的外键加入关联集合
	 *
	 * @param path
	 *            模型路径
	 * @param model
	 *            起始模型
	 * @param foreignKeys
	 *            关联的外键
	 * @return 表别名与最终模型
	 * @throws ModelNotFoundException
	 */
	protected KeyValuePair<String, Model> parse(String path, Model model, Map<String, ForeignKey> foreignKeys) throws ModelNotFoundException {
		// Walks a dotted path from model across foreign keys, registers each key it passes in
		// foreignKeys, and returns the last segment's alias or table name together with the model
		// reached.
		String[] names = path.trim().split("\\.");
		Model current = model;
		String name = null;
		for (int i = 0; i < names.length; i++) {
			name = names[i].trim();
			// A segment that names the current model, or whose underscore form names the starting
			// model, moves nowhere; every other segment must be a foreign key of the current
			// model.
			if (!name.equalsIgnoreCase(current.getName()) && !StringUtils.toUnderScoreCase(name).equalsIgnoreCase(model.getName())) {
				ForeignKey foreignKey = current.getForeignKey(name);
				if (foreignKey == null) {
					// An unknown segment aborts with ModelNotFoundException naming the segment and
					// the path.
					throw new ModelNotFoundException(String.format("Can't find model %s in %s", name, path));
				}
				// Exported keys lead to the primary-key model, and all others to the foreign-key
				// model.
				if (foreignKey.getType() == ForeignKey.Type.Export) {
					current = foreignKey.getPkModel();
				} else {
					current = foreignKey.getFkModel();
				}
				// The segment is replaced by the reached table's name unless the foreign key's
				// name supplies an alias.
				names[i] = current.getTableName();
				if (!name.equalsIgnoreCase(names[i]) && !name.equalsIgnoreCase(current.getName())) {
					// 外键名称形如 fk_<模型名>_<别名> 时，使用该别名
					Model fkModel = foreignKey.getFkModel();
					if (fkModel != null) {
						String fkName = foreignKey.getFkName().toLowerCase();
						String fkModelName = fkModel.getName();
						if (!StringUtils.isNullOrEmpty(fkModelName)) {
							// A key named fk_<fk model>_<alias> lets the segment act as an alias.
							// For model "book", key "fk_book_author" and segment "author", the
							// prefix is "fk_book_", the remainder "author" matches, and the
							// segment is kept, so joins use "author" rather than the table name.
							String fkPrefix = "fk_" + StringUtils.toUnderScoreCase(fkModelName).toLowerCase() + "_";
							if (fkName.startsWith(fkPrefix)) {
								String aliasName = fkName.substring(fkPrefix.length());
								if (aliasName.equalsIgnoreCase(name) || StringUtils.toUnderScoreCase(name).equalsIgnoreCase(aliasName)) {
									names[i] = name;
								}
							}
						}
					}
				}
				// A key already registered under the same name is not added again.
				if (!foreignKeys.containsKey(names[i])) {
					name = names[i];
					String parent = "";
					// The parent is the previous segment when an already registered key ends with
					// it. If "book" was registered first, "book.author" is then recorded under
					// "book.author" rather than "author".
					if (i > 0) {
						String previous = names[i - 1];
						for (String key : foreignKeys.keySet()) {
							int lastIndexOf = key.lastIndexOf(".");
							if (lastIndexOf >= 0) {
								key = key.substring(lastIndexOf + 1);
							}
							if (key.equalsIgnoreCase(previous)) {
								parent = previous;
								break;
							}
						}
					}
					foreignKeys.put(String.format("%s%s", !StringUtils.isNullOrEmpty(parent) ? parent + "." : "", name), foreignKey);
				}
			}
		}
		// The returned name is the last segment as processed. A path made only of skipped segments
		// returns the raw segment together with the starting model.
		return new KeyValuePair<>(name, current);
	}

	/**
	 * 按字段类型格式化嵌入语句的值
	 *
	 * @param field
	 *            字段
	 * @param value
	 *            值
	 * @return 格式化后的值
	 */
	protected String formatFieldValue(Field field, String value) {
		// Checks the value text against the field's type before it is inlined. Strings are quoted
		// and dates are formatted by the subclass. Integer text must match -?\d+ and Float text
		// -?\d+(\.\d+)?, otherwise "0" is inlined, so "-42" stays while "12abc" or "1e5" becomes
		// 0. Other types are returned unchanged.
		if (field.getType() == DataType.String) {
			value = formatString(value);
		} else if (field.getType() == DataType.Date) {
			value = formatDate(value);
		} else if (field.getType() == DataType.Integer) {
			if (!Pattern.matches("^-?\\d+$", value)) {
				value = "0";
			}
		} else if (field.getType() == DataType.Float && !Pattern.matches("^-?\\d+(\\.\\d+)?$", value)) {
			value = "0";
		}
		return value;
	}

	/**
	 * 格式化字符串常量
	 *
	 * @param value
	 *            值
	 * @return
	 */
	protected String formatString(String value) {
		// Wraps the value in single quotes and doubles any inner ones, so O'Brien gives
		// 'O''Brien'.
		return String.format("'%s'", value.replace("'", "''"));
	}

	/**
	 * 格式化未关联字段的常量值（数值原样输出，其余作为字符串常量）
	 *
	 * @param value
	 *            值
	 * @return
	 */
	private String formatLiteral(String value) {
		// Plain decimal numbers are inlined as written and anything else is quoted: "-3.5" stays,
		// while "abc" and "1e5" become 'abc' and '1e5'.
		if (Pattern.matches("^-?\\d+(\\.\\d+)?$", value)) {
			return value;
		}
		return formatString(value);
	}

	/**
	 * 获取字段值
	 *
	 * @param field
	 *            字段对象
	 * @param value
	 *            值
	 * @return
	 */
	protected Object getFieldValue(Field field, Object value) {
		// Returns null for a null value or a null field.
		if (value == null || field == null)
			return null;

		Class<?> cls = value.getClass();

		if (field.getType() == DataType.String) {
			// For String fields, arrays, collections and maps are stored as JSON text, and that
			// text is returned without encryption.
			if (cls.isArray() || Collection.class.isAssignableFrom(cls) || Map.class.isAssignableFrom(cls)) {
				String text = Json.toJson(value);
				return text;
			}
		}

		// Encryption applies when the value converts to the field's data type and the field's
		// encryption is not None. The value's text is encrypted and returned as a String, or as
		// its UTF-8 bytes for Binary fields.
		if (ClassUtils.cast(value, field.getType()) != null && field.getEncryption() != Encryption.None) {
			String text = String.valueOf(value);

			text = field.getEncryption().encrypt(text);
			if (field.getType() == DataType.Binary) {
				try {
					return text.getBytes("utf-8");
				} catch (UnsupportedEncodingException e) {
					return null;
				}
			}
			return text;
		}

		// Otherwise the value is returned unchanged.
		return value;
	}
}
