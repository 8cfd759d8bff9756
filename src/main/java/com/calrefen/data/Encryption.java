/*
 * Names a hashing choice for string values and applies it through Cryptography. None returns the
 * value unchanged, and toEncryption parses a name case-insensitively, falling back to None for
 * unknown or null input.
 */
package com.calrefen.data;

import com.calrefen.security.Cryptography;

/**
 * 加密算法
 */
public enum Encryption {
	None, MD5, SHA1;

	public String toString() {
		return super.toString().toLowerCase();
	}

	/**
	 * 加密
	 * 
	 * @param value
	 * @return
	 */
	public String encrypt(String value) {
		if (this == MD5) {
			return Cryptography.md5(value);
		} else if (this == SHA1) {
			return Cryptography.sha1(value);
		} else {
			return value;
		}
	}

	/**
	 * 转换加密算法
	 * 
	 * @param encryption
	 * @return
	 */
	public static Encryption toEncryption(String encryption) {
		for (Encryption en : Encryption.values()) {
			if (en.toString().equalsIgnoreCase(encryption)) {
				return en;
			}
		}

		return None;
	}
}
