package com.calrefen.pinyin;

/**
 * 拼音格式
 */
public enum PinyinFormat {
	/**
	 * 不带声调，每个音节首字母大写
	 */
	UpperFirstChar
}
