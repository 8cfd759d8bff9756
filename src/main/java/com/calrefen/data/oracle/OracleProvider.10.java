package com.calrefen.data.oracle;
import com.calrefen.Document;
import com.calrefen.DocumentType;
import com.calrefen.data.DataType;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Index;
import com.calrefen.data.Model;
import com.calrefen.data.Parameter;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Provider;
import com.calrefen.data.Unit;
import com.calrefen.data.Where;
import com.calrefen.excel.Excel;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class OracleProvider extends Provider {

    @Override
    public String getTableName(String modelName, String alias) {
        String tableName = this.toDatabaseName(this.getPrefix(), modelName);
        return !StringUtils.isNullOrEmpty(alias) ? String.format("%s %s", tableName, alias) : tableName;
    }

    @Override
    protected String getModelName(String tableName) {
        return this.toObjectName(this.getPrefix(), tableName);
    }

    @Override
    public String formatFieldName(String tableName, String fieldName) {
        // The column is double-quoted, which makes Oracle match its case exactly.
        return tableName + ".\"" + fieldName + "\"";
    }

    private String toDatabaseName(String prefix, String name) {
        // The prefix is added before upper-casing, so the whole table name ends up in upper case.
        return ((StringUtils.isNullOrEmpty(prefix) ? "" : prefix) + StringUtils.toUnderScoreCase(name)).toUpperCase();
    }

    private String toObjectName(String prefix, String name) {
        // Only the first prefix match is removed before the name is converted to Pascal case.
        if (this.getPatternPrefix(prefix) != null) {
            Matcher matcher = this.getPatternPrefix(prefix).matcher(name);
            if (matcher.find()) {
                name = matcher.replaceFirst("");
            }
        }

        return StringUtils.toPascalCase(name);
    }

    public String getOracleTypeName(DataType type, int length) {
        // Booleans share NUMBER with numeric types, matching the 1/0 literals written by
        // getStringValue.
        if (type != DataType.Integer && type != DataType.Float && type != DataType.Enum && type != DataType.Boolean) {
            if (type == DataType.Date) {
                return "DATE";
            } else if (type == DataType.String) {
                // Strings up to 4000 map to VARCHAR2. Longer ones, and negative lengths, fall back
                // to CLOB.
                return length <= 4000 && length >= 0 ? "VARCHAR2" : "CLOB";
            } else {
                return type == DataType.Binary ? "BLOB" : "VARCHAR2";
            }
        } else {
            return "NUMBER";
        }
    }

    @Override
    public String getStringValue(Object value) {
        if (value == null) {
            return "null";
        } else if (value instanceof String) {
            // Single quotes are doubled so the value stays inside one SQL string literal.
            return "'" + ((String) value).replace("'", "''") + "'";
        } else if (value instanceof Date) {
            return this.formatDate(DateUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss"));
        } else {
            // Both boxed and primitive booleans become 1 or 0. Any other value is written with
            // toString unquoted.
            return !(value instanceof Boolean) && !value.getClass().equals(Boolean.TYPE) ? value.toString() : ((Boolean) value).booleanValue() ? "1" : "0";
        }
    }

    @Override
    public String formatDate(String value) {
        // now() and sysdate both map to SYSDATE. Text that does not parse as a date is returned
        // unchanged, not wrapped in TO_DATE.
        if (!value.equalsIgnoreCase("now()") && !value.equalsIgnoreCase("sysdate")) {
            Date date = DateUtils.valueOf(value);
            return date != null ? String.format("TO_DATE('%s','yyyy-mm-dd hh24:mi:ss')", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(date)) : value;
        } else {
            return "SYSDATE";
        }
    }

    private String formatFieldName(String name) {
        String fieldName = StringUtils.toUnderScoreCase(name).toUpperCase();
        if (fieldName.endsWith("_ID")) {
            // An "_ID" suffix loses its underscore, so USER_ID becomes USERID.
            fieldName = fieldName.substring(0, fieldName.length() - 3) + "ID";
        }

        // An "IS_" prefix is merged the same way, so IS_ACTIVE becomes ISACTIVE.
        return fieldName.startsWith("IS_") ? "IS" + fieldName.substring(3) : fieldName;
    }

    @Override
    protected void registerParameter(CallableStatement statement, int index, Parameter parameter) throws SQLException {
        // Object parameters are registered as cursor outputs. All other types use the base
        // registration.
        if (parameter.getType() == DataType.Object) {
            // -10 is the Oracle cursor type
            statement.registerOutParameter(index, -10);
        } else {
            super.registerParameter(statement, index, parameter);
        }

    }

    @Override
    public Document getDocument(DocumentType type) {
        Excel excel;
        if (type == DocumentType.Excel) {
            excel = new Excel(Excel.Version.Xlsx, "Tables");
            // The index sheet has a title row spanning three columns and a header row. Tables
            // start at row 2, so row - 1 numbers them from 1.
            excel.merge(0, 0, 0, 2);
            excel.write(0, 0, "\u6570\u636e\u8868\u4fe1\u606f");
            excel.write(1, 0, new String[]{"\u5e8f\u53f7", "\u8868\u540d", "\u63cf\u8ff0"});
            int row = 2;
            for (Map.Entry<String, Model> entry : getModels().entrySet()) {
                Model model = entry.getValue();
                // Each index row links to the A1 cell of that table's own sheet.
                excel.setHyperlink(row, 1, 2, String.format("#%s!A1", model.getTableName()));
                excel.write(row, 0, new Object[]{row - 1, model.getTableName(), model.getDescription()});
                excel.setAutoSizeColumn(1);
                // one sheet per table describing its fields
                excel.setSheet(model.getTableName(), true);
                excel.merge(0, 0, 0, 8);
                excel.write(0, 0, "\u6570\u636e\u5e93\u8868\u5b57\u6bb5\u4fe1\u606f");
                excel.write(1, 0, "\u8868\u540d");
                excel.merge(1, 1, 1, 8);
                excel.write(1, 1, model.getTableName());
                excel.write(2, 0, "\u63cf\u8ff0");
                excel.merge(2, 2, 1, 8);
                excel.write(2, 1, model.getDescription());
                int headerRow;
                if (model.getPrimaryKeys() != null && model.getPrimaryKeys().size() > 0) {
                    if (model.getPrimaryKeys().size() > 1) {
                        // With several primary keys, column 0 is merged down across all their rows
                        // so the label spans them.
                        excel.merge(3, model.getPrimaryKeys().size() + 2, 0, 0);
                    }
                    excel.write(3, 0, "\u4e3b\u952e");
                    for (int keyIndex = 0; keyIndex < model.getPrimaryKeys().size(); keyIndex++) {
                        PrimaryKey key = (PrimaryKey) model.getPrimaryKeys().get(keyIndex);
                        List names = new ArrayList<>();
                        for (Field field : key.getFields()) {
                            names.add(field.getName());
                        }
                        int keyRow = 3 + keyIndex;
                        excel.merge(keyRow, keyRow, 1, 8);
                        excel.write(keyRow, 1, String.format("%s(%s)", key.getName(), StringUtils.join(names, ",")));
                    }
                    // The field header follows directly after the last primary key row, or at row
                    // 3 when there is none.
                    headerRow = model.getPrimaryKeys().size() + 3;
                } else {
                    headerRow = 3;
                }
                int fieldRow = headerRow + 1;
                excel.write(headerRow, 0,
                        new String[]{"\u5e8f\u53f7", "\u5b57\u6bb5\u540d\u79f0", "\u5b57\u6bb5\u63cf\u8ff0",
                        "\u5b57\u6bb5\u7c7b\u578b", "\u957f\u5ea6", "\u5141\u8bb8\u7a7a", "\u7f3a\u7701\u503c",
                        "\u7ea6\u675f", "\u7d22\u5f15"});
                int number = 1;
                for (Field field : model.getFields()) {
                    // For character units the stored length is halved and shown with a CHAR
                    // suffix. Floats show precision and scale.
                    String length = String.valueOf(field.getUnit() == Unit.Char ? field.getLength() / 2 : field.getLength());
                    if (field.getType() == DataType.String && field.getUnit() == Unit.Char) {
                        length = length + " CHAR";
                    } else if (field.getType() == DataType.Float) {
                        length = length + "," + field.getScale();
                    } else if (field.getLength() == 0) {
                        length = "";
                    }
                    String defaultValue = field.getDefaultValue();
                    if (!StringUtils.isNullOrEmpty(defaultValue)) {
                        if (defaultValue.equalsIgnoreCase("now()")) {
                            defaultValue = "SYSDATE";
                        } else if (defaultValue.equalsIgnoreCase("newid()")) {
                            if (field.getType() == DataType.String) {
                                defaultValue = "sys_guid()";
                            } else {
                                defaultValue = "";
                            }
                        }
                        defaultValue = defaultValue.toUpperCase();
                    }
                    StringBuilder constraints = new StringBuilder();
                    if (field.getPrimaryKey() != null) {
                        constraints.append(field.getPrimaryKey().getName());
                    }
                    ForeignKey foreignKey = field.getForeignKey();
                    // A foreign key is listed only on the model that owns it, not on the
                    // referenced table.
                    if (foreignKey != null && foreignKey.getFkModel() != null && foreignKey.getPkModel() != null
                            && foreignKey.getPkField() != null
                            && foreignKey.getFkModel().getName().equalsIgnoreCase(model.getName())) {
                        if (constraints.length() > 0) {
                            constraints.append("\n");
                        }
                        constraints.append(String.format("%s(%s.%s)", foreignKey.getFkName(),
                                foreignKey.getPkModel().getTableName(), foreignKey.getPkField().getName()));
                    }
                    if (field.getUniqueKey() != null) {
                        if (constraints.length() > 0) {
                            constraints.append("\n");
                        }
                        constraints.append(field.getUniqueKey().getName());
                    }
                    StringBuilder indexNames = new StringBuilder();
                    List<Index> indexes = field.getIndexes();
                    if (indexes != null && indexes.size() > 0) {
                        for (Index index : indexes) {
                            if (indexNames.length() > 0) {
                                indexNames.append("\n");
                            }
                            indexNames.append(index.getName());
                        }
                    }
                    Object[] cells = new Object[9];
                    cells[0] = number;
                    cells[1] = field.getName();
                    cells[2] = field.getDescription();
                    cells[3] = getOracleTypeName(field.getType(), field.getLength());
                    cells[4] = length;
                    cells[5] = field.isNullable() ? "\u221a" : "";
                    cells[6] = defaultValue;
                    cells[7] = constraints;
                    cells[8] = indexNames;
                    excel.write(fieldRow, 0, cells);
                    excel.setAutoSizeColumns(new int[]{1, 2, 3, 4, 5, 6, 7});
                    number++;
                    fieldRow++;
                }
                // Writing returns to the index sheet so the next table's row is written there.
                excel.setSheet("Tables");
                row++;
            }
        } else {
            // Only Excel output is supported; any other document type yields null.
            excel = null;
        }
        return excel;
    }

    private String getLevelCode(Model model, Connection connection, Map<String, Object> values) {
        String parentIdName = (String) model.getAttributes().get("treeParentId");
        String idName = (String) model.getAttributes().get("treeId");
        String rootId = (String) model.getAttributes().get("treeRootId");
        String separator = (String) model.getAttributes().get("treeLevelSeparator");
        Integer levelWidth = (Integer) ClassUtils.cast(model.getAttributes().get("treeLevelWidth"), Integer.class);
        String levelCodeName = (String) model.getAttributes().get("treeLevelCode");
        // With neither a separator nor a positive width, codes are treated as fixed-width segments
        // of 3.
        if (StringUtils.isNullOrEmpty(separator) && levelWidth.intValue() <= 0) {
            levelWidth = 3;
        }

        String levelCode = null;
        // If any of the three tree attributes or their fields are missing, no code is generated
        // and null is returned.
        if (!StringUtils.isNullOrEmpty(parentIdName) && !StringUtils.isNullOrEmpty(idName) && !StringUtils.isNullOrEmpty(levelCodeName)) {
            Field parentField = model.getField(parentIdName);
            Field levelCodeField = model.getField(levelCodeName);
            Field idField = model.getField(idName);
            if (parentField != null && levelCodeField != null && idField != null) {
                String parentValue = null;
                // The parent value is resolved in this order: the field name, then its alias, then
                // the field default, then the tree root id. A later source is used only while the
                // value is still null or empty.
                if (values.containsKey(parentField.getName())) {
                    parentValue = String.valueOf(values.get(parentField.getName()));
                }

                if (StringUtils.isNullOrEmpty(parentValue) && !StringUtils.isNullOrEmpty(parentField.getAlias()) && values.containsKey(parentField.getAlias())) {
                    parentValue = String.valueOf(values.get(parentField.getAlias()));
                }

                if (StringUtils.isNullOrEmpty(parentValue) && !StringUtils.isNullOrEmpty(parentField.getDefaultValue())) {
                    parentValue = parentField.getDefaultValue();
                }

                if (StringUtils.isNullOrEmpty(parentValue) && !StringUtils.isNullOrEmpty(rootId)) {
                    parentValue = rootId;
                }

                // finds the highest child code under the parent together with the parent's own code
                String sql = (StringUtils.isNullOrEmpty(separator) ? "SELECT * FROM (\n\tSELECT * FROM (\n\t\tSELECT \n\t\t\t {parentid} as PARENTID\n\t\t\t,SUBSTR({level_code},(LENGTH({level_code}) / {level_width} - 1) * {level_width} + 1,LENGTH({level_code})) as MAX_CODE \n\t\tFROM \n\t\t\t{table_name}\n\t\tWHERE\n\t\t\t{level_code} IS NOT NULL\n\t\t\tAND {parentid}='{parent_value}'\n\t\tORDER BY MAX_CODE DESC\n\t)\nWHERE \n\tROWNUM = 1\n)C FULL JOIN (\n\tSELECT {id} AS ID,{level_code} AS PARENT_CODE FROM {table_name} WHERE {id}='{parent_value}'\n)P ON C.PARENTID = P.ID" : "SELECT * FROM (\n\tSELECT * FROM (\n\t\tSELECT \n\t\t\t{parentid} as parentid,\n\t\t\tTO_NUMBER(\n\t\t\t\tCASE INSTR({level_code},'{separator}',-1,1) \n\t\t\t\t\tWHEN 0 THEN {level_code}\n \t\t\t\t\tELSE SUBSTR({level_code},INSTR({level_code},'{separator}',-1,1)+1)\n \t\t\t\tend) as MAX_CODE \n\t\tFROM \n\t\t\t{table_name}\n\t\tWHERE\n \t\t\t{level_code} is not null\n\t\t\tand {parentid}='{parent_value}'\t\tORDER BY MAX_CODE DESC\n\t)\n\tWHERE \n\t\tROWNUM = 1\n)C FULL JOIN ( \n\tSELECT {id} AS ID,{level_code} as PARENT_CODE FROM {table_name} WHERE {id}='{parent_value}'\n)P ON C.PARENTID = P.ID").replace("{table_name}", model.getTableName()).replace("{parentid}", parentField.getName()).replace("'{parent_value}'", "?").replace("{separator}", StringUtils.isNullOrEmpty(separator) ? "" : separator).replace("{id}", idField.getName()).replace("{level_code}", levelCodeField.getName()).replace("{level_width}", levelWidth != null && levelWidth > 0 ? levelWidth.toString() : "3");

                PreparedStatement statement;
                try {
                    statement = connection.prepareStatement(sql);
                    // the parent value is bound to both placeholders
                    statement.setString(1, parentValue);
                    statement.setString(2, parentValue);
                } catch (SQLException e) {
                    e.printStackTrace();
                    statement = null;
                }

                if (statement != null) {
                    ResultSet set = null;
                    try {
                        set = statement.executeQuery();
                        if (set.next()) {
                            int maxCode = set.getInt("max_code");
                            String parentCode = set.getString("parent_code");
                            // The new code is the parent code, then the separator if one is set,
                            // then maxCode + 1. When a width is set, the pad length comes from the
                            // width minus the digit count of maxCode. A NULL MAX_CODE reads as 0
                            // through getInt, so the first child under an existing parent gets
                            // number 1.
                            levelCode = String.format("%s%s%s", StringUtils.isNullOrEmpty(parentCode) ? "" : parentCode, StringUtils.isNullOrEmpty(separator) ? "" : separator, levelWidth != null && levelWidth > 0 ? StringUtils.leftPad(String.valueOf(maxCode + 1), levelWidth - String.valueOf(maxCode).length(), "0") : String.valueOf(maxCode + 1));
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (set != null) {
                            try {
                                set.close();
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

                // no existing child: start with the first code of the level
                if (StringUtils.isNullOrEmpty(levelCode)) {
                    levelCode = levelWidth != null && levelWidth > 0
                            ? StringUtils.leftPad("1", levelWidth - 1, "0") : "1";
                }
            }
        }

        return levelCode;
    }

    @Override
    public Where createWhere() {
        return new OracleWhere();
    }

    public static void main(String[] args) {
        System.out.println("SELECT \n\tOBJECT_NAME \nFROM \n\tDBA_STORED_SETTINGS\nWHERE \n\tOBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n\tAND OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n\tAND OBJECT_NAME = UPPER('%s')");
    }
}
