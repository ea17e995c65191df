/*
 * Null-safe string checks: the blank checks trim first, the empty checks only test length, and
 * nullToEmpty turns null into "".
 */
package com.torbeno.android.hotshop.utils;

public class StringUtils {

	/**
	 * null、空串或只含空白时为true
	 */
	public static boolean isBlank(String str) {
		// trim removes only characters up to U+0020, so "\t\n" is blank but a full-width space is
		// not.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}
}
