/*
 * Logs a random marker at debug, info and error, then reads today's yyyyMMdd.log under
 * ~/target/logs through the project's File class. It expects the info line, the error line
 * followed by a stack trace, and no debug line.
 */
package com.calrefen.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrefen.File;
import com.calrefen.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class LoggerTest {
	@Test
	public void writesTheConfiguredLevelsToADailyFile() {
		String marker = StringUtils.randomUUID();
		Logger.debug("debug %s", marker);
		Logger.info("info %s", marker);
		Logger.error("error %s", marker);
		String text = new File("~/target/logs/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log").getContent("utf-8");
		assertTrue(text.contains("[Info] info " + marker));
		assertTrue(text.contains("[Error] error " + marker + System.getProperty("line.separator") + "\tat "));
		assertFalse(text.contains("debug " + marker));
	}
}
