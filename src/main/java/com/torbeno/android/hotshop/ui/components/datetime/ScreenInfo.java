/*
 * Holds an activity and reads its screen height in pixels from the display metrics each time
 * getHeight is called.
 */
package com.torbeno.android.hotshop.ui.components.datetime;

import android.app.Activity;

/**
 * 屏幕尺寸(像素)
 */
public class ScreenInfo {

	private final Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
