package com.calrefen.data;

/**
 * 单位。
 */
public enum Unit {
	/**
	 * Byte。
	 */
	Byte,
	/**
	 * 字符。
	 */
	Char;

	/**
	 * 返回小写的单位名称。
	 */
	@Override
	public String toString() {
		return super.toString().toLowerCase();
	}
	/**
	 * 转化为单位。
	 * @param unitString 单位字符串
	 * @return 单位
	 */
	public static Unit toUnit(String unitString) {
		// Matches the lower-case name in any case; an unknown or null string gives null.
		for(Unit unit : values()) {
			if(unit.toString().equalsIgnoreCase(unitString))
				return unit;
		}
		return null;
	}
}
