package com.calrefen.data.oracle;

import com.calrefen.Result;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Index;
import com.calrefen.data.IndexField;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Provider;
import com.calrefen.data.Query;
import com.calrefen.data.QueryPackage;
import com.calrefen.data.QueryParseException;
import com.calrefen.data.QueryType;
import com.calrefen.data.UniqueKey;
import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Oracle Provider
 */
public class OracleProvider extends Provider {
	private static String USER;
	private Map<String, QueryPackage> preparedQueryPackages;

	/**
	 * get data table indexes
	 */
	private void getIndexes(Connection connection, Model model) {
		ResultSet rs = null;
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
				index.setUnique("UNIQUE".equalsIgnoreCase(rs.getString("UNIQUENESS")));
				index.setModel(model);
				model.addIndex(index);
			}
		} catch (SQLException e) {
			// Errors are logged at debug level only, so the model may end up with a partial set of
			// indexes.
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
		// Index columns are loaded only after this statement and result set are closed. Each index
		// then runs its own query on the same connection.
		for (Index index : model.getIndexes()) {
			getIndexFields(connection, index);
		}
	}

	/**
	 * get index's column
	 */
	private void getIndexFields(Connection connection, Index index) {
		ResultSet rs = null;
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
				field.setOrder(rs.getString("ORDER"));
				// An index without a model keeps its field unresolved.
				if (index.getModel() != null) {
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
		Connection connection = this.getConnection();
		if (connection == null) {
			Logger.debug("Get database connection failure!");
			return new Result<Integer>(false, "Get database connection failure!", 0);
		}
		boolean needExec = false;
		boolean isNewTable = false;
		List<String> list = new ArrayList<>();
		StringBuilder builder = new StringBuilder();
		String prefix = StringUtils.isNullOrEmpty(model.getPrefix()) ? this.getPrefix() : model.getPrefix();
		String tableName = String.format("%s%s", StringUtils.isNullOrEmpty(prefix) ? "" : prefix,
				StringUtils.toUnderScoreCase(model.getName())).toUpperCase();
		// The table name is upper-cased so that it matches the quoted identifiers in the generated
		// DDL. For example, prefix "t_" with model "UserInfo" gives "T_USER_INFO", assuming
		// toUnderScoreCase splits on capitals.
		if (!isTableExist(tableName)) {
			builder.append(String.format("CREATE TABLE \"%s\"\n", tableName));
			builder.append("(\n");
			isNewTable = true;
			for (int i = 0; i < model.getFields().size(); i++) {
				// getFieldSql may append extra statements to list. These run after CREATE TABLE
				// because the builder is batched first.
				builder.append(getFieldSql(tableName, model.getFields().get(i), list));
				if (i < model.getFields().size() - 1) {
					builder.append(",");
				}
				builder.append("\n");
			}
			builder.append(")\n");
			// Only a newly created table records its creator. An altered table records a modifier
			// instead.
			model.setAttribute("creater", USER);
			needExec = true;
		} else {
			Model oldModel = this.getModel(model.getName());
			// Columns are diffed only when the stored model is older than this one. Otherwise no
			// ALTER statements are produced here.
			if (oldModel != null && oldModel.getUpdateTime().getTime() < model.getUpdateTime().getTime()) {
				for (Field f : oldModel.getFields()) {
					// A column is kept if the new model still has it under either its name or its
					// alias. Only columns missing under both are dropped.
					if (model.getField(f.getName()) == null && model.getField(f.getAlias()) == null) {
						PrimaryKey primaryKey = f.getPrimaryKey();
						// Any primary or foreign key constraint on the column is dropped before
						// the column itself, so these statements are queued ahead of DROP COLUMN.
						if (primaryKey != null) {
							list.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s", tableName,
									primaryKey.getName()));
						}
						ForeignKey foreignKey = f.getForeignKey();
						if (foreignKey != null) {
							list.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s", tableName,
									foreignKey.getFkName()));
						}
						list.add(String.format("ALTER TABLE \"%s\"  DROP COLUMN \"%s\"", tableName,
								formatFieldName(StringUtils.isNullOrEmpty(f.getAlias()) ? f.getName() : f.getAlias())));
					}
				}
				// Extra statements from getFieldSql for the added columns are collected
				// separately. They are appended only after every ADD clause, so they run once the
				// columns exist.
				List<String> str = new ArrayList<>();
				for (Field f : model.getFields()) {
					if (oldModel.getField(f.getName()) == null && oldModel.getField(f.getAlias()) == null) {
						list.add(String.format("ALTER TABLE \"%s\"\n ADD (%s)", tableName,
								getFieldSql(tableName, f, str)));
					}
				}
				if (str.size() > 0) {
					list.addAll(str);
				}
			}
			if (list.size() > 0) {
				model.setAttribute("modifier", USER);
				needExec = true;
			}
		}
		// Even without column changes, the DDL is re-run when the table's LAST_DDL_TIME is older
		// than the model's updateTime. If the lookup fails, date stays null and nothing is forced.
		if (!needExec) {
			Date date = null;
			try {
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
			if (date != null && date.getTime() < model.getUpdateTime().getTime()) {
				model.setAttribute("modifier", USER);
				needExec = true;
			}
		}
		if (needExec) {
			Json json = new Json();
			json.setSerializeNulls(false);
			json.setUnicodeEncode(false);
			json.addIncludeFilter("description").addIncludeFilter("updateTime");
			if (!StringUtils.isNullOrEmpty(this.getType())) {
				json.addIncludeFilter("type");
			}
			// The prefix is stored in the table comment only when it differs from the provider
			// default.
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
			if (!Json.isEmptyObject(modelJson)) {
				// Single quotes are doubled so the JSON fits inside the SQL string literal. For
				// example, it's becomes it''s.
				list.add(String.format("COMMENT ON TABLE \"%s\" IS '%s'", tableName,
						StringUtils.unescape(modelJson.replaceAll("'", "''"))));
			}

			// add primary key
			if (model.getPrimaryKeys().size() > 0) {
				List<String> primaryKeys = new ArrayList<>();
				for (PrimaryKey primaryKey : model.getPrimaryKeys()) {
					// Constraint names are cut to their first 30 characters and upper-cased. A
					// 35-character name keeps only characters 1 to 30, so two long names sharing
					// those 30 characters collide.
					String primaryKeyName = (primaryKey.getName().length() > 30 ? primaryKey.getName().substring(0, 30)
							: primaryKey.getName()).toUpperCase();
					// For a new table no key can exist yet, so the existence lookup is skipped.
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
							if (!StringUtils.isNullOrEmpty(key) && !primaryKeys.contains(key)) {
								list.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s", tableName, key));
								primaryKeys.add(key);
							}
							String fieldName = formatFieldName(StringUtils.isNullOrEmpty(field.getAlias()) ? field.getName() : field.getAlias());
							// The first column gets a leading space and later ones a comma, which
							// gives a comma-separated column list.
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
				for (Map.Entry<String, ForeignKey> e : model.getForeignKeys().entrySet()) {
					ForeignKey foreignKey = e.getValue();
					if (StringUtils.isNullOrEmpty(foreignKey.getFkName())) {
						// A missing name defaults to fk_<pkModel>_<fkModel>. It is then truncated
						// to 30 characters like the other constraint names.
						foreignKey.setFkName(String.format("fk_%s_%s", foreignKey.getPkModel().getName(),
								foreignKey.getFkModel().getName()));
					}
					String foreignKeyName = (foreignKey.getFkName().length() > 30
							? foreignKey.getFkName().substring(0, 30) : foreignKey.getFkName()).toUpperCase();
					// Self-references and keys without a referenced model are skipped, as are
					// constraints that already exist.
					if (foreignKey.getPkModel() == null || foreignKey.getPkModel() == model
							|| isForeignKeyExist(foreignKeyName)) {
						continue;
					}
					// The referenced table must exist before REFERENCES can succeed. It is saved
					// first, recursively, and the key is skipped if that save fails.
					if (getModel(connection, foreignKey.getPkModel().getName()) == null) {
						Result<?> result = this.saveModel(foreignKey.getPkModel());
						if (!result.isSuccess()) {
							Logger.error("Save foreign key's model failure,%s", result.getMessage());
							continue;
						}
					}
					String primaryKeyField = formatFieldName(foreignKey.getPkFieldName());
					String foreignKeyField = formatFieldName(foreignKey.getFkFieldName());
					if (StringUtils.isNullOrEmpty(primaryKeyField)) {
						Logger.error(foreignKey.getPkFieldName());
					}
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
				for (UniqueKey uniqueKey : model.getUniqueKeys()) {
					if (this.isUniqueKeyExist(uniqueKey.getName())) {
						continue;
					}
					String uniqueKeyName = (uniqueKey.getName().length() > 30 ? uniqueKey.getName().substring(0, 30)
							: uniqueKey.getName()).toUpperCase();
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
					// Indexes with no fields are skipped because they would produce an empty
					// column list.
					if (index.getFields() != null && index.getFields().size() > 0) {
						if (this.isIndexExists(index.getName())) {
							Logger.debug("Index %s is exists.", index.getName());
							continue;
						}
						String indexName = (index.getName().length() > 30 ? index.getName().substring(0, 30)
								: index.getName()).toUpperCase();
						StringBuilder indexStr = new StringBuilder();
						indexStr.append(
								String.format("CREATE %sINDEX %s ON %s\n", index.isUnique() ? "UNIQUE " : "", indexName, tableName));
						indexStr.append("(\n");
						for (int i = 0; i < index.getFields().size(); i++) {
							indexStr.append((i > 0 ? "\t," : "\t "));
							IndexField field = index.getFields().get(i);
							// An expression column, such as a function-based index, is written as
							// its expression rather than its name. Only an explicit DESC order is
							// kept; any other non-empty order becomes ASC.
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
		// All statements run as one batch in list order, with auto-commit off. A failure rolls
		// back and returns the error message.
		if (needExec && (builder.length() > 0 || list.size() > 0)) {
			try {
				Statement prep = connection.createStatement();
				connection.setAutoCommit(false);
				if (builder.length() > 0) {
					prep.addBatch(builder.toString());
				}
				for (String s : list) {
					prep.addBatch(s);
				}
				int[] results = prep.executeBatch();
				if (results.length == 0) {
					Logger.debug("Execute failure");
				}
				prep.close();
				connection.commit();
				// updateTime is refreshed only after a successful commit.
				model.setUpdateTime(new Date());
				Logger.info("Save model %s to database success!", model.getName());
			} catch (SQLException e) {
				Logger.error("Save model %s to database failure,%s", model.getName(), e.getMessage());
				try {
					connection.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				return new Result<String>(false, e.getMessage());
			} finally {
				try {
					// The connection is closed on every path, including when nothing needed to be
					// executed.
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
		return new Result<>(true, "success", model);
	}
	
	private void createPreparedQuery(String packageName,String routineName,String routineType){
		QueryPackage queryPackage;
		// For a standalone procedure or function, the first argument is the routine itself. It
		// becomes the routine name and the package name becomes "".
		if (!routineType.equalsIgnoreCase("package")){
			routineName = packageName;
			packageName = "";
		}
		String packagePrefix = this.getPackagePrefix();
		if (!StringUtils.isNullOrEmpty(packagePrefix)) {
			if (this.getPatternPrefix(packagePrefix) != null) {
				Matcher matcher = this.getPatternPrefix(packagePrefix).matcher(packageName);
				// A matched prefix is removed from the package name. When the pattern does not
				// match, the stored prefix is cleared so the package has none.
				if (matcher.find()) {
					packageName = matcher.replaceFirst("");
				} else {
					packagePrefix = "";
				}
			}
		}
		packageName = StringUtils.toPascalCase(packageName);
		routineName = StringUtils.toPascalCase(routineName);
		// Routines from the same package are grouped under one QueryPackage, keyed by the
		// Pascal-case name.
		if (!this.preparedQueryPackages.containsKey(packageName)) {
			queryPackage = new QueryPackage(packageName);
			queryPackage.setPrefix(packagePrefix);
			this.preparedQueryPackages.put(packageName, queryPackage);
		} else {
			queryPackage = this.preparedQueryPackages.get(packageName);
		}
		queryPackage.addQuery(new Query(QueryType.StoredProcedure,routineName));
	}

	@Override
	public Query createQuery(QueryType type, String name, String sql) {
		return new OracleQuery(type, name, sql);
	}
}
