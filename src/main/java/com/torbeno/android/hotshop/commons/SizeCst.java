/*
 * Shared image-size and unit constants. initWidth must run with an Activity before the size fields
 * are read, since until then they are 0. It fills in full, half and quarter screen sizes plus
 * density.
 */
package com.torbeno.android.hotshop.commons;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 描述：存放图像尺寸变量
 * 
 */
public class SizeCst {

	/**
	 * 全宽
	 */
	public static long IMAGE_WIDTH_ALL = 0L;
	/**
	 * 全高
	 */
	public static long IMAGE_HEIGHT_ALL = 0L;
	/**
	 * 屏宽 半
	 */
	public static long IMAGE_WIDTH_HALF = 0L;
	/**
	 * 屏高 半
	 */
	public static long IMAGE_HEIGHT_HALF = 0L;
	/**
	 * 屏幕宽 1/4
	 */
	public static long IMAGE_WIDTH_DOUBLE_HALF = 0L;
	/**
	 * 屏幕高 1/4
	 */
	public static long IMAGE_HEIGHT_DOUBLE_HALF = 0L;

	public static int DENSITY = 0;

	public static final long KB = 1024L;
	public static final long MB = KB * KB;
	public static final long GB = KB * KB * KB;

	public static final long MINUTES_TIME_MILLIS = 60 * 1000;// 分
	public static final long HOUR_TIME_MILLIS = 60 * MINUTES_TIME_MILLIS;// 时
	public static final long DAY_TIME_MILLIS = 24 * HOUR_TIME_MILLIS;// 天
	/**
	 * A 30-day month is 2,592,000,000 ms. This exceeds int range but fits in a long, because
	 * HOUR_TIME_MILLIS is already a long.
	 */
	public static final long MONTH_TIME_MILLIS = 30 * DAY_TIME_MILLIS;// 月

	/**
	 * 根据屏幕分辩率，定义几种标准图像尺寸
	 */
	public static void initWidth(Activity mActivity) {

		DisplayMetrics dm = new DisplayMetrics();
		dm = mActivity.getResources().getDisplayMetrics();

		IMAGE_WIDTH_ALL = mActivity.getWindowManager().getDefaultDisplay()
				.getWidth();
		// Integer division truncates: a width of 1080 gives 540 here and 270 for the quarter size.
		IMAGE_WIDTH_HALF = IMAGE_WIDTH_ALL / 2;
		IMAGE_WIDTH_DOUBLE_HALF = IMAGE_WIDTH_ALL / 4;
		IMAGE_HEIGHT_ALL = mActivity.getWindowManager().getDefaultDisplay()
				.getHeight();
		IMAGE_HEIGHT_HALF = IMAGE_HEIGHT_ALL / 2;
		IMAGE_HEIGHT_DOUBLE_HALF = IMAGE_HEIGHT_ALL / 4;

		// The cast drops the fraction, so a density of 1.5 becomes 1 and 2.75 becomes 2.
		DENSITY = (int) dm.density;
	}

	private SizeCst() {
	}
}
