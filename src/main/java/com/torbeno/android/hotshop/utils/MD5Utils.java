/*
 * Computes MD5 digests of a UTF-8 string, or of a file read in 8 KB chunks, and renders both as
 * lowercase hex through toHex. Any failure returns null.
 */
package com.torbeno.android.hotshop.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Utils {

	/**
	 * 字符串的MD5，32位小写十六进制
	 */
	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null str throws inside the try, so it also ends in null.
			return toHex(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 文件的MD5，读取失败时为null
	 */
	public static String md5sum(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			return toHex(md.digest());
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask keeps each byte in 0–255 so it prints as exactly two digits: -1 gives "ff"
			// and 10 gives "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
