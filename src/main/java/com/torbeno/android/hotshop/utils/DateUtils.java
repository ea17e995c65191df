/*
 * Static date helpers that format and parse with a new SimpleDateFormat on each call, using the
 * default locale and time zone. parseDate2, getActivityTime and the two show-string methods all go
 * through formatDate.
 */
package com.torbeno.android.hotshop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按格式解析，失败时为null
	 */
	public static Date parseDate(String date, String pattern) {
		try {
			// parse reads from the start of the text and ignores any trailing characters. A null
			// date throws here instead of returning null.
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为 "yyyy年MM月dd日"，无法解析时原样返回
	 */
	public static String parseDate2(String date) {
		Date d = date == null ? null : parseDate(date, "yyyy-MM-dd HH:mm:ss");
		return d == null ? date : formatDate(d, "yyyy年MM月dd日");
	}

	public static String getActivityTime(long time, String pattern) {
		return formatDate(new Date(time), pattern);
	}

	/**
	 * 列表时间：今天 "今天 HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd"
	 */
	public static String getTimeShowString(Long time) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		Date d = c.getTime();
		// Only the year is compared at this point, so 31 Dec of last year seen on 1 Jan shows the
		// full date and not "昨天".
		if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			return formatDate(d, "yyyy-MM-dd");
		}
		// Within one year: 29 Aug 23:50 seen on 30 Aug gives 1, so "昨天 23:50". Future times give a
		// negative value and fall to the month-day form.
		int days = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return "今天 " + formatDate(d, "HH:mm");
		} else if (days == 1) {
			return "昨天 " + formatDate(d, "HH:mm");
		}
		return formatDate(d, "MM-dd HH:mm");
	}

	/**
	 * 计划发布分组标题，如 "08月30日 11:30"
	 */
	public static String getPlanShowString(Long time) {
		return formatDate(new Date(time), "MM月dd日 HH:mm");
	}
}
