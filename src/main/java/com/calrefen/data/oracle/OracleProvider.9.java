package com.calrefen.data.oracle;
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
import com.calrefen.data.ProviderNotFoundException;
import com.calrefen.data.Query;
import com.calrefen.data.QueryParseException;
import com.calrefen.data.QueryParser;
import com.calrefen.data.QueryType;
import com.calrefen.data.UniqueKey;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;
import java.lang.reflect.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class OracleProvider extends Provider {

    private static final Pattern PATTERN_PROCEDURE_CALL;
    private static final Pattern PATTERN_PROCEDURE_PARAMETER;

    @Override
    public Result<Integer> delete(Connection connection, Model model, String whereString) throws ModelNotFoundException {
        int rows = 0;

        Map<String, ForeignKey> chunkedTables = new HashMap<>();
        List<Parameter> chunkedParams = new ArrayList<>();
        whereString = this.parseWhere(model, whereString, chunkedTables, chunkedParams);

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("DELETE FROM %s\n", model.getTableName()));
        if (whereString.length() > 0) {
            sb.append("WHERE\n");
            // When parseWhere reports joined tables, the condition is wrapped in an EXISTS
            // subquery over the table joined to them, because a plain DELETE here has no join.
            if (chunkedTables.size() > 0){
                sb.append("\tEXISTS (\n");
                sb.append("\t\tSELECT\n");
                sb.append("\t\t\t1\n");
                sb.append("\t\tFROM \n");
                sb.append("\t\t\t" + model.getTableName() + "\n");
                if(chunkedTables.size() > 0){
                    // The join text is indented one level deeper than the subquery so that the
                    // tabs stay nested.
                    sb.append(getJoinString(chunkedTables).replace("\t","\t\t\t"));
                }
                sb.append("\t\tWHERE\n");
            }
            sb.append(whereString);
            if (chunkedTables.size() > 0){
                sb.append("\t)");
            }
        }

        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (statement != null) {
            int i = 0;
            try {
                // Positions are 1-based. ++i binds position i while reading list index i-1.
                while (chunkedParams.size() > 0 && i < chunkedParams.size()) {
                    setParameter(statement, ++i, chunkedParams.get(i - 1));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                rows = statement.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Success means at least one row was removed. A failed prepare or execute is only printed,
        // and it reports 0 rows and false.
        return new Result<>(rows > 0, null, rows);
    }

    @Override
    public <T> Result<Integer> delete(Connection connection, Model model, T obj, String whereString) throws ModelNotFoundException {
        Class<?> cls = obj.getClass();
        // Only a plain Map or Entity is used directly; any other object is converted with
        // Entity.fromObject before validation.
        Map<String, Object> data = !cls.equals(Map.class) && !cls.equals(Entity.class) ? Entity.fromObject(obj) : (Map<String, Object>) obj;

        Result result = model.validate(data, true);
        if (!result.isSuccess()) {
            Logger.debug("Validate entity failure when insert,reason:"+result.getMessage());
            // The validation Result is returned as is and no SQL is run.
            return result;
        }

        Map<String, ForeignKey> chunkedTables = new HashMap<>();
        List<Parameter> chunkedParams = new ArrayList<>();
        whereString = this.parseWhere(model, whereString, chunkedTables, chunkedParams);

        StringBuilder sb = new StringBuilder();
        List<Object> keyValues = new ArrayList<>();

        for (PrimaryKey key : model.getPrimaryKeys()) {
            int i = 0;
            sb.append("(");
            for (Field field : key.getFields()) {
                String fieldValue = Entity.getValue(data, field.getName(), field.getAlias());
                // A key field that is null, empty, or an Integer equal to "0" is treated as unset
                // and left out of the match, so an unsaved object is not matched on its default
                // id.
                if (StringUtils.isNullOrEmpty(fieldValue) || (field.getType() == DataType.Integer && "0".equals(fieldValue))) {
                    continue;
                }

                sb.append(model.getTableName() + "." + field.getName() + "=?");
                keyValues.add(fieldValue);
                sb.append(" AND ");
                i++;
            }
            // drop the trailing " AND" and close the group, or drop the opening bracket of an empty group
            if (i > 0) {
                // Removes " AND" but keeps the final space, so with keys (a) and (b) the groups
                // read "(a=? )(b=? )" with nothing joining them.
                sb.delete(sb.length() - 5, sb.length() - 1);
                sb.append(")");
            } else {
                // An empty group leaves only its "(" behind, which is removed here so that a key
                // with no usable value adds nothing to the clause.
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        // The key clause comes before the caller's where clause, so key values occupy the first
        // bind positions and chunkedParams follow; the binding loop below keeps that same order.
        String where = String.format("%s%s%s"
                , sb.length() > 0 ? String.format("(%s)", sb.toString()) : ""
                , (sb.length() > 0 && whereString.length() > 0) ? " and " : ""
                , whereString.length() > 0 ? String.format("(%s)", whereString.toString()) : "");
        sb = new StringBuilder();
        sb.append(String.format("DELETE FROM %s\n", model.getTableName()));
        if (where.length() > 0) {
            sb.append("WHERE\n");
            if (chunkedTables.size() > 0){
                sb.append("\tEXISTS (\n");
                sb.append("\t\tSELECT\n");
                sb.append("\t\t\t1\n");
                sb.append("\t\tFROM \n");
                sb.append("\t\t\t" + model.getTableName() + "\n");
                if(chunkedTables.size() > 0){
                    sb.append(getJoinString(chunkedTables).replace("\t","\t\t\t"));
                }
                sb.append("\t\tWHERE\n");
            }
            sb.append(where);
            if (chunkedTables.size() > 0){
                sb.append("\t)");
            }
        }

        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        int rows = 0;
        if (statement != null) {
            int i = 0;
            try {
                for (Object keyValue : keyValues) {
                    setParameter(statement, ++i, keyValue);
                }
                for (Parameter p : chunkedParams) {
                    setParameter(statement, ++i, p);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                rows = statement.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return new Result<>(rows > 0,null,rows);
    }

    @Override
    public <T> boolean exists(Connection connection, Model model, T obj) throws SQLException, ModelNotFoundException {
        if (connection == null || model == null || obj == null) {
            return false;
        }

        Class<?> cls = obj.getClass();
        // Unlike delete, subclasses of Entity are also used directly here instead of being
        // converted.
        Map<String, Object> data = !cls.equals(Map.class) && !cls.equals(Entity.class) && !Entity.class.isAssignableFrom(cls) ? Entity.fromObject(obj) : (Map<String, Object>) obj;

        StringBuilder sb = new StringBuilder();
        for (PrimaryKey key : model.getPrimaryKeys()) {
            int i = 0;
            sb.append("(");
            for (Field field : key.getFields()) {
                String fieldValue = Entity.getValue(data, field.getName(), field.getAlias());
                // Same rule as delete: empty values and Integer "0" are unset and add no condition
                // on the primary key.
                if (StringUtils.isNullOrEmpty(fieldValue) || (field.getType() == DataType.Integer && "0".equals(fieldValue))) {
                    continue;
                }

                // Conditions use the {model.field} = {?value} placeholder syntax and are resolved
                // by count, not bound as JDBC parameters here.
                sb.append(String.format("{%s.%s} = {?%s}", model.getName(), field.getName(), formatFieldValue(field, fieldValue)));
                sb.append(" AND ");
                i++;
            }
            if (i > 0) {
                sb.delete(sb.length() - 5, sb.length() - 1);
                sb.append(")");
            } else {
                sb.deleteCharAt(sb.length() - 1);
            }
        }

        StringBuilder sbUniques = new StringBuilder();
        for (UniqueKey key : model.getUniqueKeys()) {
            int i = 0;
            sbUniques.append("(");
            for (Field field : key.getFields()) {
                String fieldValue = Entity.getValue(data, field.getName(), field.getAlias());
                // Unique keys skip only empty values, so an Integer 0 still counts here, unlike
                // primary key fields.
                if (StringUtils.isNullOrEmpty(fieldValue)) {
                    continue;
                }

                sbUniques.append(String.format("{%s.%s} = {?%s}", model.getName(), field.getName(), formatFieldValue(field, fieldValue)));
                sbUniques.append(" AND ");
                i++;
            }
            if (i > 0) {
                sbUniques.delete(sbUniques.length() - 5, sbUniques.length() - 1);
                sbUniques.append(")");
            } else {
                sbUniques.deleteCharAt(sbUniques.length() - 1);
            }
        }

        // A row counts as existing if it matches the primary key or any unique key. For example,
        // "(pk)" and "(uk)" give "(pk) or (uk)".
        String where = String.format("%s%s%s", sb.toString(), (sb.length() > 0 && sbUniques.length() > 0) ? " or " : "", sbUniques.toString());
        // With no usable key value there is nothing to match on, so the object is reported as
        // absent without querying.
        if (where.length() == 0) {
            return false;
        }

        return this.count(connection, model, where) > 0;
    }

    @Override
    public <T> Result<T> query(Connection connection, Query query, Class<T> returnType, Parameter[] paramValues) throws QueryParseException, SQLException, ProviderNotFoundException {
        if(query == null){
            Logger.debug("Query can't be null.");
            return null;
        }

        Class<?> itemType = returnType;
        if(returnType.isArray()){
            itemType = returnType.getComponentType();
        }

        QueryParser parser = new QueryParser(this, query.getText());
        Map<String, Object> values = null;
        if(paramValues != null && paramValues.length > 0){
            values = new LinkedHashMap<>();
            for (Parameter p : paramValues) {
                values.put(p.getName(), p.getValue() == null ? p.getDefaultValue() : p.getValue());
            }
        }

        String text = parser.parse(values);
        if(!StringUtils.isNullOrEmpty(text)){
            text = text.trim();
        }
        // Parameters found by the parser take precedence, and the query's declared parameters are
        // used only when parsing yields none.
        List<Parameter> newParams = parser.getParameters() != null && parser.getParameters().size() > 0 ? parser.getParameters() : query.getParameters();

        Result<T> retval = new Result<>(false);
        PreparedStatement statement = null;
        try{
            if(query.getType() == QueryType.StoredProcedure) {
                // A procedure text with no parameter list gets one "?" per parameter. For example,
                // 3 parameters give "(?,?,?)".
                if(!PATTERN_PROCEDURE_PARAMETER.matcher(text).find() && newParams.size() > 0){
                    text = String.format("(%s)", StringUtils.repeat("?", newParams.size(), ","));
                }
                // The text is wrapped in JDBC call escape syntax unless it already has that form.
                if(!PATTERN_PROCEDURE_CALL.matcher(text).matches()) {
                    text = String.format("{CALL %s}", text);
                }
                Logger.debug(text);
                statement = connection.prepareCall(text);
            }
            else {
                Logger.debug(text);
                statement = connection.prepareStatement(text);
            }
        }
        catch (SQLException e){
            retval.setMessage(e.getMessage());
            Logger.error("PrepareStatement error:%s",e.getMessage());
        }

        if (statement != null) {
            Parameter[] fieldParams = null;
            if(paramValues != null && paramValues.length > 0) {
                // pair each query parameter with the given value of the same name, falling back to the query's own
                fieldParams = new Parameter[newParams.size()];
                for (int i = 0; i < newParams.size(); i++) {
                    Parameter newParam = newParams.get(i);
                    for (Parameter p : paramValues) {
                        if (!p.getName().equalsIgnoreCase(newParam.getName())) {
                            continue;
                        }

                        fieldParams[i] = p;
                        // The caller's object is changed in place: its type comes from the query's
                        // definition, and it also takes the entity type when it has none.
                        fieldParams[i].setType(newParam.getType());
                        if(fieldParams[i].getEntityType() == null && newParam.getEntityType() != null){
                            fieldParams[i].setEntityType(newParam.getEntityType());
                        }
                        break;
                    }
                    if (fieldParams[i] == null) {
                        // No value of that name was given, so the query's own parameter (with its
                        // default or preset value) is bound in this position.
                        fieldParams[i] = newParam;
                    }
                }

                try {
                    for (int i = 0; i < fieldParams.length; i++) {
                        // Output parameters are registered only for stored procedures; everywhere
                        // else every parameter is bound as an input.
                        if(fieldParams[i] != null && (fieldParams[i].getDirection() == Parameter.Direction.Output && query.getType() == QueryType.StoredProcedure)){
                            OracleProvider.this.registerParameter((CallableStatement)statement, i + 1, fieldParams[i]);
                        }
                        else {
                            OracleProvider.this.setParameter(statement, i + 1, fieldParams[i]);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            ResultSet resultSet = null;
            try {
                boolean isResult = statement.execute();
                Object obj = null;
                if(isResult) {
                    resultSet = statement.getResultSet();
                    if (returnType.isArray()) {
                        List<Object> list = new ArrayList<>();
                        Object item;
                        while (resultSet.next()){
                            if(itemType.equals(Entity.class) || itemType.equals(Map.class)) {
                                Entity record = new Entity();
                                this.read(resultSet,record);
                                item = record;
                                list.add(item);
                                continue;
                            }

                            item = ClassUtils.createInstance(returnType);
                            if(item != null) {
                                this.read(resultSet, item);
                            }
                            list.add(item);
                        }
                        // The array is built with the component type, so the caller's cast to an
                        // array of T holds.
                        item = Array.newInstance(itemType,list.size());
                        for(int i=0; i<list.size(); i++){
                            Array.set(item,i,list.get(i));
                        }
                        obj = item;
                    } else if (resultSet.next()) {
                        if(itemType.equals(Entity.class) || itemType.equals(Map.class)) {
                            Entity record = new Entity();
                            this.read(resultSet,record);
                            obj = record;
                        }
                        else {
                            obj = this.read(resultSet, itemType);
                        }
                    }
                    retval.setReturnValue((T)obj);
                }

                if(fieldParams != null){
                    for (int i = 0; i < fieldParams.length; i++) {
                        if(fieldParams[i].getDirection() == Parameter.Direction.Output){
                            // Output values are read after execute and copied into the result by
                            // parameter name.
                            OracleProvider.this.getParameter((CallableStatement)statement, i + 1, fieldParams[i]);

                            retval.put(fieldParams[i].getName(),fieldParams[i].getValue());
                        }
                    }
                }
                // Success is set only when execute and all reads finish without an SQLException. A
                // prepare failure leaves it false, with that message.
                retval.setSuccess(true);
                retval.setMessage("success");
            } catch (SQLException e) {
                retval.setMessage(e.getMessage());
                Logger.error("ExecuteQuery error:%s",e.getMessage());
            } finally {
                if(resultSet != null){
                    try {
                        resultSet.close();
                    } catch (SQLException e) {
                        Logger.error("Close result error:%s",e.getMessage());
                    }
                }
            }

            try {
                statement.close();
            } catch (SQLException e) {
                Logger.error("Close statement error:%s",e.getMessage());
            }
        }

        return retval;
    }

    @Override
    public <T> Result<T> query(Connection connection, String sql, Class<T> returnType, Object[] paramValues) throws SQLException, ModelNotFoundException, QueryParseException, ProviderNotFoundException {
        if (StringUtils.isNullOrEmpty(sql)) {
            Logger.debug("Query text can't be null.");
            return null;
        }

        sql = parseSqlText(sql, null);

        Class<?> itemType = returnType;
        if(returnType.isArray()){
            itemType = returnType.getComponentType();
        }

        // a bare "name" or "database.name" refers to a predefined query
        if(Pattern.matches("^\\w+(\\.\\w+)?$",sql)){
            int pos = sql.indexOf(".");
            Query query;
            if (pos > 0) {
                String database = sql.substring(0, pos);
                String name = sql.substring(pos + 1);
                query =  this.getQuery(database,name);
            } else {
                query = this.getQuery(sql, "");
            }
            if (query != null) {
                Parameter[] values = null;
                // The parameter objects stored on the query are changed in place with the given
                // values, so those values stay on the shared query.
                if(paramValues != null && paramValues.length > 0 && query.getParameters().size() > 0){
                    values = new Parameter[paramValues.length];
                    for (int i = 0; i < paramValues.length && i < query.getParameters().size(); i++) {
                        Parameter parameter = query.getParameters().get(i);
                        parameter.setValue(paramValues[i]);
                        values[i] = parameter;
                    }
                }

                return this.query(connection, query, returnType, values);
            }
        }

        String error = null;
        PreparedStatement statement = null;
        try {
            statement = connection.prepareStatement(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            error = e.getMessage();
        }

        Object obj = null;
        if (statement != null) {
            if(paramValues != null) {
                try {
                    for (int i = 0; paramValues.length > 0 && i < paramValues.length; i++) {
                        // A value that is already a Parameter is bound with its own settings;
                        // anything else is bound as a plain value.
                        if (paramValues[i] instanceof Parameter) {
                            setParameter(statement, i + 1, (Parameter) paramValues[i]);
                        }
                        else {
                            setParameter(statement, i + 1, paramValues[i]);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    error = e.getMessage();
                }
            }

            ResultSet resultSet = null;
            try {
                boolean isResult = statement.execute();

                if(isResult) {
                    resultSet = statement.getResultSet();
                    if (returnType.isArray()) {
                        Object item;
                        List<Object> list = new ArrayList<>();
                        while (resultSet.next()){
                            if(itemType.equals(Entity.class) || itemType.equals(Map.class)) {
                                Entity record = new Entity();
                                this.read(resultSet,record);
                                item = record;
                                list.add(item);
                                continue;
                            }

                            item = ClassUtils.createInstance(returnType);
                            if(item != null) {
                                this.read(resultSet, item);
                            }
                            list.add(item);
                        }
                        // list.toArray() gives Object[], not an array of the component type.
                        obj = list.toArray();
                    } else {
                        // The cursor is not advanced before reading on this path, unlike the
                        // non-array branch of the Query overload.
                        if(itemType.equals(Entity.class) || itemType.equals(Map.class)) {
                            Entity record = new Entity();
                            this.read(resultSet,record);
                            obj = record;
                        }
                        else {
                            obj = this.read(resultSet, itemType);
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                error = e.getMessage();
            } finally {
                if(resultSet != null){
                    try {
                        resultSet.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        try {
            // This overload closes the connection it was given, even when it fails, so callers
            // cannot reuse it afterwards.
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
            error = e.getMessage();
        }

        // Success depends only on whether any error message was recorded, and the last error
        // recorded wins.
        return new Result<>(StringUtils.isNullOrEmpty(error),error,obj);
    }

}
