/*
 * A WheelView subclass used for the wheels of the date-time picker. It adds no behaviour of its
 * own and only forwards both constructors to WheelView.
 */
package com.torbeno.android.hotshop.ui.components.datetime;

import android.content.Context;
import android.util.AttributeSet;

import com.torbeno.android.hotshop.ui.views.WheelView;

/**
 * 日期时间选择器(component_datetime)里的滚轮
 */
public class DatetimeView extends WheelView {

	public DatetimeView(Context context) {
		super(context);
	}

	public DatetimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
