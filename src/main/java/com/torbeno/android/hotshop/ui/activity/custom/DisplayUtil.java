/*
 * Converts sp to px by scaledDensity, rounding half up; for example, 13sp at 1.5 gives 19.5 + 0.5,
 * which truncates to 20.
 */
package com.torbeno.android.hotshop.ui.activity.custom;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

	/**
	 * sp转换成px
	 */
	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
