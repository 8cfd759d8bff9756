/*
 * Wraps an Apache POI workbook and one current sheet so that callers can read and write cells by
 * index, merge cells, size columns, add hyperlinks, and load or save .xls and .xlsx files. Most
 * write overloads end in a single cell-level write that picks a conversion from a DataType and
 * falls back to the current sheet when none is given. Lists of maps, entities or plain objects are
 * written row by row using Column descriptors. The static getColumns methods build those
 * descriptors from a data model, from map keys, or from reflected fields. Loading gives an Excel
 * with no current sheet, so setSheet must be called before the index-based methods that use the
 * current sheet.
 */
package com.calrefen.excel;

import com.calrefen.Document;
import com.calrefen.Path;
import com.calrefen.Result;
import com.calrefen.data.DataType;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.Model;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel类，覆盖POI基本功能，支持Excel导入导出
 */
public class Excel implements Document {
    /**
     * 单元格内容最大长度
     */
    public final static int MAX_CELL_LENGTH = 32767;

    //region 自定义类型
    /**
     * Excel文件版本
     */
    public enum Version{
        /**
         * Excel默认版本
         */
        Xls,
        /**
         * Excel扩展版本
         */
        Xlsx
    }

    /**
     * Excel列信息
     */
    public class Column{
        /**
         * Decides which conversion the cell-level write applies to values in this column.
         */
        private DataType type;
        /**
         * Key used to read the value: a map key for map rows, or a field name for object rows.
         */
        private String name;
        private String title;

        /**
         * Leaves the title null, so getTitle falls back to the column name.
         */
        public Column(DataType type, String name)
        {
            this.type = type;
            this.name = name;
        }

        public Column(DataType type, String name, String title)
        {
            this.type = type;
            this.name = name;
            this.title =title;
        }

        public DataType getType() {
            return type;
        }

