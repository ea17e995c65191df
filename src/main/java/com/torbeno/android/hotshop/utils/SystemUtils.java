/*
 * Builds a language tag from the JVM default locale: zh_CN gives "zh-CN", and a locale with no
 * country gives just the language, such as "en".
 */
package com.torbeno.android.hotshop.utils;

import java.util.Locale;

public class SystemUtils {

	/**
	 * 当前语言，如 "zh-CN"，用于 Accept-Language
	 */
	public static String getLocales() {
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		return country.length() == 0 ? locale.getLanguage() : locale.getLanguage() + "-" + country;
	}
}
