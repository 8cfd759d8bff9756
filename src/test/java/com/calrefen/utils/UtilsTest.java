/*
 * Exercises helpers from the utils package together with Runtime and Language: pinyin, substring,
 * escaping and case conversion of strings; parsing dates and packing integers into bytes;
 * converting text to enums, numbers and Boolean; zipping, unzipping and writing files; running a
 * shell command; and reading a string table from the application's language folder. Files go under
 * a TemporaryFolder or ${temp}, and the string table is deleted in finally.
 */
package com.calrefen.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calrefen.Path;
import com.calrefen.Result;
import com.calrefen.Runtime;
import com.calrefen.enums.SortDirection;
import com.calrefen.language.Language;
import com.calrefen.log.LogLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void stringHelpers() {
		// Each character becomes a capitalised syllable, and the syllables are joined by the
		// separator.
		assertEquals("Chang Sha Shi", StringUtils.getPinyin("长沙市", " "));
		// From index 2 up to but not including 4; an end past the length is cut to it, as the next
		// line shows.
		assertEquals("cd", StringUtils.substring("abcdef", 2, 4));
		assertEquals("bc", StringUtils.substring("abc", 1, 10));
		String text = "a-b Āſ中文%";
		// escape and unescape invert each other across ASCII, accented Latin, CJK characters and
		// %.
		assertEquals(text, StringUtils.unescape(StringUtils.escape(text)));
		assertEquals("user_name", StringUtils.toUnderScoreCase("userName"));
		assertEquals("UserName", StringUtils.toPascalCase("user_name"));
	}

	@Test
	public void dateAndByteHelpers() {
		assertEquals("2024-02-29 13:05:09", DateUtils.format(DateUtils.valueOf("2024-02-29 13:05:09"), "yyyy-MM-dd HH:mm:ss"));
		// Ten digits are read as Unix seconds: 1700000000 becomes 1700000000000 milliseconds.
		assertEquals(1700000000000L, DateUtils.valueOf("1700000000").getTime());
		assertFalse(DateUtils.isDate("2024/02/29"));
		assertEquals(-123456789, (int) ByteUtils.getInteger(ByteUtils.getBytes(-123456789), 0));
		// getLong reads eight bytes starting at offset 1, past the one-byte prefix added by
		// concat.
		assertEquals(Long.MIN_VALUE + 5, (long) ByteUtils.getLong(ByteUtils.concat(new byte[] { 9 }, ByteUtils.getBytes(Long.MIN_VALUE + 5)), 1));
		// The end is cut to the array length: from [1,2,3] starting at 1 gives [2,3].
		assertArrayEquals(new byte[] { 2, 3 }, ByteUtils.slice(new byte[] { 1, 2, 3 }, 1, 5));
	}

	@Test
	public void classConversions() {
		assertEquals(SortDirection.Descending, ClassUtils.valueOf("Descending", SortDirection.class));
		// An enum also parses from its number: 1 gives Descending, and 3 gives Warn for LogLevel.
		assertEquals(SortDirection.Descending, ClassUtils.valueOf("1", SortDirection.class));
		assertEquals(LogLevel.Warn, ClassUtils.valueOf("Warn", LogLevel.class));
		assertEquals(LogLevel.Warn, ClassUtils.valueOf("3", LogLevel.class));
		assertEquals(-2500.0, ClassUtils.valueOf("-2.5E3", Double.class));
		assertEquals(123L, ClassUtils.valueOf("123", Long.class));
		assertEquals(BigInteger.valueOf(123), ClassUtils.valueOf("123", BigInteger.class));
		// Casting to DataType.Enum turns Warn into its number as text, "3".
		assertEquals("3", ClassUtils.cast(LogLevel.Warn, com.calrefen.data.DataType.Enum));
		assertEquals(Path.getApplicationPath(), ClassUtils.invoke("com.calrefen.Path", "getApplicationPath", new Class<?>[0], true));
	}

	@Test
	public void booleanFromText() {
		assertEquals(true, ClassUtils.valueOf("1", Boolean.class));
		// Null text gives null rather than false.
		assertNull(ClassUtils.valueOf(null, Boolean.class));
	}

	@Test
	public void zipsAndUnzips() throws Exception {
		File file = folder.newFile("a.txt");
		FileUtils.writeFile(file.getPath(), "zipped 中文", "utf-8");
		String zip = new File(folder.getRoot(), "a.zip").getPath();
		FileUtils.compressFile(file, zip, null);
		File dest = folder.newFolder("out");
		assertTrue(new FileUtils().unzip(zip, dest.getPath()));
		// readFile ends every line with the platform separator, so a one-line file comes back with
		// one added.
		assertEquals("zipped 中文" + System.getProperty("line.separator"), FileUtils.readFile(new File(dest, "a.txt").getPath(), "utf-8"));
		// a file in a folder that has no entry of its own
		ZipOutputStream nested = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "b.zip")));
		nested.putNextEntry(new ZipEntry("d/b.txt"));
		nested.write('b');
		nested.close();
		assertTrue(new FileUtils().unzip(new File(folder.getRoot(), "b.zip").getPath(), dest.getPath()));
		assertTrue(new File(dest, "d/b.txt").exists());
		String text = StringUtils.randomUUID();
		// ${temp} is expanded the same way for writing and reading.
		FileUtils.writeFile("${temp}/w.txt", text, "utf-8");
		assertEquals(text + System.getProperty("line.separator"), FileUtils.readFile("${temp}/w.txt", "utf-8"));
		// a file can't hold a file, and the failed write reaches the caller
		assertThrows(IOException.class, () -> FileUtils.writeFile(new File(file, "w.txt").getPath(), text, "utf-8"));
	}

	@Test
	public void runsACommand() {
		// On success the value is standard output; a nonzero exit fails with standard error as the
		// message.
		Result<String> ok = Runtime.run(new String[] { "sh", "-c", "echo hello" });
		assertTrue(ok.isSuccess());
		assertEquals("hello" + System.getProperty("line.separator"), ok.getReturnValue());
		Result<String> failed = Runtime.run(new String[] { "sh", "-c", "echo oops >&2; exit 3" });
		assertFalse(failed.isSuccess());
		assertEquals("oops" + System.getProperty("line.separator"), failed.getMessage());
	}

	@Test
	public void readsStringTables() throws Exception {
		File dir = new File(Path.getRealPath("~/language/xx-test"));
		FileUtils.writeFile(new File(dir, "string.xml").getPath(), "<strings><string name=\"title\">标题</string></strings>", "utf-8");
		try {
			assertEquals("标题", Language.getString("xx-test", "title"));
			assertNull(Language.getLanguage("xx-test").getString("missing"));
		} finally {
			// Removes the folder and then its parent, which File.delete only does when that parent
			// is empty.
			FileUtils.deleteDirectory(dir);
			dir.getParentFile().delete();
		}
	}
}
