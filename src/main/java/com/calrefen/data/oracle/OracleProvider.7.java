package com.calrefen.data.oracle;
import com.calrefen.Result;
import com.calrefen.data.DataType;
import com.calrefen.data.Entity;
import com.calrefen.data.Field;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Parameter;
import com.calrefen.data.Provider;
import com.calrefen.data.Query;
import com.calrefen.data.QueryType;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * ORACLE的数据实现器
 * 
 */
public class OracleProvider extends Provider {
    

    /**
     * 匹配 ORACLE 系统函数的正则表达式
     */
    private static final Pattern PATTERN_ORACLE_FUNCTION;

    /**
     * 用于匹配 数字或bool型的运算的逻辑表达式
     */
    private static final Pattern PATTERN_OPERATOR;

    /**
     * 用于匹配 NEWID()字符
     */
    private static final Pattern PATTERN_NEWID;

    @Override
    public <T> T select(Connection connection, Query query, Class<T> resultType, Parameter[] parameters) {
        try {
            if (connection == null) {
                return null;
            }
            T result = null;
            PreparedStatement statement = null;
            try {
                if (query.getType() == QueryType.StoredProcedure)// 存储过程的调用
                {
                    statement = connection.prepareCall(query.getText());
                } else {
                    statement = connection.prepareStatement(query.getText());
                }
            } catch (SQLException e) {
                Logger.error("PrepareStatement error:%s", e.getMessage());
            }
            if (statement == null) {
                return result;
            }
            Parameter[] paramsCopy = null;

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
                        if (paramsCopy[index] != null && paramsCopy[index].getDirection() == Parameter.Direction.Output
                                && query.getType() == QueryType.StoredProcedure) {
                            // 在 Oracle 中存储过程的输出参数设置
                            registerParameter((CallableStatement) statement, index, paramsCopy[index]);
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
                if (resultType.equals(Entity.class)) {
                    result = (T) Provider.read(resultSet);
                } else {
                    result = (T) Provider.read(resultSet, resultType);
                }
                // 获取存储过程的OUTPUT参数
                if (paramsCopy != null) {
                    for (int i = 0; i < paramsCopy.length; i++) {
                        if (paramsCopy[i] != null && paramsCopy[i].getDirection() == Parameter.Direction.Output) {
                            paramsCopy[i].setValue(resultSet.getObject(i));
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
            throw rethrow$(undeclared);
        }
    }

    @Override
    public <T> Result<T> insert(Connection connection, Model model, T object) throws ModelNotFoundException {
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
            if (Map.class.isAssignableFrom(type) || type.equals(Entity.class)) {
                objectMap = (Map<String, Object>) object;
            } else {
                // 类
                objectMap = Entity.fromObject(object);
            }

            // 对于树形模型，有必要设置层次编码
            if ("tree".equalsIgnoreCase(model.getType())) {
                String levelCode = getLevelCode(model, connection, objectMap);
                if (!StringUtils.isNullOrEmpty(levelCode)) {
                    objectMap.put(model.getAttributes().get("treeLevelCode"), levelCode);
                }
            }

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

                    if (value == null) {
                        if (f.getDefaultValue() != null && !f.getDefaultValue().isEmpty()) {
                            value = f.getDefaultValue();
                        }
                    }
                    String textValue = value == null ? "" : value + "";

                    if (!textValue.isEmpty() || f.isAutoIncrement()) {
                        fieldList.append(String.format("\t\"%s\",\n", f.getName()));
                        valueList.append("\t");

                        // 用于生成 NewId 主键值或者递增主键（ORACLE 的情形）
                        if (f.getType() == DataType.String && PATTERN_NEWID.matcher(textValue.trim()).find()) {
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
                            valueList.append("sysdate,");
                        } else {
                            if (f.getType() == DataType.Integer
                                    && ((f.getPrimaryKey() != null && "0".equals(textValue) && "newid()".equalsIgnoreCase(
                                    f.getDefaultValue())) || "newid()".equalsIgnoreCase(textValue) || f
                                    .isAutoIncrement())) {
                                // 递增主键(ORACLE 的情形）
                                String seqName = getSequenceName(connection, model.getTableName(), f.getName());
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
                                    valueList.append(seqName + ",");
                                }
                            } else {
                                // 逻辑运算表达式或 ORACLE 系统函数，写入时不需要转义
                                if ((textValue != null)
                                        && ((f.getType() == DataType.Integer || f.getType() == DataType.Float) && PATTERN_OPERATOR
                                        .matcher(textValue).matches())// 逻辑运算表达式
                                        || PATTERN_ORACLE_FUNCTION.matcher(textValue).matches()) // ORACLE系统函数
                                {
                                    valueList.append(String.format("%s,\n", textValue));
                                } else {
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
                String sqlText = String.format("INSERT INTO %s\n(\n%s\n)\nVALUES\n(\n%s\n)\n", model.getTableName(),
                        fieldList.substring(0, fieldList.length() - 2), valueList.substring(0, valueList.length() - 2));

                // 执行语句
                // 需要为ORACLE序列赋值。
                if (primaryValue != null) {
                    PreparedStatement pst = null;
                    try {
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

                if (affects > 0 && primaryValue != null) {
                    String selectedSql = model.getTableName() + "." + primaryField.getName() + "="
                            + String.format(primaryField.getType() == DataType.Integer ? "%s" : "'%s'", primaryValue);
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
                                if (type.equals(Map.class) || type.equals(Entity.class)) {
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
                    if (affects <= 0 && !connection.getAutoCommit()) {
                        connection.rollback();
                    }
                } catch (SQLException e) {

                    e.printStackTrace();
                }
                return new Result<>(affects > 0 ? true : false, null, object);
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

}
