/*
 * Parses date strings given as now(), a 10- or 13-digit epoch number, or one of three yyyy-MM-dd
 * layouts, and formats dates; PATTERNS and formats are parallel arrays, each pattern selecting the
 * format at the same index.
 */
package com.calrefen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 日期处理类
 */
public class DateUtils {

	static Pattern[] PATTERNS = { Pattern.compile("^\\d{4}\\-\\d{1,2}\\-\\d{1,2}$"), // 格式：yyyy-MM-dd
			Pattern.compile("^\\d{4}\\-\\d{1,2}\\-\\d{1,2}\\s+\\d{1,2}:\\d{1,2}:\\d{1,2}$"), // 格式：yyyy-MM-dd
																								// HH:mm:ss
			Pattern.compile("^\\d{4}\\-\\d{1,2}\\-\\d{1,2}:\\d{1,2}:\\d{1,2}:\\d{1,2}$") }; // 格式：yyyy-MM-dd:HH:mm:ss

	static String[] formats = { "yyyy-MM-dd", // 格式：yyyy-MM-dd
			"yyyy-MM-dd HH:mm:ss", // 格式：yyyy-MM-dd HH:mm:ss
			"yyyy-MM-dd:HH:mm:ss" }; // 格式：yyyy-MM-dd:HH:mm:ss

	/**
	 * 根据格式字符串将字符串转成日期对象
	 */
	public static Date valueOf(String dateStr) {
		if (dateStr == null || dateStr.isEmpty()) {
			return null;
		} else if (dateStr.equalsIgnoreCase("now()")) {
			return new Date();
		}
		// 如果是时间戳
		else if (Pattern.matches("^(\\d{10})|(\\d{13})$", dateStr)) {
			if (dateStr.length() == 10) {
				dateStr += "000";
			}
			return new Date(Long.valueOf(dateStr));
		}
		for (int i = 0; i < PATTERNS.length; i++) {
			if (PATTERNS[i].matcher(dateStr).matches()) {
				SimpleDateFormat format = new SimpleDateFormat(formats[i]);
				try {
					return format.parse(dateStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static String format(Date date, String format) {
		if (date != null) {
			SimpleDateFormat sp = new SimpleDateFormat(format);
			return sp.format(date);
		}
		return null;
	}

	public static boolean isDate(String dateStr) {
		if (StringUtils.isBlankString(dateStr)) {
			return false;
		}
		for (int i = 0; i < PATTERNS.length; i++) {
			// Only the shape is checked; epoch numbers and now() are not reported as dates here
			// although valueOf accepts them.
			if (PATTERNS[i].matcher(dateStr).matches()) {
				return true;
			}
		}
		return false;
	}
}
