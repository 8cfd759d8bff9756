/*
 * Converts between integers and big-endian byte arrays, and provides small byte-array helpers for
 * joining, slicing and testing for all-zero content.
 */
package com.calrefen.utils;

public class ByteUtils {

	public static byte[] getBytes(short data) {
		byte[] bytes = new byte[2];
		// Most significant byte first: 0x1234 becomes {0x12, 0x34}.
		bytes[0] = (byte) ((data >> 8) & 0xff);
		bytes[1] = (byte) ((data) & 0xff);
		return bytes;
	}

	public static byte[] getBytes(int data) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) ((data >> 24) & 0xff);
		bytes[1] = (byte) ((data >> 16) & 0xff);
		bytes[2] = (byte) ((data >> 8) & 0xff);
		bytes[3] = (byte) ((data) & 0xff);
		return bytes;
	}

	public static byte[] getBytes(long data) {
		byte[] bytes = new byte[8];
		bytes[0] = (byte) ((data >> 56) & 0xff);
		bytes[1] = (byte) ((data >> 48) & 0xff);
		bytes[2] = (byte) ((data >> 40) & 0xff);
		bytes[3] = (byte) ((data >> 32) & 0xff);
		bytes[4] = (byte) ((data >> 24) & 0xff);
		bytes[5] = (byte) ((data >> 16) & 0xff);
		bytes[6] = (byte) ((data >> 8) & 0xff);
		bytes[7] = (byte) ((data) & 0xff);
		return bytes;
	}

	/**
	 * <pre>
	 * 作用：以index指定的位置开始截取byte数组，并将截取得到的byte[]数组转为int类型（高位在前），若数组长度不足4，则有多少转多少。 
	 * 参数：byte[] b,为要转化的byte数组；int index为byte数组开始截取的位置。 
	 * 实现方法的基本原理是：位操作，将byte数组的前4位，进行的每一位拼接。
	 * </pre>
	 */
	public static Integer getInteger(byte[] b, int index) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			// Bytes past the end count as missing low-order bytes, so a short input is
			// left-aligned: {0x01, 0x02} at index 0 gives 0x01020000.
			if (i + index >= b.length) {
				break;
			}
			// Masking with 0xFF stops sign extension, so byte -1 contributes 255; the shifted
			// values never overlap, so adding them equals OR-ing them.
			value += (b[i + index] & 0xFF) << shift;
		}
		return value;
	}


	/**
	 * <pre>
	 * 作用：以index指定的位置开始截取byte数组，并将截取得到的byte[]数组转为long类型（高位在前），若数组长度不足8，则有多少转多少。 
	 * 参数：byte[] b,为要转化的byte数组；int index为byte数组开始截取的位置。 
	 * 实现方法的基本原理是：位操作，将byte数组的前8位，进行的每一位拼接。
	 * </pre>
	 */
	public static Long getLong(byte[] b, int index) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			int shift = (8 - 1 - i) * 8;
			if (i + index >= b.length) {
				break;
			}
			// The long mask 0xFFl makes the shift happen in long arithmetic; with an int operand a
			// shift of 32 or more would be reduced modulo 32.
			value += (b[i + index] & 0xFFl) << shift;
		}
		return value;
	}

	/**
	 * 字节数组合并
	 */
	public static byte[] concat(byte[] b1, byte[] b2,byte[] ...b3) {
		int length = 0;
		if (b1 != null) {
			length += b1.length;
		}
		if (b2 != null) {
			length += b2.length;
		}
		if(b3!=null&&b3.length>0){
			for(int i=0;i<b3.length;i++){
				if(b3[i]!=null){
					length += b3[i].length;
				}
			}
		}
		// Null arrays are skipped, and when every input is null or empty the result is null rather
		// than an empty array; {1,2}, null, {3} gives {1,2,3}.
		if (length > 0) {
			byte[] buff = new byte[length];
			int index = 0;
			if (b1 != null) {
				System.arraycopy(b1, 0, buff, 0, b1.length);
				index = b1.length;
			}
			if (b2 != null) {
				System.arraycopy(b2, 0, buff, index, b2.length);
				index = index + b2.length;
			}
			if(b3!=null&&b3.length>0){
				for(int i=0;i<b3.length;i++){
					if(b3[i]!=null){
						System.arraycopy(b3[i], 0, buff, index, b3[i].length);
						index = index + b3[i].length;
					}
				}
			}
			return buff;
		}
		return null;
	}

	/**
	 * 对字节数组进行切割
	 */
	public static byte[] slice(byte[] source, int from, int len) {
		if (source != null && from < source.length) {
			// A length reaching the end is cut to what remains: length 5, from 3, len 10 yields
			// bytes 3 and 4; a null source or from past the end returns null.
			if (from + len >= source.length) {
				len = source.length - from;
			}
			byte[] buff = new byte[len];
			for (int i = 0; i < len; i++) {
				buff[i] = source[i + from];
			}
			return buff;
		}
		return null;
	}

	public static boolean isBlank(byte[] data) {
		if (data == null || data.length == 0) {
			return true;
		}
		for (byte b : data) {
			if (b != 0) {
				return false;
			}
		}
		return true;
	}
}
