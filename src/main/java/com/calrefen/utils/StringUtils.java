/*
 * Static string helpers with no instance state: byte-to-hex encoding, conversion between snake,
 * camel and Pascal case, regex-based checks, joining and padding, a percent-style escape with its
 * matching unescape, random strings drawn from one shared SecureRandom, and entity encoding of
 * markup characters. Many methods first pass input through isNullOrEmpty, but what they return for
 * such input varies: null, "", false or the input unchanged. toPascalCase builds on toCamelCase,
 * and unescape reads back exactly the %xx and %uxxxx forms that escape writes.
 */
package com.calrefen.utils;

import com.calrefen.log.Logger;
import com.calrefen.pinyin.PinyinFormat;
import com.calrefen.pinyin.PinyinHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关函数
 */
public class StringUtils {

	/**
	 * 将字节数组转换成16进制字符串
	 * 
	 * @param bytes
	 * @return
	 */
	public final static String toHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length * 2);

		// 将二进制转换成 16 进制
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff turns a negative byte such as -1 into 255, giving "ff"; a byte of
			// 5 gives "5", so it is padded here to "05".
			if ((bytes[i] & 0xff) < 0x10) { // 小于 0x10 时只有一位，需要补 0
				sb.append("0");
			}

			sb.append(Long.toString(bytes[i] & 0xff, 16));
		}

		return sb.toString();
	}

	/**
	 * 获取拼音字符串
	 * 
	 * @param str
	 * @param separator
	 * @return
	 */
	public static String getPinyin(String str, String separator) {
		return PinyinHelper.convertToPinyinString(str, separator, PinyinFormat.UpperFirstChar);
	}

	public static String getString(Object value) {
		String str = null;
		// value must be non-null because getClass is called first; a byte[] is decoded as UTF-8
		// and anything else goes through String.valueOf.
		if (value.getClass().isArray() && value.getClass().getComponentType().equals(byte.class)) {
			try {
				str = new String((byte[]) value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			;
		} else {
			str = String.valueOf(value);
		}
		return str;
	}

	/**
	 * 名部分字符大写字母 user_id => userId
	 * 
	 * @return java.lang.String
	 */
	public static String toCamelCase(String s) {
		// Everything is lowercased first, so an already camel-cased "userId" comes back as
		// "userid"; for "user-id" the hyphen becomes '_' at index 4, then 'i' is uppercased and
		// the '_' dropped, giving "userId".
		String camel = s.toLowerCase().replaceAll("\\-", "_");
		while (camel.indexOf("_") >= 0) {
			int index = camel.indexOf("_");
			char delimit = camel.charAt(index + 1);
			camel = camel.substring(0, index).concat(String.valueOf(delimit).toUpperCase())
					.concat(camel.substring(index + 2));
		}
		return camel;
	}

	/**
	 * 名部分字符大写字母 user_id => UserId
	 * 
	 * @return java.lang.String
	 */
	public static String toPascalCase(String s) {
		if (isNullOrEmpty(s)) {
			return s;
		}
		String pascal = toCamelCase(s);
		// Example: "user_id" becomes "userId" from toCamelCase and then "UserId".
		return pascal.substring(0, 1).toUpperCase() + pascal.substring(1);
	}

	/**
	 * 名部分字符大写字母 userId => user_id
	 * 
	 * @return java.lang.String
	 */
	public static String toUnderScoreCase(String s) {
		if (isNullOrEmpty(s)) {
			return "";
		}
		// Each match is a non-uppercase, non-underscore char followed by an uppercase one;
		// "createTime" matches "eT" and becomes "create_time", and "ABCDefghUserIdAbcd" becomes
		// "ABCDefgh_user_id_abcd" because a leading run of capitals has no qualifying predecessor.
		Pattern pattern = Pattern.compile("([^A-Z_\b])([A-Z])");
		Matcher m = pattern.matcher(s);
		if (m.find()) {
			// The first find only tests whether any match exists, so the matcher must be reset or
			// the replacement loop would skip that first match.
			m.reset();
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(sb, m.group(1) + "_" + m.group(2).toLowerCase());
			}
			m.appendTail(sb);
			return sb.toString();
		} else {
			return s;
		}
	}

	/**
	 * 首字母大写 user_id => User_id
	 * 
	 * @return java.lang.String
	 */
	public static String capitalize(String s) {
		// s must hold at least one char, as substring(0, 1) is taken without a check.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * 获取 文本第一行
	 * 
	 * @param text
	 * @return
	 */
	public static String getFirstLine(String text) {
		if (isNullOrEmpty(text)) {
			return "";
		}
		// Normalizing CRLF first keeps a trailing '\r' out of the returned line; a lone '\r' is
		// not treated as a line break.
		text = text.replace("\r\n", "\n");
		int index = text.indexOf("\n");

		if (index >= 0) {
			return text.substring(0, index);
		}
		return text;
	}

	public static boolean isNullOrEmpty(String text) {
		if (null == text || text.isEmpty()) {
			return true;
		}
		return false;
	}

	public static boolean isBlankString(String text) {
		if (isNullOrEmpty(text)) {
			return true;
		}
		// True for null, for "" and for text made only of whitespace.
		return Pattern.matches("^\\s+$", text);
	}

	public static boolean isChinese(String text) {
		if (isNullOrEmpty(text)) {
			return false;
		}
		// Every char must lie in the CJK ideograph range U+4E00 to U+9FA5, so any digit or Latin
		// letter makes it false.
		return Pattern.matches("^[\\u4e00-\\u9fa5]+$", text);
	}

	public static boolean isNumber(String text) {
		if (isNullOrEmpty(text)) {
			return false;
		}
		// Accepts "12", "-1.5"; rejects "+1", ".5" and "1.".
		return Pattern.matches("^-?\\d+(\\.\\d+)?$", text);
	}

	/**
	 * Matches a '<' followed by at least one non-'>' char and a '>', so "<b>" counts as HTML while
	 * "a < b" does not.
	 */
	private static final Pattern PATTERN_HTML = Pattern.compile("<[^>]+>", Pattern.MULTILINE);

	/**
	 * 检查字符串是否为html 文本
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isHtml(String text) {
		if (isNullOrEmpty(text)) {
			return false;
		}

		Matcher matcher = PATTERN_HTML.matcher(text);
		return matcher.find();
	}

	public static String join(Object[] values, String separator) {
		// A null or empty array gives null rather than "".
		if (null == values || values.length == 0)
			return null;

		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < values.length; i++) {
			// A null element adds neither its text nor the separator that would follow it.
			if (values[i] != null) {
				builder.append(values[i].toString());
				if (i < values.length - 1) {
					builder.append(separator);
				}
			}
		}
		return builder.toString();
	}

	public static String join(Object[] values, String separator, int startIndex, int endIndex) {
		if (null == values || values.length == 0)
			return null;

		StringBuilder builder = new StringBuilder();

		for (int i = startIndex; i < endIndex && i < values.length; i++) {
			if (values[i] != null) {
				builder.append(values[i].toString());
				// With the range [startIndex, endIndex) clamped to the array, {"1","2","3","4"}
				// with 1 and 3 gives "2,3": no separator follows the element at endIndex - 1.
				if (i < values.length - 1 && i < endIndex - 1) {
					builder.append(separator);
				}
			}
		}
		return builder.toString();
	}

	public static String join(List<?> values, String separator) {
		if (null == values || values.size() == 0)
			return null;

		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < values.size(); i++) {
			if (values.get(i) != null) {
				builder.append(values.get(i).toString());
				if (i < values.size() - 1) {
					builder.append(separator);
				}
			}
		}
		return builder.toString();
	}

	public static int indexOf(String[] strs, String str) {
		if (null == strs || strs.length == 0)
			return -1;
		for (int i = 0; i < strs.length; i++) {
			// Elements are dereferenced, so the array must hold no nulls.
			if (strs[i].equals(str)) {
				return i;
			}
		}
		return -1;
	}

	public static String leftPad(String text, int length, String character) {
		StringBuilder builder = new StringBuilder();
		// character is prepended length times whatever the text's length, so ("7", 2, "0") gives
		// "007".
		for (int i = 0; i < length; i++) {
			builder.append(character);
		}
		builder.append(text);
		return builder.toString();
	}

	public static String repeat(String text, int count, String separator) {
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < count; i++) {
			builder.append(text);
			// ("ab", 3, ",") gives "ab,ab,ab"; a count of zero or less gives "".
			if (!isNullOrEmpty(separator) && i < count - 1) {
				builder.append(separator);
			}
		}
		return builder.toString();
	}

	public static String stringFrom(InputStream is, String uri) {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader;
		try {
			// uri is used as the charset name; an unknown name throws
			// UnsupportedEncodingException, an IOException, so the result is then "".
			reader = new BufferedReader(new InputStreamReader(is, uri));
			int result = 0;
			char[] readed = new char[1024];
			// Reads until the end of the stream. IOException is swallowed and gives whatever was
			// read so far.
			while ((result = reader.read(readed)) > 0) {
				builder.append(readed, 0, result);
			}
			reader.close();
		} catch (IOException e) {

		}

		return builder.toString();
	}

	/**
	 * Only tab, line feed, carriage return and space count; other Unicode whitespace returns
	 * false.
	 */
	public static boolean isWhiteChar(char ch) {
		switch (ch) {
		case (char) 9: // \t
		case (char) 10: // \n
		case (char) 13: // \r
		case (char) 32: // space
			return true;
		default:
			return false;
		}
	}

	/**
	 * Percent-escapes every character of <code>s</code> that is not a letter or
	 * digit: %xx below 256, %uxxxx otherwise.
	 * 
	 * @param s
	 *            Source String.
	 * @return Escaped String, or null if the source is null or empty.
	 */
	public static String escape(String s) {
		if (isNullOrEmpty(s))
			return null;

		StringBuffer out = new StringBuffer();

		out.ensureCapacity(6 * s.length());

		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);

			// Ideographs are neither lower- nor uppercase, so '中' (0x4e2d) falls to the %u branch
			// and gives "%u4e2d".
			if (Character.isDigit(ch) || Character.isLowerCase(ch) || Character.isUpperCase(ch)) {
				out.append(ch);
			} else if (ch < (char) 256) {
				out.append("%");
				// Values below 16 are padded so each %xx is exactly three chars: '\n' gives "%0a"
				// and '+' gives "%2b".
				out.append(ch < (char) 16 ? "0" : "");
				out.append(Integer.toString(ch, 16));
			} else {
				out.append("%u");
				// Padded to four digits, so chars from 0x100 to 0xfff give %u0xxx, which unescape
				// reads back as 6 chars.
				out.append(String.format("%04x", (int) ch));
			}
		}

		return out.toString();
	}

	/**
	 * Reverses {@link #escape(String)}: decodes %xx and %uxxxx sequences,
	 * keeping sequences that are not valid hex as they are.
	 * 
	 * @param s
	 *            Escaped String.
	 * @return Unescaped String, or null if the source is null or empty.
	 */
	public static String unescape(String s) {
		if (isNullOrEmpty(s))
			return null;

		StringBuffer out = new StringBuffer();

		// The whole hex part must match, so a sequence such as "%zz" is copied through unchanged.
		Pattern p = Pattern.compile("[a-f0-9]+", Pattern.CASE_INSENSITIVE);

		out.ensureCapacity(s.length());

		for (int i = 0; i < s.length();) {
			String ch = null;
			int j = s.indexOf("%", i);

			if (j == i) {
				// incomplete sequence at the end is kept literally
				if (j + 1 >= s.length() || j + ((s.charAt(j + 1) == 'u') ? 6 : 3) > s.length()) {
					out.append(s.substring(j));
					i = s.length();
					continue;
				}

				// i is advanced past the sequence inside the substring call, so the next pass
				// starts right after it.
				ch = (s.charAt(j + 1) == 'u') ? s.substring(j, i = (j + (6))) : s.substring(j, i = (j + (3)));

				ch = (s.charAt(j + 1) == 'u') ? ch.substring(2, ch.length()) : ch.substring(1, ch.length());

				Matcher m = p.matcher(ch);

				if (m.matches()) {
					out.append((char) Integer.parseInt(ch, 16));
				} else {
					out.append(s.substring(j, i));
				}
			} else {
				// Copies the literal run up to the next '%', or the rest of the string when none
				// remains.
				out.append(j == -1 ? s.substring(i) : s.substring(i, j));
				i = j == -1 ? s.length() : j;
			}
		}
		return out.toString();
	}

	/**
	 * 56 chars: the digits 1 to 9 and the letters without 0, i, o, I, O and V.
	 */
	public static final String BASIC_CHARS = "123456789abcdefghjklmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUWXYZ";

	/**
	 * One SecureRandom shared by every randomString call.
	 */
	public static final Random random = new SecureRandom();

	/**
	 * 生成指定长度的随机字符串，由基本字符组成(123456789abcdefghjklmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUWXYZ)
	 * 
	 * @param len
	 * @return
	 */
	public static String randomString(final int len) {
		return randomString(len, BASIC_CHARS);
	}

	/**
	 * 生成指定长度的随机字符串，由指定字符组成
	 * 
	 * @param len
	 * @param chars
	 * @return
	 */
	public static String randomString(final int len, final String chars) {
		String val = "";

		for (int i = 0; i < len; i++) {
			// chars must be non-empty, since nextInt(0) throws; a len of zero or less gives "".
			val = val + chars.charAt(random.nextInt(chars.length()));
		}

		return (val);
	}

	/**
	 * 生成32的字符长
	 * 
	 * @return
	 */
	public static String randomUUID() {
		// The 36-char UUID text loses its four hyphens, leaving 32 uppercase hex chars.
		return UUID.randomUUID().toString().toUpperCase().replace("-", "");
	}

	public static String substring(String str, int offset, int endIndex) {
		// endIndex is clamped to the length, so ("abcdef", 2, 4) gives "cd" and ("abc", 1, 10) gives "bc".
		if (isNullOrEmpty(str)) {
			return str;
		}
		return str.substring(offset, Math.min(endIndex, str.length()));
	}

	/**
	 * XSS 特殊字符转义
	 * 
	 * @param str
	 * @return
	 */
	public static String xssEncode(String str) {
		// Null, empty and whitespace-only input is returned as is; '&' is replaced first so the
		// ampersands added by the later entities are not encoded again.
		if (isBlankString(str)) {
			return str;
		}
		// '&', '<', '>', '(', ')', ''' and '"' are entity-encoded first, so the eval( and quote
		// patterns that follow run on the encoded text.
		return str.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\\(", "&#40;")
				.replaceAll("\\)", "&#41;").replaceAll("'", "&#39;").replaceAll("\"", "&quot;")
				.replaceAll("eval\\((.*)\\)", "")
				.replaceAll("[\\\"\\'][\\s]*javascript:(.*)[\\\"\\']", "\"\"").replaceAll("script", "");
	}

	public static void main(String[] args) {
		System.out.println(toUnderScoreCase("ABCDefghUserIdAbcd"));

		// Prints "2,3".
		System.out.println(join(new String[] { "1", "2", "3", "4" }, ",", 1, 3));

		for (int i = 0; i < 100; i++) {
			System.out.println(randomString(4));
		}

		try {
			// %f uses six decimals, so this formats as 10000.000000 with the default locale's
			// decimal mark.
			byte[] paramBytes = String.format("%f", 10000.000).getBytes("utf-8");

			String str = new String(paramBytes, "utf-8");

			System.out.print(str);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		 Logger.debug(toUnderScoreCase("createTime"));
		 
		 Logger.debug(getPinyin("我是长沙市市长1234abcd", " "));
		 
		 Logger.debug(getFirstLine("abcd\n1234"));
		 
		 // 测试转码相关,
		 String text
		 ="SdcCL+jxlgBc8+v2M9RsbkYmKlCwZCXFJdB9jbfG9UVO0ayXAdmiwiBF1UlEKwjAEIMoF0fxXCyo\n"
		 +"GOJH9OMEDwJU8nGJwEXWHRTdnn1TaEiXinK8VNLXCsbU9HVzeloKyFT/MkhSyRH9qMjP5E5iCoJC\n"
		 +"fn19fumtEzWwfO00n6oJki7Fj7zZ0TE9ntFEeaTN8XrfkWopcH1cH3jaaqc/yEFD5yRiWIEy2J1g\n"
		 +"36Ph5592uG9/k6C40rT6YbLje96dy++r99DEAdNnzKdQpENqtPYqfBeG7YZPBM72jAwGFspwE5qN\n"
		 +"ks9o/AT1DL3WYYj9mnj+ytuUjMYyAAU6/Szm7A==";
		 
		 // The sample holds '+', '/', '=' and '\n', which escape writes as %2b, %2f, %3d and %0a;
		 // unescape should give back the original text.
		 String escapeText = escape(text);
		 
		 String unescapeText = unescape(escapeText);
		 
		 System.out.println("text: " + text);
		 System.out.println("escapeText: " + escapeText);
		 System.out.println("unescapeText: " + unescapeText);
	}

}
