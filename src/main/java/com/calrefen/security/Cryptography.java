/*
 * Hashes text with MessageDigest after encoding it as UTF-8 and renders the digest as hex through
 * StringUtils.
 */
package com.calrefen.security;

import com.calrefen.utils.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密算法
 */
public class Cryptography {
	/**
	 * MD5摘要，返回32位小写十六进制文本；null返回null
	 */
	public static String md5(String value) {
		return digest("MD5", value);
	}

	/**
	 * SHA1摘要，返回40位小写十六进制文本；null返回null
	 */
	public static String sha1(String value) {
		return digest("SHA-1", value);
	}

	private static String digest(String algorithm, String value) {
		if (value == null) return null;
		try {
			return StringUtils.toHexString(MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			// MD5 and SHA-1 are required of every Java platform, so this wrapper is not expected
			// to fire.
			throw new IllegalStateException(e);
		}
	}
}
