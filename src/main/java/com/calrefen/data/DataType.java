/*
 * Maps a small set of storage types to Java classes, Java source type names and java.sql.Types
 * codes, and maps Java classes and text names back to these types. Integer widths are chosen from
 * the scale argument alone; neither mapping method reads length. toString lower-cases the constant
 * name, and toType matches input against that form case-insensitively.
 */
package com.calrefen.data;

import com.calrefen.log.Logger;

import java.math.BigInteger;
import java.util.Date;

/**
 * 数据类型
 */
public enum DataType {
	Object, String, Date, Boolean, Integer, Float, Binary, Enum;

	/**
	 * 转换字符串
	 */
	public String toString() {
		// toType compares input against these lower-case names, so "DATE" and "date" both resolve
		// to Date.
		return super.toString().toLowerCase();
	}

	/**
	 * 获取Java类型
	 * 
	 * @param scale
	 *            长度
	 * @param length
	 *            比例
	 * @return
	 */
	public Class<?> getJavaType(int scale, int length) {
		if (this == String) {
			return String.class;
		} else if (this == Boolean) {
			return Boolean.class;
		} else if (this == Date) {
			return Date.class;
		} else if (this == Float) {
			// Float covers both float and double, so it always maps to Double and logs a warning
			// on every call.
			Logger.warn("Float and dobule not distinction");
			return Double.class;
		} else if (this == Binary) {
			return byte[].class;
		} else if (this == Integer) {
			// scale reads as a decimal digit count. Below 4 gives Byte (byte max 127 has 3
			// digits), 4–5 gives Short (32767), 6–10 gives Integer (2147483647), and 11 or more
			// gives Long. Zero or negative scale also gives Byte.
			if (scale < 4) {// 1个字节
				return Byte.class;
			} else if (scale < 6) {// 2个字节
				return Short.class;
			} else if (scale < 11) {// 4个字节
				return Integer.class;
			} else {// 8个字节
				return Long.class;
			}
		} else {
			// Object and Enum both land here, even though fromJavaType maps enum classes to
			// Integer.
			return Object.class;
		}
	}

	/**
	 * 转换Java类型
	 * 
	 * @param type
	 * @return
	 */
	public static DataType fromJavaType(Class<?> type) {
		// type must not be null, since a null passes the first three checks and then throws at
		// type.isArray(). Any class matched by none of the branches, String included, becomes
		// String.
		if (Long.class.equals(type) || long.class.equals(type) || BigInteger.class.equals(type)
				|| Integer.class.equals(type) || int.class.equals(type) || Short.class.equals(type)
				|| short.class.equals(type) || Byte.class.equals(type) || byte.class.equals(type)) {
			return DataType.Integer;
		} else if (Double.class.equals(type) || double.class.equals(type) || Float.class.equals(type)
				|| float.class.equals(type)) {
			return DataType.Float;
		} else if (Boolean.class.equals(type) || boolean.class.equals(type)) {
			return DataType.Boolean;
		} else if (type.isArray() && (type.getComponentType().equals(byte.class)
				|| type.getComponentType().equals(Byte.class))) {
			return DataType.Binary;
		} else if (Date.class.isAssignableFrom(type)) {
			return DataType.Date;
		} else if (type.isEnum()) {
			// Enum classes map to Integer, in line with Entity.fromObject, which turns an enum
			// into its value field or its ordinal.
			return DataType.Integer;
		} else {
			return DataType.String;
		}
	}

	/**
	 * 获取Java类型名称
	 * 
	 * @param scale
	 *            长度
	 * @param length
	 *            比例
	 * @return
	 */
	public String getJavaTypeName(int scale, int length) {
		if (this == String) {
			return "String";
		} else if (this == Boolean) {
			return "Boolean";
		} else if (this == Date) {
			return "java.util.Date";
		} else if (this == Float) {
			Logger.warn("Float and dobule not distinction");
			return "Double";
		} else if (this == Binary) {
			return "byte[]";
		} else if (this == Integer) {
			// Uses the same scale thresholds as getJavaType, so the returned name and class agree
			// for every scale.
			if (scale < 4) {
				return "Byte";
			} else if (scale < 6) {
				return "Short";
			} else if (scale < 11) {
				return "Integer";
			} else {
				return "Long";
			}
		} else {
			return "Object";
		}
	}

	/**
	 * 转换Sql类型
	 * 
	 * @return
	 */
	public int toSqlType() {
		// Integer maps to BIGINT whatever its width, and String, Object and Enum all fall through
		// to VARCHAR.
		if (this == Float)
			return java.sql.Types.DOUBLE;
		else if (this == Integer)
			return java.sql.Types.BIGINT;
		else if (this == Date)
			return java.sql.Types.TIMESTAMP;
		else if (this == Binary)
			return java.sql.Types.BINARY;
		else if (this == Boolean)
			return java.sql.Types.BOOLEAN;
		else
			return java.sql.Types.VARCHAR;
	}

	/**
	 * Unknown names fall back to String instead of failing, and so does null, because
	 * equalsIgnoreCase returns false for null.
	 */
	public static DataType toType(String type) {
		DataType[] types = DataType.values();
		for (DataType t : types) {
			if (t.toString().equalsIgnoreCase(type)) {
				return t;
			}
		}

		return String;
	};
}
