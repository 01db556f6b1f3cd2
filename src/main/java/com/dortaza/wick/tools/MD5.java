package com.dortaza.wick.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 签名
 *
 */
public class MD5 {

	/**
	 * 32位小写 MD5, 如 "abc" 为 "900150983cd24fb0d6963f7d28e17f72"
	 */
	public static String encrypt(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : bytes) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 参数签名: keys in ascending order, each key followed by its value, then "{salt}", hashed.
	 * For example {b=2, a=1} with salt "s" signs "a1b2{s}".
	 */
	public static String encryptBatch2(Map<String, ?> params, String salt) {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
			builder.append(entry.getKey()).append(entry.getValue());
		}
		builder.append("{").append(salt).append("}");
		return encrypt(builder.toString());
	}
}
