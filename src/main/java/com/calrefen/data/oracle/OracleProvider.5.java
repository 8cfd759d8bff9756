package com.calrefen.data.oracle;
import com.calrefen.KeyValuePair;
import com.calrefen.data.DataType;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignField;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Provider;
import com.calrefen.data.QueryParseException;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

public class OracleProvider extends Provider {

	private Map<String, String> tableNames;
	private List<String> sequenceNames;

	/**
	 * Returns the unique-constraint names for the table, mapped through getModelName. Returns null
	 * if the query fails.
	 */
	private List<String> getUniqueNames(Connection connection, String tableName) {
		List<String> names = null;
		ResultSet resultSet = null;
		PreparedStatement statement = null;

		try {
			statement = connection.prepareStatement(
					"select CONSTRAINT_NAME AS NAME from USER_CONSTRAINTS where upper(table_name) = upper(?) and "
							+ "CONSTRAINT_TYPE='U'");
			statement.setString(1, tableName);
			resultSet = statement.executeQuery();
			names = new ArrayList<String>();
			while (resultSet.next()) {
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

	/**
	 * Returns the column names of the given constraint. Returns null on a SQL failure.
	 */
	private List<String> getUniqueFields(Connection connection, String constraintName) {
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
		// The sequence list is loaded once and cached. An empty list is treated as not loaded, so
		// a schema with no sequences queries USER_SEQUENCES again on every call.
		if (sequenceNames == null || sequenceNames.size() == 0) {
			if (connection == null)
				return null;

			PreparedStatement statement = null;
			ResultSet resultSet = null;

			try {
				if (isDebug())
					Logger.debug("----------------------- Get sequences from database -----------------------\n"
							+ "select SEQUENCE_NAME from USER_SEQUENCES");

				statement = connection.prepareStatement("select SEQUENCE_NAME from USER_SEQUENCES");
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}

			if (statement != null) {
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

		String sequenceName = null;
		boolean isSequenceExist = false;
		// If the list could not be loaded, or the schema has none, no lookup is attempted and null
		// is returned.
		if (sequenceNames != null && sequenceNames.size() > 0) {
			// The candidate name is prefix + table + "_" + field. For example, with prefix "SEQ_",
			// table "USER" and field "ID" the name is "SEQ_USER_ID". A null or empty prefix adds
			// nothing.
			String name = String.format("%s%s_%s",
					StringUtils.isNullOrEmpty(getSequencePrefix()) ? "" : getSequencePrefix(), tableName, fieldName);
			if (isDebug())
				Logger.debug("Find sequence %s", name);

			// Oracle identifiers are limited to 30 characters
			if (name.length() > 30) {
				// Truncation happens after the prefix is applied, so a long prefix eats into the
				// table and field part. For example, a 35-character name keeps only its first 30
				// characters.
				name = name.substring(0, 30);
			}
			for (String seqName : sequenceNames) {
				if (seqName.equalsIgnoreCase(name)) {
					sequenceName = seqName;
					isSequenceExist = true;
					break;
				}
			}

			// On a cache miss the name is looked up individually, and any hit is appended to the
			// cache so later calls find it without a query.
			if (!isSequenceExist) {
				if (connection == null)
					return null;

				PreparedStatement statement = null;
				ResultSet resultSet = null;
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
		if (StringUtils.isNullOrEmpty(tableName)) {
			Logger.error(tableName);
			return false;
		}

		// The tableNames cache is only a positive shortcut. A key missing from it still falls
		// through to a database query.
		if (tableNames != null && tableNames.containsKey(tableName)) {
			return true;
		}

		try {
			// The name is embedded as a literal, so single quotes are doubled to keep the string
			// literal closed. Failures to parse or resolve the query are swallowed and reported as
			// false.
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
		String constraintName = null;
		if (connection == null) return null;

		PreparedStatement statement = null;
		ResultSet resultSet = null;


		try {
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
        if (dataTypeText.equalsIgnoreCase("date")) {
            return DataType.Date;
        } else if (dataTypeText.equalsIgnoreCase("number")) {
            // NUMBER columns with a positive scale map to Float and all others map to Integer.
            // Unknown types fall back to String.
            return scale > 0 ? DataType.Float : DataType.Integer;
        }  else if (dataTypeText.equalsIgnoreCase("blob")) {
            return DataType.Binary;
        }
        return DataType.String;
    }

	private static final Pattern PATTERN_ORACLE_HINT;

	@Override
	public String parseFields(Model mainModel, String expression, Map<String, ForeignKey> joins) throws ModelNotFoundException {
		String hint = null;
		// Check hint
		if (expression == null || expression.isEmpty()) {
			expression = "*";
		} else {
			// An optimizer hint is cut out of the expression before splitting on commas. It is
			// emitted as the first line, so it stays ahead of the column list.
			Matcher hintMatcher = PATTERN_ORACLE_HINT.matcher(expression);
			if (hintMatcher.find()) {
				hint = hintMatcher.group();
				expression = hintMatcher.replaceFirst("");
			}
		}

		StringBuilder builder = new StringBuilder();
		if (!StringUtils.isNullOrEmpty(hint)) {
			builder.append("\t" + hint + "\n");
		}

        CaseInsensitiveMap<String, Field> fieldMap = new CaseInsensitiveMap<String, Field>();
        for (String t: expression.split(",")) {
            int index = t.lastIndexOf(".");
            // Only the last dot separates the field from its prefix. A leading dot (index 0) is
            // treated as having no prefix.
            String fieldName = (index > 0 ? t.substring(index + 1) : t).trim();

			Model model = null;
			String prefix = null;

            if (index > 0) {
				KeyValuePair<String, Model> prefixPair = parse(t.substring(0, index), mainModel, joins);
                if (prefixPair != null) {
					model = prefixPair.getValue();
					// A user-supplied alias is kept as the column qualifier. When the prefix is
					// just the model name, the real table name is used instead.
					if (!prefixPair.getKey().equalsIgnoreCase(model.getName())) {
						prefix = prefixPair.getKey();
					}
					else
						prefix = model.getTableName();
				}
            } else {
				model = mainModel;
				prefix = mainModel.getTableName();
			}
			if (model != null) {
				if (fieldName.equals("*")) {
					for (Field field : model.getFields()) {
						// The fieldMap is keyed by alias, case-insensitively, so a column whose
						// alias has already been emitted is not repeated.
						if (!fieldMap.containsKey(field.getAlias())) {
							builder.append(String.format("\t%s.\"%s\"%s,\n", prefix, field.getName(),
									field.getAlias() != null && !field.getAlias().isEmpty() ? " as \"" + field.getAlias() + "\"" : ""));
							fieldMap.put(field.getAlias(), field);
						}
					}

					for (ForeignField field : model.getForeignFields()) {
						Field f2 = field.getForeignField();
						// A foreign field is skipped when the target Field is already selected.
						// Its pkModel is registered in joins so the caller adds the join.
						if (f2 == null || fieldMap.containsValue(f2)) {
							continue;
						}

						builder.append(String.format("\t%s.\"%s\"%s,\n", f2.getModel().getTableName(),
								f2.getName(), field.getAlias() != null && !field.getAlias().isEmpty() ? " as \"" +
								field.getAlias() + "\"" : ""));
						if (!fieldMap.containsKey(field.getAlias())) {
							fieldMap.put(field.getAlias(), f2);
						}

						ForeignKey join = field.getForeignKey();

						if (!joins.containsKey(join.getPkModel().getName())) {
							joins.put(join.getPkModel().getName(), join);
						}
					}
				} else {
					String alias = null;
					// 查找别名
					Matcher matcher = Pattern.compile("\\bas\\b", Pattern.CASE_INSENSITIVE).matcher(fieldName);
					if (matcher.find()) {
						alias = fieldName.substring(matcher.end()).trim();
						fieldName = fieldName.substring(0, matcher.start()).trim();
					}
					Field field = model.getField(fieldName);
					if (field != null) {
						if( StringUtils.isNullOrEmpty(alias) && !StringUtils.isNullOrEmpty(field.getAlias())){
							alias = field.getAlias();
						}
						if (!fieldMap.containsKey(alias)) {
							builder.append(String.format("\t%s.\"%s\"%s,\n", prefix, field.getName(), StringUtils.isNullOrEmpty(alias) ? "" : " as \"" + alias + "\""));
							fieldMap.put(alias, field);
						}
					} else {
						// Names that do not resolve to a model field are passed through verbatim,
						// so expressions and functions reach the SQL unchanged.
						builder.append(String.format("\t%s,\n", fieldName));
					}
				}
			}
        }
        // Drop the trailing comma
        if (builder.length() > 0) {
            // Removes only the comma of the last ", \n" pair and keeps the final newline, so
            // "\tT.\"A\",\n" becomes "\tT.\"A\"\n". Every appended entry ends with a comma and a
            // newline, which this relies on.
            builder.delete(builder.length() - 2, builder.length() - 1);
        }

        return builder.toString();
    }

	@Override
	protected String parseOrderBy(Model mainModel, String expression, Map<String, ForeignKey> joins) throws ModelNotFoundException {
		StringBuilder builder = new StringBuilder();

		if (expression != null && !expression.isEmpty()) {
			String[] sperateFields = expression.split(",");
			String[] orderField;
			int index;
			for (String item : sperateFields) {
				orderField = item.trim().split("\\s+");
				// Each item must be either a field or a field followed by a direction. Anything
				// else is ignored.
				if (orderField.length < 1 || orderField.length > 2)
					continue;

				index = orderField[0].lastIndexOf(".");

				String fieldName = (index > 0 ? orderField[0].substring(index + 1) : orderField[0]).trim();

				Model model = null;
				String modelName = null;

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

					if (field != null) {
						builder.append(
								String.format("\t%s.\"%s\" %s,\n", modelName, field.getName(),
										orderField.length < 2 || orderField[1].equalsIgnoreCase("asc") ? "asc" :
												"desc"));
					}
				}
			}

			// Drop the trailing comma
			if (builder.length() > 0) {
				// Same trim as in parseFields: each entry ends with ",\n", so deleting the
				// character two back from the end removes the comma and leaves the newline.
				builder.delete(builder.length() - 2, builder.length() - 1);
			}
		}

        return builder.toString();
    }
}
