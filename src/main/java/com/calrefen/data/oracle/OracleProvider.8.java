package com.calrefen.data.oracle;

import com.calrefen.KeyValuePair;
import com.calrefen.Result;
import com.calrefen.data.DataType;
import com.calrefen.data.Entity;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Parameter;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Provider;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Database Provider for Oracle.
 */
public class OracleProvider extends Provider {

    private static final Pattern PATTERN_ORACLE_FUNCTION;
    private static final Pattern PATTERN_OPERATOR;

    @Override
    public <T> Result<T> update(Connection connection, Model model, T inputEntity, String wheres) throws ModelNotFoundException {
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
            Matcher matcher = REGEXP_WHERE.matcher(wheres);
            String columnAlias, columnName, value;
            Field field = null;
            while (matcher.find()) {
                // 替换转义字符
                columnAlias = matcher.group().replaceAll("(\\\\})", "}");
                columnAlias = columnAlias.substring(1, columnAlias.length() - 1); // 去掉前后的{和}
                if (columnAlias.startsWith(":")) {
                    value = columnAlias.substring(1);
                    if (field != null) {
                        if (Pattern.matches("^('|\")(.|\\s)*\\1", columnAlias)) {
                            // 去掉前后的引号
                            value = columnAlias.substring(2, columnAlias.length() - 1);
                        }
                        value = formatFieldValue(field, value);
                        operatedFields.add(field);
                    }
                    matcher.appendReplacement(whereClause, value);
                } else if (columnAlias.startsWith("?")) {
                    value = columnAlias.substring(1);
                    if (field != null) {
                        if (Pattern.matches("^('|\")(.|\\s)*\\1", columnAlias)) {
                            // 去掉前后的引号
                            value = columnAlias.substring(2, columnAlias.length() - 1);
                        }
                        arguments.add(new Parameter(field.getName(), getFieldValue(field, value), field.getType(), field.getLength()));
                        value = "?";
                        operatedFields.add(field);
                    }
                    matcher.appendReplacement(whereClause, value);
                } else {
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
            String treeParentId = (String) model.getAttributes().get("treeParentId");
            // TreeId
            String treeId = (String) model.getAttributes().get("treeId");
            // 层级编码字段
            String treeLevelCodeKey = (String) model.getAttributes().get("treeLevelCode");
            // 层级编码依赖Id字段和父Id字段
            Field idField = model.getField(treeId);
            Field parentIdField = model.getField(treeParentId);
            Field levelCodeField = model.getField(treeLevelCodeKey);
            if (idField != null && parentIdField != null && levelCodeField != null) {
                boolean editTreeId = false;
                for (Field field : operatedFields) {
                    if (field.equals(idField)) {
                        editTreeId = true;
                        break;
                    }
                }
                if (editTreeId) {
                    // 获取待更新者的父Id和层级编码
                    String parentId = Entity.getValue(entity, parentIdField.getName(), parentIdField.getAlias());
                    String levelCode = Entity.getValue(entity, levelCodeField.getName(), levelCodeField.getAlias());
                    if (!StringUtils.isNullOrEmpty(parentId)) {
                        // 查询当前记录的父Id和层级编码
                        sql = String.format("SELECT %s,%s FROM %s" + whereClause.toString(),
                                String.format("%s.\"%s\" as \"%s\"", model.getTableName(), parentIdField.getName(), treeParentId),
                                String.format("%s.\"%s\" as \"%s\"", model.getTableName(), levelCodeField.getName(), treeLevelCodeKey),
                                model.getTableName()
                        );
                        PreparedStatement pstmt = null;
                        try {
                            pstmt = connection.prepareStatement(sql);
                            int offset = 0;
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
                        if (!StringUtils.isNullOrEmpty(parentPath) && !parentPath.equalsIgnoreCase(parentId)) {
                            // 尝试重置层级编码
                            String newLevelCode = getLevelCode(model, connection, entity);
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

            if (field.getPrimaryKey() != null && columnValue != null && !operatedFields.contains(field)) {
                keyColumns.add(model.getTableName() + ".\"" + field.getName() + "\"=?");
                operatedFields.add(field);
                arguments.add(new Parameter(field.getName(), getFieldValue(field, columnValue), field.getType(), field.getLength()));
                continue;
            }
            if (field.getUniqueKey() != null) {
                continue;
            }

            // 处理默认值
            sqlBuider.append("\t" + model.getTableName() + ".\"" + field.getName() + "\"=");
            if (columnValue != null && columnValue.getClass().equals(String.class)) {
                final String variableValue = (String) columnValue;
                if (variableValue.trim().equalsIgnoreCase("sys_guid()") ||
                        variableValue.trim().equalsIgnoreCase("newid()")) {
                    sqlBuider.append("sys_guid(),\n");
                    continue;
                }
            }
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
            if (value != null && (field.getType() == DataType.Integer || field.getType() == DataType.Float) && PATTERN_OPERATOR.matcher(value).matches()
                    || PATTERN_ORACLE_FUNCTION.matcher(value).find()) {// 匹配存在占位符WHERE子句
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
                sqlBuider.append("?,\n");
                updateArguments.add(new Parameter(field.getName(), getFieldValue(field, columnValue), field.getType(), field.getLength()));
            }
        }
        sqlBuider.deleteCharAt(sqlBuider.length() - 2); // 去掉最后的逗号
        sqlBuider.append("\n");

        if (whereClause.length() > 0 || keyColumns.size() > 0) {
            sqlBuider.append("WHERE\n");
            String tabStr;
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
                int offset = 0;
                if (updateArguments.size() > 0) {
                    for (Parameter parameter : updateArguments) {
                        setParameter(updatePstmt, ++offset, parameter);
                    }
                }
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

        if (result.isSuccess()) {
            PreparedStatement pstmt = null;
            try {
                pstmt = connection.prepareStatement(getSelectString(model, whereClause.toString(), joins));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (pstmt != null) {
                rs = null;
                try {
                    int offset = 0;
                    while (arguments.size() > 0 && offset < arguments.size()) {
                        setParameter(pstmt, ++offset, arguments.get(offset - 1));
                    }
                    rs = pstmt.executeQuery();
                    result.setReturnValue((T) (!objClass.equals(Map.class) && !objClass.equals(Entity.class)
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

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT\n");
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
        if (pstmt != null) {
            ResultSet rs = null;
            try {
                // 设置参数值
                int offset = 0;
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

}
