/*
 * Converts Chinese text to toneless pinyin through jpinyin and then capitalizes the first letter
 * of each run of letters.
 */
package com.calrefen.pinyin;

import com.github.stuxuhai.jpinyin.PinyinException;

/**
 * 汉字转拼音，字典由jpinyin提供
 */
public class PinyinHelper {
	/**
	 * 转换为拼音，音节之间用separator分隔，非汉字原样保留
	 */
	public static String convertToPinyinString(String str, String separator, PinyinFormat format) {
		if (str == null) return null;
		String text;
		try {
			text = com.github.stuxuhai.jpinyin.PinyinHelper.convertToPinyinString(str, separator, com.github.stuxuhai.jpinyin.PinyinFormat.WITHOUT_TONE);
		} catch (PinyinException e) {
			// The checked jpinyin error is rethrown unchecked, keeping it as the cause.
			throw new IllegalArgumentException(e);
		}
		// UpperFirstChar：每个音节（字母串）的首字母大写
		StringBuilder sb = new StringBuilder(text.length());
		boolean start = true;
		for (char c : text.toCharArray()) {
			boolean letter = Character.isLetter(c);
			sb.append(start && letter ? Character.toUpperCase(c) : c);
			// Any non-letter, such as a separator or a digit, starts a new run: with separator
			// comma, zhong,guo becomes Zhong,Guo.
			start = !letter;
		}
		return sb.toString();
	}
}
