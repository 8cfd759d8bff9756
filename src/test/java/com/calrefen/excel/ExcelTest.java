/*
 * Builds the same sheet once per Excel version. It writes scalars, a null, a merged range, a
 * hyperlink and a widened column, plus three kinds of row sets: beans read by field, entities
 * typed by a Model, and entities without one. Each book is saved both to a file and to a stream,
 * and both are loaded back to check the cells. A null member of a set adds no row, and null values
 * come back as empty cells.
 */
package com.calrefen.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrefen.data.DataType;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.Field;
import com.calrefen.data.Model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static class Bean {
        private String name;
        private int age;

        Bean(String name, int age) {
            this.name = name;
            this.age = age;
        }
    }

    @Test
    public void writesSavesAndLoadsXlsAndXlsx() throws Exception {
        for (Excel.Version version : Excel.Version.values()) {
            Date date = new Date(1500000000000L);
            Excel excel = new Excel(version, "Data");
            CellStyle bold = excel.getWorkbook().createCellStyle();
            Font font = excel.getWorkbook().createFont();
            font.setBold(true);
            bold.setFont(font);
            // One row of five cells from an array, each given the bold style; its types (text,
            // integer, decimal, boolean, date) survive reloading.
            excel.write(0, 0, new Object[]{"text", 12, 2.5, true, date}, bold);
            // Writing null gives a cell that loads as an empty string.
            excel.write(1, 0, null);
            // merge takes first and last row, then first and last column, so rows 2–3 and columns
            // 0–2 form A3:C4.
            excel.merge(2, 3, 0, 2);
            excel.setHyperlink(4, 0, Hyperlink.LINK_URL, "http://example.com/");
            excel.write(5, 1, "a rather long text that widens its column");
            // The width before autosizing, to show that setAutoSizeColumn widens column 1 for the
            // long text.
            int width = excel.getSheet().getColumnWidth(1);
            excel.setAutoSizeColumn(1);
            assertTrue(excel.getSheet().getColumnWidth(1) > width);
            EntitySet<Bean> beans = new EntitySet<Bean>();
            beans.add(new Bean("ann", 31));
            beans.add(null);
            beans.add(new Bean("bob", 42));
            // With no column list, the bean's fields give the columns, name then age; the null
            // member leaves no row, so bob lands on row 7.
            excel.write(6, 0, beans, (List<Excel.Column>) null, null);
            // The explicit column list puts age first: row 8 gets ann's 31 in column 0, and column
            // 1 stays blank.
            excel.write(8, 0, beans, Excel.getColumns(beans, new String[]{"name"}, new String[]{"age", "name"}), null);
            Model model = new Model("m");
            model.addField(new Field("code", DataType.String, null));
            model.addField(new Field("amount", DataType.Float, null));
            EntitySet<Entity> entities = new EntitySet<Entity>(model);
            Entity entity = new Entity();
            // The amount is put as the text 1.5 but the model types it Float, so it loads as the
            // number 1.5. code lands in column 0 although it was put second, following the model's
            // field order.
            entity.put("amount", "1.5");
            entity.put("code", "x1");
            entities.add(entity);
            excel.write(10, 0, entities, (List<Excel.Column>) null, null);
            EntitySet<Entity> rows = new EntitySet<Entity>();
            rows.add(new Entity());
            // An entity without a model whose only value is null writes a cell that loads as an
            // empty string.
            rows.get(0).put("note", null);
            excel.write(11, 0, rows, (List<Excel.Column>) null, null);

            String ext = version == Excel.Version.Xls ? ".xls" : ".xlsx";
            File file = new File(folder.getRoot(), "book" + ext);
            assertTrue(excel.save(file.getPath()).isSuccess());
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Saving to a stream as well lets the loop check a load from bytes next to the load
            // from the path.
            assertTrue(excel.save(stream).isSuccess());

            Excel byPath = Excel.load(file.getPath());
            // A workbook loaded from a path or from a File takes the file name, with its
            // extension, as its name.
            assertEquals("book" + ext, byPath.getName());
            assertEquals("book" + ext, Excel.load(file).getName());
            for (Excel loaded : new Excel[]{byPath, Excel.load(new ByteArrayInputStream(stream.toByteArray()))}) {
                loaded.setSheet("Data");
                Sheet sheet = loaded.getSheet();
                assertEquals("text", loaded.getCell(0, 0).getStringCellValue());
                assertEquals(12, loaded.getCell(0, 1).getNumericCellValue(), 0);
                assertEquals(2.5, loaded.getCell(0, 2).getNumericCellValue(), 0);
                assertTrue(loaded.getCell(0, 3).getBooleanCellValue());
                assertEquals(date, loaded.getCell(0, 4).getDateCellValue());
                assertTrue(loaded.getWorkbook().getFontAt(loaded.getCell(0, 4).getCellStyle().getFontIndex()).getBold());
                assertEquals("", loaded.getCell(1, 0).getStringCellValue());
                assertEquals("A3:C4", sheet.getMergedRegion(0).formatAsString());
                assertEquals("http://example.com/", loaded.getCell(4, 0).getHyperlink().getAddress());
                // The autosized width survives the save and the load.
                assertEquals(excel.getSheet().getColumnWidth(1), sheet.getColumnWidth(1));
                assertEquals("ann", loaded.getCell(6, 0).getStringCellValue());
                assertEquals(31, loaded.getCell(6, 1).getNumericCellValue(), 0);
                assertEquals("bob", loaded.getCell(7, 0).getStringCellValue());
                assertEquals(42, loaded.getCell(7, 1).getNumericCellValue(), 0);
                assertEquals(31, loaded.getCell(8, 0).getNumericCellValue(), 0);
                assertEquals(CellType.BLANK, loaded.getCell(8, 1).getCellTypeEnum());
                assertEquals("x1", loaded.getCell(10, 0).getStringCellValue());
                assertEquals(1.5, loaded.getCell(10, 1).getNumericCellValue(), 0);
                assertEquals("", loaded.getCell(11, 0).getStringCellValue());
            }
        }
        // Bytes that are not a workbook make load return null.
        assertNull(Excel.load(new ByteArrayInputStream(new byte[]{1, 2, 3})));
    }
}
