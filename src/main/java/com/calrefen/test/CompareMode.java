package com.calrefen.test;

/**
 * 比较方式
 */
public enum CompareMode {
	/**
	 * 同一对象
	 */
	Reference,
	/**
	 * equals相等
	 */
	Equals,
	/**
	 * 序列化为JSON后相同
	 */
	Json
}
