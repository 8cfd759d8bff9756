package com.calrefen.data.oracle;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * OracleProvider provide operation in Oracle Server.
 */
@SuppressWarnings("unused")
public class OracleProvider extends Provider {

  /**
   * Select records in Oracle Server by get parameters(the method will check connection and select more than one records)
   *
   * @param connection, Target Connection.
   * @param model, Target Model.
   * @param fields, Fields you wan't be read,'*' for all fields.
   * @param wheres, Filters for select.
   * @param orderBy, Define orderby for select。
   * @param offset, offset index of read。
   * @param limit,  limit count of read。
   * @param clazz,  Entity type(POJO class) of result set。
   * @throws {@link ModelNotFoundException} Execute the method will Check whether the specified model can be found。
   * @return {@link EntitySet}Content of the results readed。
   */
  @Override
  public <T> EntitySet<T> selects(Connection connection, Model model, String fields, String wheres, String orderBy, int offset, int limit, Class<T> clazz) throws ModelNotFoundException, SQLException {
    if (connection == null || model == null)
      return null;
    Map<String, ForeignKey> joins = new LinkedHashMap<String, ForeignKey>();    //This field save join fields info those will read while joins。
    List<Parameter> parameters = new ArrayList<Parameter>();        // This field save the query parameters
    boolean distinc = false;

    // A leading DISTINCT keyword is stripped from the field list so parseFields sees plain field
    // names; it is added back when the SELECT is built.
    Pattern pattern = Pattern.compile("\\s*distinct", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(fields);
    distinc = matcher.find();
    if (distinc) {
      fields = fields.substring(matcher.end());
    }
    // This second match has no effect on the result; the field text was already cut above.
    pattern.matcher(fields).find();
    // The three parse calls share one joins map, so a relation used by fields, filters or ordering
    // is joined only once. Parameters are collected in the order the filter text places them,
    // which must match the placeholder order.
    String fieldsText = parseFields(model, fields, joins);        // Parse append fields, and save join info in joins。
    String wheresText = parseWhere(model, wheres, joins, parameters);    // Parse append wheres, and save join info and parameters in joins and parameters。
    String orderByText = parseOrderBy(model, orderBy, joins);        // Parse orderby, and save join info in joins。

    // Start build query sql text
    StringBuilder sqlText = new StringBuilder();
    sqlText.append("FROM\n");
    sqlText.append("\t" + model.getTableName() + "\n");
    if (joins.size() > 0)    // Add join fields
    {
      sqlText.append(getJoinString(joins));
    }
    if (wheresText.length() > 0) // Add wheres fields
    {
      sqlText.append("WHERE\n");
      sqlText.append(String.format("\t%s\n", wheresText));
    }
    if (orderByText.length() > 0) // Add orderby fields
    {
      sqlText.append("ORDER BY \n");
      sqlText.append(orderByText);
    }
    // End build query sql text

    EntitySet<T> entitySet = new EntitySet<T>(offset, limit, model);
    // Read the total count of the records when offset or limit is not zero。
    if (offset != 0 || limit != 0) {
      // COUNT over the first primary key column of the table avoids counting joined duplicates
      // only as far as the joins allow; with no key, or with DISTINCT, the count falls back to
      // count(1).
      PrimaryKey primaryKey = ((model.getPrimaryKeys().size() > 0) ? model.getPrimaryKeys().get(0) : null);
      Field  field =  ((primaryKey != null && primaryKey.getFields().size() > 0) ? primaryKey.getFields().get(0) : null);
      String countSql = null;
      if(field != null && !distinc)
        countSql = String.format("select COUNT(%s.\"%s\") %s",model.getTableName(),field.getName(),sqlText);
      else
        countSql = String.format("select count(1) %s" ,(distinc ? String.format("from(SELECT DISTINCT %s %s)" , fieldsText , sqlText) : sqlText));

      Long count = 0l;
      try {
        // The count query binds the same parameters as the data query, since both use the same
        // FROM and WHERE text. A parse failure here leaves the count at zero, so a paged call then
        // returns an empty set.
        count = (Long)first(connection, countSql, Long.class, parameters.size() > 0 ? parameters.toArray() : null);
      } catch (QueryParseException e) {
        e.printStackTrace();
      }

      if(count != null && count > 0 )
        entitySet.setTotalCount(count);
    }

    // The data query runs only when the count found rows or no paging was asked for. With paging,
    // a failed or zero count leaves the set empty without touching the table again.
    if (entitySet.getTotalCount() > 0 || (offset == 0 && limit == 0)) {
      String sqlTextTmp = String.format("SELECT %s\n" + "%s\n"+"%s" , (distinc ? " DISTINCT" : "") , fieldsText,sqlText);
      if(offset != 0 || limit != 0){
        // The window is 1-based and inclusive: offset 20, limit 10 keeps rows 21 to 30. ROWNUM is
        // numbered before the outer filter, which is why it is aliased in an inner query;
        // filtering on ROWNUM directly with a lower bound above 1 would return no rows.
        sqlTextTmp = String.format("SELECT * FROM (\n" +
                "  SELECT \n" +
                "    ROWNUM as \"rownum\",\n" +
                "    RESULT.*\n" +
                "   FROM (%s)RESULT\n" +
                ") WHERE \"rownum\" BETWEEN %d AND %d",sqlTextTmp,offset+1,offset+limit);
      }
      PreparedStatement psmt = null;
      try {
        if(isDebug())
        {
          Logger.trace(LogLevel.Debug,
                  "model      : %s\n" +
                          "fields     : %s\n" +
                          "wheres     : %s\n" +
                          "orderby    : %s\n" +
                          "offset     : %d\n" +
                          "limit      : %d\n" +
                          "entityType : %s\n" +
                          "sqlText    : \n" +
                          "%s",model.getName(),fields,wheres,orderBy,offset,limit,clazz.getName(),sqlTextTmp);
        }
        // If preparing fails the error is only logged and an empty set is returned, not an
        // exception.
        psmt = connection.prepareStatement(sqlTextTmp.toString());
      } catch (SQLException e) {
        Logger.error("PrepareStatement error:%s", e.getMessage());
      }

      if (psmt != null) {
        try {
          int i = 0;
          // JDBC parameter indexes are 1-based, hence i + 1.
          while (parameters.size() > 0 && i < parameters.size()) {
            this.setParameter(psmt, i + 1, parameters.get(i));
            i++;
          }
        } catch (SQLException e) {
          Logger.error("SetParameter error:%s", e.getMessage());
        }

        ResultSet resultSet = null;
        try {
          resultSet = psmt.executeQuery();
          Provider.read(resultSet, entitySet, model, clazz);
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
          psmt.close();
        } catch (SQLException e) {
          Logger.error("Close statement error:%s", e.getMessage());
        }

      }
    }
    return entitySet;
  }

  @SuppressWarnings("resource")
  @Override
  public <T> EntitySet<T> selects(Connection connection, String sqlText, int offset, int limit, Class<T> clazz, Object[] parameters) throws ModelNotFoundException, SQLException, QueryParseException {
    if (connection == null)
      return null;
    // The raw SQL is passed through parseSqlText before being wrapped for counting or paging.
    sqlText = parseSqlText(sqlText, null);
    EntitySet<T> entitySet = new EntitySet<T>(offset, limit);
    if (offset != 0 || limit != 0) {

      // The caller's SQL is wrapped as a subquery so any statement shape can be counted; the same
      // parameter array is bound to both queries.
      Long count = (Long)first(connection, String.format("select count(*) from(%s)", sqlText), Long.class, parameters);
      if (count != null && count > 0)
        entitySet.setTotalCount(count);
    }

    if (entitySet.getTotalCount() > 0 || (offset == 0 && limit == 0)) {
      String sqlTextTmp = sqlText;
      if (offset != 0 || limit != 0) {
        sqlTextTmp = String.format("SELECT * FROM (\n" +
                "  SELECT \n" +
                "    ROWNUM as \"rownum\",\n" +
                "    RESULT.*\n" +
                "   FROM (%s)RESULT\n" +
                ") WHERE \"rownum\" BETWEEN %d AND %d", sqlTextTmp, offset + 1, offset + limit);
      }
      PreparedStatement psmt = null;
      try {
        if (isDebug()) {
          Logger.trace(LogLevel.Debug,
                  "entityType \t: %s\n" +
                          "sqlText \t\t: \n" +
                          "%s",
                  clazz.getName(), sqlTextTmp);
        }
        psmt = connection.prepareStatement(sqlTextTmp.toString());
      } catch (SQLException e) {
        Logger.error("PrepareStatement error:%s", e.getMessage());
      }

      if (psmt != null) {
        if (parameters != null && parameters.length > 0) {
          try {
            int i = 0;
            while (i < parameters.length) {
              this.setParameter(psmt, i + 1, parameters[i]);
              i++;
            }
          } catch (SQLException e) {
            e.printStackTrace();
          }
        }

        ResultSet resultSet = null;
        try {
          resultSet = psmt.executeQuery();
          Provider.read(resultSet, entitySet, null, clazz);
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
          psmt.close();
        } catch (SQLException e) {
          Logger.error("Close statement error:%s", e.getMessage());
        }

      }
    }
    return entitySet;
  }

  /**
   * Select records in Oracle Server by get parameters(the method will check connection and select more than one records)
   *
   * @param connection,  Target Connection.
   * @param query,       Target Query.
   * @param clazz,       Entity type(POJO class) of result set。
   * @return {@link EntitySet}Content of the results readed。
   */
  @Override
  public <T> EntitySet<T> selects(Connection connection, Query query, Class<T> clazz, Parameter[] parameters) {
    if (connection == null)
      return null;
    EntitySet<T> entitySet = new EntitySet<T>();

    PreparedStatement psmt = null;
    try {
      if (query.getType() == QueryType.StoredProcedure)
        psmt = connection.prepareCall(query.getText());
      else
        psmt = connection.prepareStatement(query.getText());
    } catch (SQLException e) {
      Logger.error("PrepareStatement error:%s", e.getMessage());
    }

    if (psmt != null) {
      Parameter[] outparameters = null;
      // Caller parameters are matched to the query's declared parameters by name, ignoring case,
      // so their positional order follows the query definition and not the caller's array. A
      // declared parameter with no match stays null in its slot.
      if (parameters != null && parameters.length > 0) {
        outparameters = new Parameter[query.getParameters().size()];
        for (int i = 0; i < query.getParameters().size(); i++) {
          Parameter p = query.getParameters().get(i);
          for (Parameter item : parameters)
            if (item.getName().equalsIgnoreCase(p.getName())) {
              outparameters[i] = item;
              break;
            }
        }

        try {
          int i = 0;
          while (i < outparameters.length) {
            // Only output parameters of a stored procedure are registered; everything else,
            // including unmatched null slots, goes through setParameter.
            if (outparameters[i] != null && outparameters[i].getDirection() == Parameter.Direction.Output && query.getType() == QueryType.StoredProcedure)
              this.registerParameter((CallableStatement) psmt, i, outparameters[i]);
            else
              this.setParameter(psmt, i + 1, outparameters[i]);
            i++;
          }
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }

      ResultSet resultSet = null;
      try {
        resultSet = psmt.executeQuery();
        Provider.read(resultSet, entitySet, null, clazz);

        if (outparameters != null) {
          for (int i = 0; i < outparameters.length; i++) {
            // Output values are read from the result set by slot position after the rows have been
            // consumed by read.
            if (outparameters[i] != null && outparameters[i].getDirection() == Parameter.Direction.Output)
              outparameters[i].setValue(resultSet.getObject(i));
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
        psmt.close();
      } catch (SQLException e) {
        Logger.error("Close statement error:%s", e.getMessage());
      }

    }
    return entitySet;
  }

  /**
   * Select entity record in Oracle Server by get parameters(the method will check connection and select a entity record)
   *
   * @param connection  Target Connection.
   * @param model       Target Model.
   * @param fields      Fields you wan't be read,'*' for all fields.
   * @param wheres      Filters for select.
   * @param orderBy     Define orderby for select。
   * @param clazz       Entity type(POJO class) of result set。
   * @throws {@link ModelNotFoundException} Execute the method will Check whether the specified model can be found。
   * @return {@link T}Content of the results readed。
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T> T select(Connection connection, Model model, String fields, String wheres, String orderBy, Class<T> clazz) throws ModelNotFoundException {
    String sqlText = null;
    if (model == null || connection == null)
      return null;
    Map<String, ForeignKey> joins = new LinkedHashMap<String, ForeignKey>();
    List<Parameter> parameters = new ArrayList<Parameter>();
    String fieldsText = parseFields(model, fields, joins);
    String wheresText = parseWhere(model, wheres, joins, parameters);
    // orderBy is reused to hold the parsed text, so the debug log below shows the parsed form, not
    // the caller's input.
    orderBy = parseOrderBy(model, orderBy, joins);

    StringBuilder builder = new StringBuilder();
    builder.append("SELECT\n");
    builder.append(fieldsText);
    builder.append("FROM\n");
    builder.append("\t" + model.getTableName() + "\n");
    if (joins.size() > 0)    // 需要关联
    {
      builder.append(getJoinString(joins));
    }

    if (wheresText.length() > 0) // 需要过滤
    {
      builder.append("WHERE\n");
      builder.append(String.format("\t%s\n", wheresText));
    }
    if (!StringUtils.isNullOrEmpty(orderBy)) {
      builder.append(String.format(" ORDER BY %s \n", orderBy));
    }
    sqlText = builder.toString();

    PreparedStatement psmt = null;
    try {
      psmt = connection.prepareStatement(sqlText);
      if(isDebug())
      {
           Logger.trace(LogLevel.Debug,
                "model \t\t: %s\n" +
                "fields \t\t: %s\n" +
                 "wheres \t\t: %s\n" +
                 "orderBy \t\t: %s\n" +
                 "entityType \t: %s\n" +
                 "sqlText \t\t: \n" +
                 "%s",model.getName(),fields,wheres,orderBy,clazz.getName(),builder.toString());
      }
    } catch (SQLException e) {
      Logger.error("Get entity failure, %s", e.getMessage());
    }
    T entity = null;
    if (psmt != null) {
      try {
        int i = 0;
        while (parameters.size() > 0 && i < parameters.size()) {
          this.setParameter(psmt, i + 1, parameters.get(i));
          i++;
        }
      } catch (SQLException e) {
        e.printStackTrace();
        Logger.error("SetParameter error:%s", e.getMessage());
      }

      ResultSet resultSet = null;

      try {
        resultSet = psmt.executeQuery();
        if (clazz.equals(Entity.class))
          entity = (T) Provider.read(resultSet, model);
        else
          entity = Provider.read(resultSet, clazz);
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
        psmt.close();
      } catch (SQLException e) {
        Logger.error("Close statement error:%s", e.getMessage());
      }
    }

    // Unlike the other select methods, this one closes the connection it was given, so the caller
    // must not reuse it afterwards.
    try {
      connection.close();
    } catch (SQLException e) {
      Logger.error("Close connection error:%s", e.getMessage());
    }
    return entity;
  }

  /**
   * Select entity record by sql text。
   *
   * @param connection, Target Connection.
   * @param sqlText,    Execute the sql text of select。
   * @param clazz,      Entity type(POJO class) of result set。
   * @param parameters, query parameters。
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T> T select(Connection connection, String sqlText, Class<T> clazz, Object[] parameters) throws ModelNotFoundException, QueryParseException, SQLException, ProviderNotFoundException {
    T entity = null;
    if (connection == null)
      return null;
    sqlText = parseSqlText(sqlText, null);
    PreparedStatement psmt = null;
    try {
      if (isDebug()) {
        Logger.trace(LogLevel.Debug,
                "entityType \t: %s\n" +
                        "sqlText \t\t: \n" +
                        "%s",
                clazz.getName(), sqlText);
      }
      psmt = connection.prepareStatement(sqlText);
    } catch (SQLException e) {
      Logger.error("PrepareStatement error:%s", e.getMessage());
    }
    if (psmt != null) {
      if (parameters != null && parameters.length > 0) {
        try {
          int i = 0;
          while (i < parameters.length) {
            this.setParameter(psmt, i + 1, parameters[i]);
            i++;
          }
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }

      ResultSet resultSet = null;

      try {
        resultSet = psmt.executeQuery();
        // Here the Entity case is read without a model, since free SQL has no model to map
        // against.
        if (clazz.equals(Entity.class))
          entity = (T) Provider.read(resultSet);
        else
          entity = Provider.read(resultSet, clazz);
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
        psmt.close();
      } catch (SQLException e) {
        Logger.error("Close statement error:%s", e.getMessage());
      }
    }
    return entity;
  }

}