        public void setType(DataType type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * 获取列标题，标题为空时返回字段名
         * @return 标题名
         */
        public String getTitle() {
            // Both a null and an empty title fall back to the name, so a header never ends up
            // blank when a name exists.
            if(StringUtils.isNullOrEmpty(title))
                return name;
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 导出选项
     */
    public class Options{
        /**
         * Defaults are a visible header and a row height of -1. The entity-set write does not read
         * these two values or headerStyle.
         */
        public boolean headerVisible = true;
        public float rowHeight = -1;
        /**
         * The entity-set write applies this style to each data cell. With a null style, or a null
         * Options object, cells keep whatever style they already have.
         */
        public CellStyle cellStyle;
        public CellStyle headerStyle;

        public Options() {
        }

        public Options(boolean headerVisible, CellStyle cellStyle, CellStyle headerStyle, float rowHeight) {
            this.headerVisible = headerVisible;
            this.cellStyle = cellStyle;
            this.headerStyle = headerStyle;
            this.rowHeight = rowHeight;
        }

        public boolean isHeaderVisible() {
            return headerVisible;
        }

        public void setHeaderVisible(boolean headerVisible) {
            this.headerVisible = headerVisible;
        }

        public CellStyle getCellStyle() {
            return cellStyle;
        }

        public void setCellStyle(CellStyle cellStyle) {
            this.cellStyle = cellStyle;
        }

        public CellStyle getHeaderStyle() {
            return headerStyle;
        }

        public void setHeaderStyle(CellStyle headerStyle) {
            this.headerStyle = headerStyle;
        }

        public float getRowHeight() {
            return rowHeight;
        }

        public void setRowHeight(float rowHeight) {
            this.rowHeight = rowHeight;
        }
    }
    //endregion

    //region 字段
    Workbook workbook = null;
    /**
     * Current sheet used by every row, cell, write, merge and auto-size overload that takes no
     * Sheet argument. It stays null until a constructor or setSheet fills it.
     */
    Sheet sheet = null;

    /**
     * Set by the load methods from the file name. The constructors leave it null.
     */
    private String name;
    //endregion

    //region 构造函数
    /**
     * 构造函数
     * @param version Excel版本
     * @param sheetName 工作表名称
     */
    public Excel(Version version, String sheetName)
    {
        // Xls selects the binary HSSF format. Any other value, including null, selects the OOXML
        // XSSF format.
        if(version == Version.Xls)
            workbook = new HSSFWorkbook();
        else
            workbook = new XSSFWorkbook();

        // A null or empty name lets POI assign its default sheet name.
        if(StringUtils.isNullOrEmpty(sheetName))
            sheet = workbook.createSheet();
        else
            sheet = workbook.createSheet(sheetName);
    }

    /**
     * 构造函数
     * @param workbook 工作簿
     */
    public Excel(Workbook workbook)
    {
        // No current sheet is chosen here, so callers must call setSheet before using methods that
        // rely on the current sheet.
        this.workbook = workbook;
    }

    /**
     * 构造函数，不带参数，生成空白Excel实例
     */
    public Excel() { this(Version.Xlsx); }

    /**
     * 构造函数
     * @param version Excel版本
     */
    public Excel(Version version) { this(version, null); }
    //endregion

    //region 方法
    /**
     * 获得工作簿
     * @return 工作簿
     */
    public Workbook getWorkbook() {
        return this.workbook;
    }

    /**
     * 设置工作簿
     * @param workbook 工作簿
     */
    public void setWorkbook(Workbook workbook) { this.workbook = workbook; }

    /**
     * 获得当前工作表
     * @return 当前工作表
     */
    public Sheet getSheet()
    {
        return this.sheet;
    }

    /**
     * 获得所有工作表
     * @return 所有工作表
     */
    public Sheet[] getSheets()
    {
        // Returns null when there is no workbook, and an empty array when the workbook has no
        // sheets. Order follows the workbook's sheet indexes.
        Sheet[] sheets = null;
        if (workbook != null) {
            int count = workbook.getNumberOfSheets();
            List<Sheet> list = new ArrayList<Sheet>();
            for (int i = 0; i < count; i++) {
                list.add(workbook.getSheetAt(i));
            }

            sheets = list.toArray(new Sheet[0]);
        }

        return sheets;
    }

    /**
     * 根据名称查找工作表
     * @param name 工作表名称
     * @return 工作表
     */
    public Sheet getSheet(String name){
        // Gives null both when the workbook is missing and when no sheet has that name.
        if(workbook != null)
            return workbook.getSheet(name);

        return null;
    }

    /**
     * 设置当前工作表
     * @param sheet 工作表
     */
    public void setSheet(Sheet sheet)
    {
        this.sheet = sheet;
    }

    /**
     * 设置当前工作表
     * @param name 工作表名称
     */
    public void setSheet(String name)
    {
        // If no sheet matches, the current sheet becomes null instead of keeping its old value.
        this.sheet = getSheet(name);
    }

    /**
     * 设置当前工作表
     * @param name 工作表名称
     * @param createIfNull 工作表不存在时是否创建
     */
    public void setSheet(String name, boolean createIfNull)
    {
        Sheet sheet = getSheet(name);
        // Only creates the sheet when the lookup fails and creation was asked for; otherwise a
        // missing name clears the current sheet.
        if(sheet == null && createIfNull) sheet = createSheet(name);
        setSheet(sheet);
    }

    /**
     * 新建工作表，如果工作表已经存在，则返回该工作表
     *
     * @param sheetName 工作表名字
     * @return 工作表对象
     */
    public Sheet createSheet(String sheetName)
    {
        // Looking up first means a repeated name returns the existing sheet instead of adding a
        // second one. The workbook must be non-null here.
        Sheet sheet = workbook.getSheet(sheetName);
        if(sheet == null)
            sheet = workbook.createSheet(sheetName);

        return sheet;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Starts out null; the write overloads without an explicit style pass this value, and null
     * leaves each cell's existing style.
     */
    public CellStyle getDefaultCellStyle() {
        return defaultCellStyle;
    }

    public void setDefaultCellStyle(CellStyle defaultCellStyle) {
        this.defaultCellStyle = defaultCellStyle;
    }

    /**
     * 获得行对象
     *
     * @param sheet 所在工作表
     * @param rowIndex   行序号，从 0 开始
     * @return 行对象
     */
    public Row getRow(Sheet sheet, int rowIndex)
    {
        // Get-or-create: asking for an empty row index adds that row to the sheet, so even
        // read-style access changes the sheet.
        Row row = sheet.getRow(rowIndex);
        if(row == null)
            row = sheet.createRow(rowIndex);
        return row;
    }

    /**
     * 获得行对象
     *
     * @param rowIndex 所在行序号，从 0 开始
     * @return 行对象
     */
    public Row getRow(int rowIndex)
    {
        // Same get-or-create as the overload above, applied to the current sheet, which must be
        // set.
        Row row = sheet.getRow(rowIndex);
        if(row == null)
            row = sheet.createRow(rowIndex);

        return row;
    }

    /**
     * 获得单元格对象，注意单元格序号从 0 开始.
     *
     * @param sheet 所在工作表
     * @param rowIndex    行序号，从 0 开始
     * @param columnIndex 列序号，从 0 开始
     *
     * @return c cell 单元格元素.
     */
    public Cell getCell(Sheet sheet, int rowIndex, int columnIndex)
    {
        // Rows and cells are both created on demand, so for valid indexes this never returns null.
        Row row = getRow(sheet, rowIndex);
        Cell cell = row.getCell(columnIndex);
        if(cell == null)
            cell  = row.createCell(columnIndex);

        return cell;
    }

    /**
     * 获得单元格对象，注意单元格序号从 0 开始.
     *
     * @param rowIndex    行序号，从 0 开始
     * @param columnIndex 列序号，从 0 开始
     * @return c cell 单元格元素.
     */
    public Cell getCell(int rowIndex, int columnIndex)
    {
        // Uses the current sheet field; the row lookup reuses the sheet-taking getRow.
        Row row = getRow(sheet, rowIndex);

        Cell cell = row.getCell(columnIndex);
        if(cell == null)
            cell  = row.createCell(columnIndex);

        return cell;
    }

    /**
     * 创建超链接
     * @param rowIndex 行号
     * @param columnIndex 列号
     * @param hyperlinkType 超链接类型
     * @param address 超链接地址
     */
    public void setHyperlink(int rowIndex, int columnIndex, int hyperlinkType, String address)
    {
        // getCell creates the cell if needed, so a hyperlink can be placed on a cell that held no
        // data.
        Cell cell = getCell(rowIndex, columnIndex);
        if(cell != null)
            setHyperlink(cell, hyperlinkType, address);
    }

    /**
     * 创建超链接
     * @param cell 单元格
     * @param hyperlinkType 超链接类型
     * @param address 超链接地址
     */
    public void setHyperlink(Cell cell, int hyperlinkType, String address)
    {
        // The link type is passed straight to POI's creation helper without checks.
        Hyperlink link = workbook.getCreationHelper().createHyperlink(hyperlinkType);
        link.setAddress(address);
        cell.setHyperlink(link);

        //设置样式：单下划线、蓝色
        CellStyle style = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setUnderline(Font.U_SINGLE);
        font.setColor((short) 12);
        style.setFont(font);
        cell.setCellStyle(style);
    }

    /**
     * 设置当前工作表单列自适应.
     *
     * @param columnIndex 需要自适应的列号，从0开始
     */
    public void setAutoSizeColumn(int columnIndex)
    {
        // Does nothing when no current sheet is set, because the sheet-taking overload checks for
        // null.
        setAutoSizeColumn(this.getSheet(), columnIndex);
    }

    /**
     * 设置当前工作表单列自适应.
     *
     * @param columns 需要自适应的列号，从0开始
     */
    public void setAutoSizeColumns(int[] columns)
    {
        // A null or empty array is a no-op. Indexes are sized one by one on the current sheet.
        if(columns != null && columns.length>0)
        {
            for(int i=0;i<columns.length;i++)
                setAutoSizeColumn(columns[i]);
        }
    }

    /**
     * 设置单列自适应
     *
     * @param sheet 所在工作表
     * @param columnIndex 需要自适应的列号，从0开始
     */
    public void setAutoSizeColumn(Sheet sheet, int columnIndex)
    {
        if (sheet != null)
        {
            // The second call measures again with merged regions included, so the width it
            // computes is the one that remains.
            sheet.autoSizeColumn(columnIndex);
            sheet.autoSizeColumn(columnIndex, true); //合并单元格也参与列宽计算
        }
    }

    /**
     * 合并单元格
     * @param firstRow 开始行
     * @param lastRow 结束行
     * @param firstCol 开始列
     * @param lastCol 结束列
     */
    public void merge(int firstRow,int lastRow,int firstCol,int lastCol)
    {
        // Merges on the current sheet; nothing happens if none is set.
        merge(getSheet(), firstRow, lastRow, firstCol, lastCol);
    }

    /**
     * 合并单元格
     * @param sheet 所属工作表
     * @param firstRow 开始行
     * @param lastRow 结束行
     * @param firstCol 开始列
     * @param lastCol 结束列
     */
    public void merge(Sheet sheet, int firstRow,int lastRow,int firstCol,int lastCol)
    {
        if (sheet != null) {
            // Bounds are inclusive and zero-based, so merge(0, 0, 0, 2) joins the first three
            // cells of row one.
            sheet.addMergedRegion(new CellRangeAddress(firstRow,lastRow,firstCol,lastCol));
        }
    }

    /**
     * 在指定单元格内写入指定数据，会设置默认样式
     *
     * @param rowIndex 写入单元格所在行，从 0 开始
     * @param columnIndex 写入单元格所在列，从 0 开始
     * @param data 数据
     */
    public void write(int rowIndex, int columnIndex, Object data)
    {
        // The default style starts out null, and a null style leaves the cell's existing style
        // alone.
        write(rowIndex, columnIndex, data, getDefaultCellStyle());
    }

    /**
     * 在指定单元格内连续写入多个数据，会设置默认样式
     * @param rowIndex 写入单元格所在行，从 0 开始
     * @param columnIndex 写入单元格所在 第一列，从 0 开始
     * @param data 数据
     */
    public void write(int rowIndex, int columnIndex, Object[] data)
    {
        // Element i goes to column columnIndex + i on the same row. Each element's type is
        // inferred from its runtime class, and a null element is written as an empty string.
        if(data != null && data.length > 0)
        {
            for(int i=0; i<data.length; i++)
            {
                Object value = data[i];
                write(rowIndex, columnIndex + i, value, value!=null?DataType.fromJavaType(value.getClass()):DataType.String, getDefaultCellStyle());
            }
        }
    }

    /**
     * 在指定单元格内写入指定数据
     *
     * @param rowIndex 写入单元格所在行，从 0 开始
     * @param columnIndex 写入单元格所在列，从 0 开始
     * @param data 数据
     * @param style 样式
     */
    public void write(int rowIndex, int columnIndex, Object data, CellStyle style)
    {
        // A null value maps to DataType.String; the cell-level write then stores an empty string
        // for it anyway.
        write(rowIndex, columnIndex, data, data!=null?DataType.fromJavaType(data.getClass()):DataType.String, style);
    }

    /**
     * 在指定单元格内连续写入多个数据，使用指定样式
     * @param rowIndex 写入单元格所在行，从 0 开始
     * @param columnIndex 写入单元格所在 第一列，从 0 开始
     * @param data 数据
     * @param style 样式
     */
    public void write(int rowIndex, int columnIndex, Object[] data, CellStyle style)
    {
        if(data != null && data.length > 0)
        {
            for(int i=0; i<data.length; i++)
            {
                Object value = data[i];
                write(rowIndex, columnIndex + i, value, value!=null?DataType.fromJavaType(value.getClass()):DataType.String, style);
            }
        }
    }

    /**
     * 在当前工作表指定单元格内写入指定类型数据
     * @param rowIndex 写入单元格所在行，从 0 开始
     * @param columnIndex 写入单元格所在列，从 0 开始
     * @param data 数据
     * @param dataType 数据类型
     * @param style 样式
     */
    public void write(int rowIndex, int columnIndex, Object data, DataType dataType, CellStyle style)
    {
        // Passes the current sheet on, which must be set because getCell dereferences it.
        write(getSheet(), rowIndex, columnIndex, data, dataType, style);
    }

    /**
     * 在指定工作表单元格内写入指定类型数据
     * @param sheet 工作表
     * @param rowIndex 写入单元格所在行，从 0 开始
     * @param columnIndex 写入单元格所在列，从 0 开始
     * @param data 数据
     * @param dataType 数据类型
     */
    public void write(Sheet sheet, int rowIndex, int columnIndex, Object data, DataType dataType, CellStyle style)
    {
        // getCell creates missing rows and cells, so writing into a blank area works.
        Cell cell = getCell(sheet, rowIndex, columnIndex);
        if(cell != null)
            write(cell, data, dataType, style);
    }

    /**
     * 在指定单元格内写入对象
     * @param cell 单元格对象
     * @param data 数据
     * @param dataType 数据类型
     */
    public void write(Cell cell, Object data, DataType dataType, CellStyle style)
    {
        Object value;
        Double FValue;
        Long IValue;
        Boolean BValue;
        Date DValue;

        // The style is applied before the value is checked, so it is set even when conversion
        // later leaves the value unchanged.
        if(style != null)
            cell.setCellStyle(style);

        // Null data clears the cell to an empty string whatever the requested type.
        if(data == null)
            cell.setCellValue("");
        else{
            if(dataType == DataType.String)
            {
                cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                // Text is cut to the per-cell character limit; a 40000-character string keeps only
                // its first 32767 characters.
                value = StringUtils.substring(String.valueOf(data), 0, MAX_CELL_LENGTH);
                cell.setCellValue((String) value);
            } else if(dataType == DataType.Float)
            {
                // When the cast gives null, the cell keeps its previous value and type, though the
                // style above is already applied.
                FValue = (Double)ClassUtils.cast(data, Double.class);
                if(FValue != null)
                {
                    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                    cell.setCellValue(FValue);
                }
            } else if(dataType == DataType.Integer)
            {
                // Integers are converted to Long and then stored as a numeric cell. Excel keeps
                // all numbers as doubles, so integers beyond 2^53 lose precision.
                IValue = (Long)ClassUtils.cast(data, Long.class);
                if(IValue != null)
                {
                    cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                    cell.setCellValue(IValue);
                }
            } else if(dataType == DataType.Boolean)
            {
                // As with the numeric cases, a null cast result leaves the cell's value untouched.
                BValue = (Boolean)ClassUtils.cast(data, Boolean.class);
                if(BValue != null)
                {
                    cell.setCellValue(HSSFCell.CELL_TYPE_BOOLEAN);
                    cell.setCellValue(BValue);
                }
            } else if(dataType == DataType.Date)
            {
                // POI stores a Date as a numeric date serial; it only shows as a date if the
                // cell's style carries a date format. Any DataType not handled in this chain is
                // logged at debug level and only the style is applied.
                DValue = (Date)ClassUtils.cast(data, Date.class);
                if(DValue != null)
                {
                    cell.setCellValue(HSSFCell.CELL_TYPE_STRING);
                    cell.setCellValue(DValue);
                }
            } else
                Logger.debug("Can't support write type %s", dataType);
        }
    }

    /**
     * 将对象集合按指定顺序指定从指定位置写入至工作表
     *
     * @param rowIndex 写入单元格所在行，从 0 开始
     * @param columnIndex 写入单元格所在 第一列，从 0 开始
     * @param data 数据对象
     */
    public void write(int rowIndex, int columnIndex, EntitySet<?> data, List<Column> columns, Options options)
    {
        // A null or empty set writes nothing, and no columns are derived.
        if(data != null &&  data.size()> 0)
        {
            // With no columns given, they are derived from the whole set: from its model first, or
            // else from the union of the record fields.
            if(columns == null || columns.size() == 0)
                columns = getColumns(data, null, null);

            //结构性数据可以直接使用反射机制
            int row = 0;
            Object value;
            //行循环
            for(int r=0; r<data.size(); r++)
            {
                // Null records are skipped without using up a row, because row only grows for
                // non-null records. Records [a, null, b] written at row 1 land on rows 1 and 2.
                Object item = data.get(r);
                if(item != null)
                {
                    // Counts columns for the current record. The target column is columnIndex +
                    // field - 1 once it has been incremented.
                    int field = 0;
                    //列循环
                    for(Column column : columns){
                        //如果是字典类型，直接获取数据
                        if(Map.class.isAssignableFrom(item.getClass())){
                            // Map records are read by key; a missing key gives null, which is
                            // written as an empty string.
                            value = ((Map<?, ?>)item).get(column.getName());
                        } else {
                            //如果是有模型类型
                            value = ClassUtils.getValue(item, ClassUtils.getField(item.getClass(), column.getName()));
                        }
                        field ++;
                        // Only data rows are written here, with no header row. Each value is
                        // converted with the column's declared type, not its runtime type.
                        write(rowIndex + row, columnIndex + field -1, value, column.getType(), options!=null ? options.getCellStyle() : null);
                    }
                    row ++;
                }
            }
        }
    }

    /**
     * 获取数据列信息
     * @param arrayData 数据列表
     * @param exclude 排除字段名称列表
     * @param include 包含字段名称列表
     * @param <T> 数据记录对象类型
     * @return 数据列列表
     */
    public static <T> List<Column> getColumns(T arrayData, String[] exclude, String[] include)
    {
        // Null input gives null, not an empty list.
        if(arrayData == null) return null;

        Class<?> clazz = arrayData.getClass();

        List<Column> result = new ArrayList<Column>();
        // An EntitySet or Entity with a model takes its columns from the model's field
        // definitions, in model order.
        if(EntitySet.class.isAssignableFrom(clazz) || Entity.class.isAssignableFrom(clazz)) {
            Model model;
            if(arrayData instanceof EntitySet) model = ((EntitySet) arrayData).getModel();
            else model = ((Entity)arrayData).getModel();
            if(model != null) {
                List<Column> list = getColumns(model);
                if(list != null) result.addAll(list);
            }
        }
        // Only when the model gave nothing does the code fall back to inspecting the data itself.
        if(result.size() == 0)
        {
            if(Collection.class.isAssignableFrom(clazz))
            {
                // Builds the union of columns over all entries. The first entry that has a name
                // fixes its position and type. Entries with fields {a,b} then {b,c} give columns
                // a, b, c. Null entries are skipped.
                for(Object entry : ((Collection<?>)arrayData)){
                    //所有的元素，如果有新的字段加入，则添加至目标
                    List<Column> item = entry != null ? getColumns(entry) : null;
                    if(item != null && item.size()>0)
                    {
                        for(Column column : item){
                            // Matching is by exact, case-sensitive name.
                            Boolean find = false;
                            for(Column result_next : result)
                            {
                                if(column.getName().equals(result_next.getName())){
                                    find = true;
                                    break;
                                }
                            }

                            if(!find)
                                result.add(column);
                        }
                    }
                }
            } else if(clazz.isArray()){
                //如果是对象数组
                if(Array.getLength(arrayData)>0)
                    result.addAll(getColumns(Array.get(arrayData, 0)));
            } else {
                //如果是单个对象
                result.addAll(getColumns(arrayData));
            }
        }

        //如果有排除列表，则将结果中的排除列表从中删除，如果同时存在于包含与排除列表中，排除优先
        if(result.size() > 0){
            //先进行包含字段过滤，全部不在包含列表中的字段不放回
            if(include != null && include.length > 0){
                // The include list sets both which columns stay and their order. Result [a,b,c]
                // with include [c,a] becomes [c,a]. Names not found are ignored, and a repeated
                // name matches only once because matched columns are removed.
                List<Column> temp = new ArrayList<Column>();
                for(String name : include){
                    for(Column column : result){
                        if (column.getName().equals(name)) {
                            temp.add(column);
                            // Removing while iterating is only allowed because the loop breaks
                            // right away; continuing would throw ConcurrentModificationException.
                            result.remove(column);
                            break;
                        }
                    }
                }
                result = temp;
            }
            //再进行排除字段
            if(result.size() > 0){
                // Exclusion runs after inclusion, so a name in both lists is removed. Each
                // excluded name removes only its first match, and the break again keeps the
                // removal from breaking the iteration.
                if(exclude != null && exclude.length > 0){
                    for(String name : exclude){
                        for(Column column : result){
                            if (column.getName().equals(name)) {
                                result.remove(column);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * 从数据记录析取列信息
     * @param data 任意类型的数据记录
     * @return 列信息
     */
    public static <T> List<Column> getColumns(T data) {
        //数据模型
        if(EntitySet.class.isAssignableFrom(data.getClass()) || Entity.class.isAssignableFrom(data.getClass())) {
            Model model;
            if(data instanceof EntitySet) model = ((EntitySet) data).getModel();
            else model = ((Entity)data).getModel();

            // If the entity has no model, control falls through to reflection on the entity object
            // itself.
            if(model != null) return getColumns(model);
        }

        // Column is an inner class, so an enclosing Excel instance is needed to create one. This
        // builds a throwaway XSSF workbook with one sheet on each call.
        Excel excel = new Excel();

        List<Column> result = new ArrayList<Column>();
        DataType dataType;
        Field field;
        String name;
        String description;
        Class<?> type = data.getClass();
        if(Map.class.isAssignableFrom(type))
        {
            // Keys are turned into strings with String.valueOf, so a null key becomes the name
            // "null".
            for(Map.Entry<?,?> record : ((Map<?,?>)data).entrySet()) {
                name = String.valueOf(record.getKey());
                // The type comes from each entry's runtime value; a null value falls back to
                // String.
                dataType = record.getValue()!=null?DataType.fromJavaType(record.getValue().getClass()):DataType.String;
                result.add(excel.new Column(dataType, name));
            }
        } else {
            // The columns come from whatever field list ClassUtils.getFields returns, in that
            // order. The type is taken from the declared field type, not from the runtime value.
            List<Field> fields = ClassUtils.getFields(type);
            Iterator<Field> iterator = fields.iterator();
            while(iterator.hasNext()){
                field = iterator.next();
                name = field.getName();
                dataType = DataType.fromJavaType(field.getType());
                description = null;
                // A data Field annotation supplies the first line of its description as the title.
                // Without one the title stays null and getTitle returns the field name.
                com.calrefen.annotations.data.Field fieldAnno = field.getAnnotation(com.calrefen.annotations.data.Field.class);
                if(fieldAnno != null){
                    description = StringUtils.getFirstLine(fieldAnno.description());
                }
                result.add(excel.new Column(dataType, name, description));
            }
        }

        return result;
    }

    /**
     * 从数据模型获取列信息
     * @param model 数据模型
     * @return 列信息
     */
    public static List<Column> getColumns(Model model)
    {
        // A null model gives null, which callers check before calling addAll.
        if(model == null) return null;

        List<Column> result = new ArrayList<Column>();
        Excel excel = new Excel();
        // Only the first line of each field description is used as the column title.
        for(com.calrefen.data.Field field : model.getFields())
            result.add(excel.new Column(field.getType(), field.getName(), StringUtils.getFirstLine(field.getDescription())));

        return result;
    }

    /**
     * 根据Excel路径加载Excel工作簿及其数据内容
     * @param path Excel文件路径
     * @return Excel对象
     */
    public static Excel load(String path)
    {
        // Every failure, including a missing file or an unreadable format, is printed and ends in
        // a null return, so callers must check for null.
        Excel excel = null;
        InputStream inputStream = null;

        try
        {
            inputStream = new FileInputStream(path);
            excel = load(inputStream);
            if(excel != null)
                excel.setName(Path.getFileName(path,true));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            try {
                // The stream is closed in the finally block on both paths. The workbook has been
                // fully read by then, so closing does not affect it.
                if(inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return excel;
    }

    /**
     * 根据Excel文件加载Excel工作簿及其数据内容
     * @param file Excel文件
     * @return Excel对象
     */
    public static Excel load(File file)
    {
        Excel excel = null;
        InputStream inputStream = null;

        try
        {
            inputStream = new FileInputStream(file);
            excel = load(inputStream);
            if(excel != null)
                excel.setName(file.getName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            try {
                if(inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return excel;
    }

    /**
     * 根据数据流加载Excel工作簿及其数据内容
     * @param inputStream 文件数据流
     * @return Excel对象
     */
    public static Excel load(InputStream inputStream)
    {
        Excel excel = null;

        try {
            // WorkbookFactory works out the format from the stream content, so both .xls and .xlsx
            // load here. The result has no current sheet selected.
            Workbook wb = WorkbookFactory.create(inputStream);
            excel = new Excel(wb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return excel;
    }

    @Override
    public Result<?> save(String path) {
        // Starts as a failure and becomes success only after the workbook has been written and the
        // stream closed.
        Result<?> result = new Result<Object>(false,"failure");

        FileOutputStream fileOutputStream = null;
        try
        {
            // Creates the file or truncates an existing one, so a failed write can leave a partial
            // or empty file.
            fileOutputStream = new FileOutputStream(path);
            //输出Excel文件
            workbook.write(fileOutputStream);
            fileOutputStream.close();
            result.set(true,"success");
        }
        catch (Exception e)
        {
            // The exception message goes into the result instead of being thrown, so callers must
            // inspect the returned Result.
            result.set(false,e.getMessage());
        }

        try {
            // Closing again covers the case where write threw before the stream was closed in the
            // try block.
            if(fileOutputStream != null) fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public Result<?> save(OutputStream outputStream) {
        try {
            //输出Excel文件
            workbook.write(outputStream);
        } catch (IOException e) {
            // I/O failures come back as a failed Result carrying the exception message. The stream
            // belongs to the caller and is neither flushed nor closed here.
            e.printStackTrace();
            return new Result<Object>(false, e.getMessage());
        }
        // Success only means POI finished writing into the stream.
        return new Result<Object>(true ,"success");
    }
    //endregion

    //region 字段
    private CellStyle defaultCellStyle;
    //endregion
}
