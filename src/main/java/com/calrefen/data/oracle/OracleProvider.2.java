package com.calrefen.data.oracle;
import com.calrefen.data.DataType;
import com.calrefen.data.Field;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Provider;
import com.calrefen.data.QueryParseException;
import com.calrefen.data.UniqueKey;
import com.calrefen.data.Unit;
import com.calrefen.javascript.Javascript;
import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

public class OracleProvider extends Provider {

    private String schemaName;

    private Map<String, String> tableNames;

    private Map<String, Model> preparedModels;

    @Override
    public Map<String, Model> prepareModels() throws SQLException {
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
            // The query holds no {prefix} token, so this replacement changes nothing; it only
            // matters if the token is added to the SQL.
            queryModelSql = queryModelSql.replaceAll("\\{prefix\\}", getPrefix());
            command = connection.prepareStatement(queryModelSql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        preparedModels = new CaseInsensitiveMap<>();
        // tableNames is kept across calls and only added to, while preparedModels is replaced each
        // time.
        if (tableNames == null) {
            tableNames = new CaseInsensitiveMap<>();
        }
        ResultSet rs = null;
        try {
            // If preparing the statement failed above, command is null here and this line throws a
            // NullPointerException, which the SQLException handler does not catch.
            rs = command.executeQuery();
            while (rs.next()) {
                String tableName = rs.getString("OBJECT_NAME");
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
            // The connection is closed here because this method obtained it itself; getModel, by
            // contrast, leaves the caller's connection open.
            try {
                connection.close();
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            }
        }
        return preparedModels;
    }

    public String getSchemaName() {
        // The schema is looked up once and cached; a failed lookup leaves it null or empty, so the
        // query is tried again on the next call.
        if (StringUtils.isNullOrEmpty(schemaName)) {
            try {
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
     * The provider prefix is stripped from the table name before it is turned into PascalCase, and
     * the model records the prefix only when it was found.
     */
    private Model createModel(String tableName, String commentTable, Date lastDDLTime) {
        String modelName;
        String tablePrefix = "";
        if (getPatternPrefix(getPrefix()) != null) {
            Matcher matcher = getPatternPrefix(getPrefix()).matcher(tableName);
            if (matcher.find()) {
                tablePrefix = getPrefix();
                modelName = matcher.replaceFirst("");
                modelName = StringUtils.toPascalCase(modelName);
            } else {
                modelName = StringUtils.toPascalCase(tableName);
            }
        } else {
            modelName = StringUtils.toPascalCase(tableName);
        }
        Model model = new Model(modelName);
        model.setTableName(tableName);
        model.setProvider(this);
        model.setPrefix(tablePrefix);
        Javascript.JSObject jsObject = null;
        if (!StringUtils.isBlankString(commentTable)) {
            commentTable = commentTable.trim();
            // A table comment that is a JSON object is applied onto the model's properties; any
            // other comment becomes the plain description.
            if (Json.isJsonObject(commentTable)) {
                jsObject = Json.fromJson(commentTable);
            }
        }
        if (jsObject != null) {
            jsObject.set(model);
        } else {
            model.setDescription(commentTable);
        }
        // The update time only moves forward: a DDL time older than the model's own time is
        // ignored.
        if (lastDDLTime != null && model.getUpdateTime().getTime() < lastDDLTime.getTime()) {
            model.setUpdateTime(lastDDLTime);
        }
        return model;
    }

    @Override
    public synchronized Model getModel(Connection connection, String tableName) {
        // A name with an underscore is treated as a physical table name and turned into a model
        // name before the cache lookups, which are keyed by model name.
        if (tableName.indexOf("_") >= 0) {
            tableName = getModelName(tableName);
        }
        // Models already held in the provider cache are returned as they are, with no further
        // database reads.
        if (getModels().containsKey(tableName))
            return getModels().get(tableName);
        Model model = null;
        if (preparedModels != null) {
            model = preparedModels.get(tableName);
        }
        // When the table was not seen by prepareModels, a single-table lookup is run, matching the
        // name without regard to case.
        if (model == null) {
            String physicalTableName = getTableName(tableName, null);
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
            if (preparedModels == null) {
                preparedModels = new CaseInsensitiveMap<>();
            }
            ResultSet rs = null;
            try {
                rs = command.executeQuery();
                // Only the first matching row is used; if none matches, model stays null and the
                // overload below returns null.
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
        // Columns, keys and indexes are always loaded by the overload, whether the model came from
        // preparedModels or from the query above.
        return getModel(connection, model);
    }

    @Override
    public Model getModel(Connection connection, Model model) {
        if (model == null)
            return null;
        Logger.info("Get model %s from database...", model.getName());
        PreparedStatement cmd = null;
        ResultSet rs = null;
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
            cmd.setString(1, model.getTableName());
            rs = cmd.executeQuery();
            while (rs.next()) {
                String dataType = rs.getString("data_type");
                String columnName = rs.getString("column_name");
                int scale = rs.getInt("data_scale");
                Field field = new Field(columnName, getFieldType(dataType, scale), model);
                field.setAlias(StringUtils.toCamelCase(columnName));
                // This branch already covers Integer, so the Integer branch below is never
                // reached; integers get both precision and scale from this branch.
                if (field.getType() == DataType.Float || field.getType() == DataType.Integer) {
                    field.setLength(rs.getInt("data_precision"));
                    field.setScale(scale);
                } else if (field.getType() == DataType.Integer) {
                    field.setLength(rs.getInt("data_precision"));
                } else if (field.getType() == DataType.String && !"CLOB".equalsIgnoreCase(dataType)) {
                    field.setLength(rs.getInt("data_length"));
                }
                // NULLABLE is "Y" or "N" in the data dictionary; anything other than "y" in any
                // case means not nullable.
                field.setNullable(rs.getString("nullable").equalsIgnoreCase("y"));
                String defaultValue = rs.getString("data_default");
                if (defaultValue != null)
                    defaultValue = defaultValue.trim();
                // A default of literal null is dropped, as are blank ones, so the field shows no
                // default at all; DATA_DEFAULT can carry padding, hence the trim first.
                if (defaultValue != null && !defaultValue.isEmpty() && !defaultValue.equalsIgnoreCase("null")) {
                    field.setDefaultValue(defaultValue);
                }
                if (field.getType() == DataType.String) {
                    field.setUnit("c".equalsIgnoreCase(rs.getString("char_used")) ? Unit.Char : Unit.Byte);
                    if (field.getUnit() == Unit.Char) {
                        // Lengths of CHAR-semantics string columns are halved here, e.g. a
                        // DATA_LENGTH of 40 is stored as 20, so any change to how lengths are read
                        // must keep this adjustment in step.
                        field.setLength(field.getLength() / 2);
                    }
                }
                String comments = rs.getString("comments");
                if (!StringUtils.isBlankString(comments)) {
                    comments = comments.trim();
                    // A column comment that is a JSON object is read onto the field; otherwise the
                    // comment text becomes its description.
                    if (Json.isJsonObject(comments)) {
                        Json.fromJson(comments, field);
                    } else {
                        field.setDescription(comments);
                    }
                }
                // Integer fields with no column default are checked for a sequence named after the
                // table and column; if one exists the field gets the marker default "newid()".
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
        DatabaseMetaData metaData = null;
        try {
            metaData = connection.getMetaData();
        } catch (SQLException exq) {
            exq.printStackTrace();
        }
        if (metaData != null) {
            String pkName = null;
            try {
                // Rows with the same PK_NAME are added one by one, so a compound primary key is
                // built from several rows.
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
                // Exported keys are those where other tables refer to this one; imported keys
                // below are those this table holds, so both sides of each relation are recorded.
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
        if (uniqueKeys != null && uniqueKeys.size() > 0) {
            for (String key : uniqueKeys) {
                List<String> fields = getUniqueFields(connection, key);
                // A unique key whose field list cannot be read is skipped, not added empty.
                if (fields == null || fields.size() == 0)
                    continue;
                UniqueKey uniqueKey = new UniqueKey();
                uniqueKey.setName(key);
                for (String fieldName : fields) {
                    uniqueKey.addField(model.getField(fieldName));
                }
                model.addUniqueKey(uniqueKey);
            }
        }
        getIndexes(connection, model);
        // The model is cached and saved only after every step has run, even if some steps failed
        // and were only logged.
        getModels().put(model.getName(), model);
        model.save();
        return model;
    }
}
