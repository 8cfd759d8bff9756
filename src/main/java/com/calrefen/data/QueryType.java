/*
 * Maps text to the two query kinds: "procedure" or "StoredProcedure", in any case, gives
 * StoredProcedure, and anything else gives Text.
 */
package com.calrefen.data;

/**
 * 查询类型
 */
public enum QueryType {
	/**
	 * 文本
	 */
	Text,
	/**
	 * 储存过程
	 */
	StoredProcedure;
	
	public static QueryType toQueryType(String value) {
		if(value.equalsIgnoreCase("procedure") || value.equalsIgnoreCase("StoredProcedure")) {
			return StoredProcedure;
		}
		return Text;
	}
	@Override
	public String toString() {
		if(this == StoredProcedure) {
			return "procedure";
		}
		return "text";
	}
}
