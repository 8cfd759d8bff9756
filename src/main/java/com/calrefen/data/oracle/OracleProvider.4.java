package com.calrefen.data.oracle;
import com.calrefen.data.DataType;
import com.calrefen.data.Field;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Parameter;
import com.calrefen.data.Provider;
import com.calrefen.data.Query;
import com.calrefen.data.QueryPackage;
import com.calrefen.data.QueryParseException;
import com.calrefen.data.QueryType;
import com.calrefen.data.Unit;
import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * Oracle provider.
 */
public class OracleProvider extends Provider {

    private Map<String, QueryPackage> preparedQueryPackages;

    @Override
    public Map<String, QueryPackage> prepareQueryPackages() throws SQLException {

        Connection connection;
        //Load query packages.
        connection = getConnection();
        // With no connection nothing is loaded and null is returned, so callers must handle a null
        // map.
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

        try {
            packagesCommand = connection.prepareStatement(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The map is case-insensitive because package names are later looked up by caller-supplied
        // names, which may differ in case from Oracle's upper-case names.
        preparedQueryPackages = new CaseInsensitiveMap<>();

        try {
            packageInfo = packagesCommand.executeQuery();

            //fill query packages
            while (packageInfo.next()) {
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

        // The provider's own cache comes first. The catalog is only read for a package not already
        // known there or in preparedQueryPackages.
        QueryPackage queryPackage = getQueryPackage(packageName);
        if (queryPackage != null) return queryPackage;

        //query from db
        if (preparedQueryPackages != null) {
            queryPackage = preparedQueryPackages.get(packageName);
        }
        if (queryPackage == null) {
            PreparedStatement pkgCmd = null;
            ResultSet packageInfo = null;
            // The package name is mapped to its database form with the prefix before comparing.
            // UPPER on both sides makes the match case-insensitive.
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
                pkgCmd.setString(1, packageDbName);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // This may run before prepareQueryPackages has filled the map, so the map is created
            // here. createPreparedQuery presumably adds to it.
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
                // The lookup uses the caller's name, not the database name. The CaseInsensitiveMap
                // lets it find the entry regardless of letter case.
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

        if (queryPackage != null) {
            return getQueryPackage(connection, queryPackage);
        }
        return null;
    }

    /**
     * Builds a fresh package from the cached one, re-reading every query's parameters from the
     * catalog over the given connection. The cached package itself is left unchanged.
     */
    private QueryPackage getQueryPackage(Connection connection, QueryPackage qp) throws QueryParseException {

        QueryPackage queryPackage = new QueryPackage(qp.getName());
        queryPackage.setUpdateTime(qp.getUpdateTime());
        queryPackage.setProvider(qp.getProvider());

        //解析查询配置
        if (qp != null && qp.getQueries().size() > 0) {
            Query qry;
            for (Map.Entry<String, Query> item : qp.getQueries().entrySet()) {
                qry = getQuery(connection, qp.getName(), item.getValue().getName(), qp.getPrefix());
                if (qry != null)
                    queryPackage.addQuery(qry);
            }
        }
        return queryPackage;
    }

    private Query getQuery(Connection connection, String packageName, String storedProName, String prefix)
            throws QueryParseException {
        if (StringUtils.isNullOrEmpty(storedProName)) return null;
        Query query = null;
        //Arguments info of query.
        ResultSet argumentsInfo = null;
        PreparedStatement argumentsCommand = null;
        try {
            String ProDbName, packageFullName;
            //去掉前缀
            String packageDbName = toDatabaseName(prefix, packageName);
            // The procedure name is converted to underscore case and upper-cased to match the
            // upper-case names Oracle keeps in its catalog views.
            String storedProDbName = StringUtils.toUnderScoreCase(storedProName).toUpperCase();
            // With no package prefix the procedure is looked up by its own name and called
            // unqualified. Otherwise both the settings lookup and the call go through the package,
            // e.g. package "ORDERS" and procedure "getList" give "ORDERS.GET_LIST".
            if (StringUtils.isNullOrEmpty(packageDbName) || "".equalsIgnoreCase(packageDbName)) {
                ProDbName = packageFullName = storedProDbName;
            } else {
                ProDbName = packageDbName;
                packageFullName = ProDbName + "." + storedProDbName;
            }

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
            // A row in DBA_STORED_SETTINGS for the current owner confirms the procedure or package
            // exists. If no row is found, no Query is built at all.
            try (PreparedStatement settingsCommand = connection.prepareStatement(sql)) {
                settingsCommand.setString(1, proName);
                try (ResultSet settingsInfo = settingsCommand.executeQuery()) {
                    if (settingsInfo.next()) {
                        obj = settingsInfo.getObject(1);
                    }
                }
            }
            // A missing object is logged and gives null, which the caller skips, so one absent
            // procedure does not fail the whole package.
            if (obj == null) {
                Logger.error("Can't find query %s.", proName);
                return null;
            }

            boolean hasPackage = !StringUtils.isNullOrEmpty(packageName) && !"".equalsIgnoreCase(packageName);
            // Only the fragment spliced into PACKAGE_NAME differs: a standalone procedure has a
            // null PACKAGE_NAME in ALL_ARGUMENTS and needs IS NULL, since "= ?" never matches
            // null. The same flag decides whether a package name is bound below.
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
            argumentsCommand = connection.prepareStatement(sql);
            // package name is bound only when the statement compares it
            int parameterIndex = 1;
            if (hasPackage) {
                argumentsCommand.setString(parameterIndex++, packageDbName);
            }
            // With a package the procedure name is parameter 2, without one it is parameter 1.
            // Keep this in step with the placeholder count from the format above.
            argumentsCommand.setString(parameterIndex, storedProDbName);
            argumentsInfo = argumentsCommand.executeQuery();
            //create query and set direction
            query = new Query(QueryType.StoredProcedure, storedProName, packageFullName);
            query.setProvider(this);

            //set query parameter
            while (argumentsInfo.next()) {
                String argName = argumentsInfo.getString("ARGUMENT_NAME");
                String dataTypeName = argumentsInfo.getString("DATA_TYPE");
                int length = argumentsInfo.getInt("DATA_LENGTH");
                int scale, precision;
                precision = argumentsInfo.getInt("DATA_PRECISION");
                scale = argumentsInfo.getInt("DATA_SCALE");

                //返回参数名称未空
                if (StringUtils.isNullOrEmpty(argName)) {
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
                DataType dataType = getFieldType(dataTypeName, scale);
                Parameter parameter = new Parameter(argName, null, dataType);
                if (length > 0) {
                    parameter.setLength(length);
                }
                // Only an exact "OUT" becomes Output. "IN" and "IN/OUT" are both treated as Input.
                parameter.setDirection("OUT".equalsIgnoreCase(argumentsInfo.getString("IN_OUT")) ? Parameter.Direction.Output : Parameter.Direction.Input);
                query.addParameter(parameter);
            }
        } catch (Exception e) {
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
     * Builds one column clause for CREATE TABLE. Any sequence and column comment statements are
     * added to sequenceList to run afterwards.
     */
    private String getFieldSql(String tableName, Field field, List<String> sequenceList) throws SQLException, ModelNotFoundException {
        StringBuilder sql = new StringBuilder();
        String fieldType = getOracleTypeName(field.getType(), field.getLength());

        String fieldName = formatFieldName(StringUtils.isNullOrEmpty(field.getAlias()) ? field.getName()
                : field.getAlias());
        sql.append("\t\"" + fieldName + "\" " + fieldType);
        if (fieldType.equalsIgnoreCase("VARCHAR2")) {
            // A length of zero or less falls back to 100. The unit decides between byte and
            // character semantics, e.g. length 50 with Unit.Byte gives "(50 BYTE)".
            int length = field.getLength() <= 0 ? 100 : field.getLength();
            sql.append(String.format("(%d %s)", length, field.getUnit() == Unit.Byte ? "BYTE" : "CHAR"));
        } else if (fieldType.equalsIgnoreCase("NUMBER")) {
            int length = field.getLength();
            // Booleans are stored as NUMBER(1,scale), holding 0 or 1 as set below.
            if (field.getType() == DataType.Boolean) {
                length = 1;
            }
            length = length <= 0 ? 10 : length;
            sql.append(String.format("(%d,%d)", length, field.getScale()));
        }
        if (field.isAutoIncrement()) {
            String sequence = String.format("%s%s_%s",
                    StringUtils.isNullOrEmpty(getSequencePrefix()) ? "" : getSequencePrefix(), tableName, fieldName);
            // The name is truncated to 30 characters, the classic Oracle identifier limit. Two
            // long table and column names could therefore produce the same sequence name.
            if (sequence.length() > 30) {
                sequence = sequence.substring(0, 30);
            }
            if (!isSequenceExist(sequence)) {
                sequenceList.add(String.format("CREATE SEQUENCE %s " +
                        "INCREMENT BY 1 MAXVALUE 9999999999999999999999999999 " +
                        "MINVALUE 1 CACHE 20", sequence));
            }
        }
        if (!StringUtils.isBlankString(field.getDefaultValue())) {
            String defaultValue = field.getDefaultValue().trim();
            if (field.getType() == DataType.Date && defaultValue.equalsIgnoreCase("now()")) {
                defaultValue = "SYSDATE";
            }
            if (field.getType() == DataType.Boolean) {
                // Only "false" or "0" become 0. Any other default value on a Boolean becomes 1.
                if (defaultValue.equalsIgnoreCase("false") || defaultValue.equalsIgnoreCase("0")) {
                    defaultValue = "0";
                } else {
                    defaultValue = "1";
                }
            }
            // newid() on an integer drops the default, because auto increment uses a sequence
            // instead. On strings it maps to sys_guid() only when the column can hold 36
            // characters; otherwise the text passes through as given.
            if ("newid()".equalsIgnoreCase(defaultValue)) {
                if (field.getType() == DataType.Integer) {
                    //自增ID类型由生成Sequence的方式处理
                    defaultValue = null;
                } else if (field.getType() == DataType.String && field.getLength() >= 36) {
                    defaultValue = "sys_guid()";
                }
            }
            if (!StringUtils.isNullOrEmpty(defaultValue)) {
                sql.append(" DEFAULT ");
                // Only plain string defaults are quoted. sys_guid() and numeric or date values
                // such as SYSDATE go in as raw expressions.
                sql.append(String.format(
                        fieldType.equalsIgnoreCase("VARCHAR2")
                                && field.getType() == DataType.String && !"sys_guid()".equalsIgnoreCase(defaultValue) ? "'%s'" : "%s",
                        defaultValue));
            }
        }

        if (!field.isNullable()) {
            sql.append(" NOT NULL ");
        }

        //字段注释
        Json json = new Json();
        json.setSerializeNulls(false);
        json.setUnicodeEncode(false);
        json.addIncludeFilter("alias").addIncludeFilter("description").addIncludeFilter("encryption!=none").addIncludeFilter("enumItems");
        if (field.isAutoIncrement()) {
            json.addIncludeFilter("isAutoIncrement");
        }
        String columnComment = json.serialize(field);
        if (!Json.isEmptyObject(columnComment)) {
            // Single quotes are doubled so the JSON stays valid inside the SQL string literal.
            String comment = String.format("COMMENT ON COLUMN \"%s\".\"%s\" IS '%s'",
                    tableName, fieldName,
                    StringUtils.unescape(columnComment.replaceAll("'", "''")));
            sequenceList.add(comment);
        }
        return sql.toString();
    }
}
