/*
 * Checks three helpers. Config binds XML picked by XPath onto plain classes field by field. Path
 * turns the ~, $ and ${name} prefixes into real paths. File reads, sets and saves text through
 * such paths. The expected values are those of the shipped config, such as a trace count of 10 and
 * two storages.
 */
package com.calrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

/**
 * Config, Path and File over the project's config.xml, found in the application folder as Path finds it.
 */
public class ConfigTest {
	/**
	 * Bound from /config/log by field name; the List field gathers the provider children, each one
	 * becoming a ProviderSettings.
	 */
	public static class LogSettings {
		private int traceCount;
		private List<ProviderSettings> provider;
	}

	public static class ProviderSettings {
		private String name;
		private String level;
	}

	public static class StorageSettings {
		private String name;
		private String path;
	}

	public static class Counts {
		private int[] count;
	}

	@Test
	public void bindsSettingsByXPath() {
		assertEquals("data", Config.getString("/config/file/@default-storage"));
		LogSettings log = Config.getObject("/config/log", LogSettings.class);
		assertEquals(10, log.traceCount);
		assertEquals("file", log.provider.get(0).name);
		assertEquals("2,3,4,5", log.provider.get(0).level);
		StorageSettings[] storages = Config.getArray("/config/file/storage", StorageSettings.class);
		assertEquals(2, storages.length);
		assertEquals("temp", storages[1].name);
		assertEquals("~/target/storage/temp", storages[1].path);
		// The stream overload parses the given XML instead of config.xml; two count elements fill
		// the int array, so index 1 holds 2.
		Counts counts = Config.getObject(new ByteArrayInputStream("<c><count>1</count><count>2</count></c>".getBytes()), "/c", Counts.class);
		assertEquals(2, counts.count[1]);
	}

	@Test
	public void resolvesLogicalPaths() {
		String root = Path.getApplicationPath();
		String sep = java.io.File.separator;
		assertEquals(root + sep + "a" + sep + "b.txt", Path.getRealPath("~/a/b.txt"));
		// $ resolves to the folder of the default storage, data, and ${temp} to the folder of the
		// storage named temp.
		assertEquals(Path.getRealPath("~/target/storage/data/x.txt"), Path.getRealPath("$/x.txt"));
		assertEquals(Path.getRealPath("~/target/storage/temp/x.txt"), Path.getRealPath("${temp}/x.txt"));
		// A rsrc: path only loses its prefix; it is not joined to the application folder.
		assertEquals("/opt/app/a.txt", Path.getPath("rsrc:/opt/app/a.txt"));
	}

	@Test
	public void readsChangesAndSavesAFile() {
		File file = new File("${temp}/notes.txt");
		assertEquals(Path.getRealPath("~/target/storage/temp/notes.txt"), file.getPath());
		file.setContent("first", "utf-8");
		assertTrue(file.save());
		File read = new File("${temp}/notes.txt");
		assertEquals("first", read.getContent("utf-8"));
		read.setContent("changed", "utf-8");
		assertTrue(read.save());
		// saved without its content read first: the file keeps what it holds
		assertTrue(new File("${temp}/notes.txt").save());
		assertEquals("changed", new File("${temp}/notes.txt").getContent("utf-8"));
	}
}
