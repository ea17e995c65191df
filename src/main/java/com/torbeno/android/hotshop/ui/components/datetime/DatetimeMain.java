/*
 * Drives five wheels found in a view, in depth-first layout order: year, month, day, hour and
 * minute. initDateTimePicker fills each wheel with labelled items, and getTime turns the selected
 * indexes back into a date string. Year and month changes rebuild the day wheel so it always has
 * that month's length. The year range is static and shared, and it must stay the same between init
 * and getTime, because the year is stored as an offset from START_YEAR.
 */
package com.torbeno.android.hotshop.ui.components.datetime;

import android.view.View;
import android.view.ViewGroup;

import com.torbeno.android.hotshop.ui.components.datetime.adapter.ArrayWheelAdapter;
import com.torbeno.android.hotshop.ui.components.datetime.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期时间选择: view(component_datetime)里按顺序的五个DatetimeView依次为年、月、日、时、分
 */
public class DatetimeMain {

	/**
	 * Static, so a change through the setters affects every picker made afterwards.
	 */
	private static int START_YEAR = 1990, END_YEAR = 2100;

	/** 屏幕高度(像素), 决定滚轮字号 */
	public int screenheight;

	private final boolean hasSelectTime;
	private final DatetimeView wvYear, wvMonth, wvDay, wvHour, wvMin;

	public DatetimeMain(View view, boolean hasSelectTime) {
		this.hasSelectTime = hasSelectTime;
		List<DatetimeView> wheels = new ArrayList<DatetimeView>();
		// Wheels are collected depth-first in layout order; fewer than five makes the get(4) call
		// below throw.
		findWheels(view, wheels);
		wvYear = wheels.get(0);
		wvMonth = wheels.get(1);
		wvDay = wheels.get(2);
		wvHour = wheels.get(3);
		wvMin = wheels.get(4);
	}

	public static void setSTART_YEAR(int year) {
		START_YEAR = year;
	}

	public static void setEND_YEAR(int year) {
		END_YEAR = year;
	}

	private static void findWheels(View view, List<DatetimeView> wheels) {
		if (view instanceof DatetimeView) {
			wheels.add((DatetimeView) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findWheels(group.getChildAt(i), wheels);
			}
		}
	}

	private static ArrayWheelAdapter<String> range(int from, int to, String label) {
		// Holds to - from + 1 items; for example, range(1, 12, "月") gives the 12 items "1月" to
		// "12月".
		String[] items = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			items[i - from] = i + label;
		}
		return new ArrayWheelAdapter<String>(items);
	}

	/**
	 * @param month 从0开始, 同Calendar.MONTH
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		wvYear.setAdapter(range(START_YEAR, END_YEAR, "年"));
		// Index 0 is START_YEAR, so 2020 with a start of 1990 becomes index 30.
		wvYear.setCurrentItem(year - START_YEAR);
		wvMonth.setAdapter(range(1, 12, "月"));
		wvMonth.setCyclic(true);
		// month is already 0-based, so it equals the index in the 1 to 12 list.
		wvMonth.setCurrentItem(month);
		wvDay.setCyclic(true);
		// The day wheel gets its adapter only here, so this must run before its current item is
		// set.
		updateDays();
		// Day 1 is index 0.
		wvDay.setCurrentItem(day - 1);
		wvHour.setAdapter(range(0, 23, "时"));
		wvHour.setCyclic(true);
		wvHour.setCurrentItem(hour);
		wvMin.setAdapter(range(0, 59, "分"));
		wvMin.setCyclic(true);
		wvMin.setCurrentItem(minute);
		if (!hasSelectTime) {
			wvHour.setVisibility(View.GONE);
			wvMin.setVisibility(View.GONE);
		}

		// 年、月变化时日的天数跟着变
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(View view, int oldValue, int newValue) {
				updateDays();
			}
		};
		wvYear.addChangingListener(listener);
		wvMonth.addChangingListener(listener);

		if (screenheight > 0) {
			// Integer division comes first: a height of 1280 gives 12 * 3 = 36.
			float textSize = screenheight / 100 * 3;
			wvYear.setTextSize(textSize);
			wvMonth.setTextSize(textSize);
			wvDay.setTextSize(textSize);
			wvHour.setTextSize(textSize);
			wvMin.setTextSize(textSize);
		}
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() plus day 1 avoids an overflow from the current day-of-month; for example,
		// February 2024 gives 29 days.
		c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		wvDay.setAdapter(range(1, days, "日"));
		// Clamping keeps a valid day: index 30 (the 31st) becomes 29 (the 30th) when switching to
		// April.
		if (wvDay.getCurrentItem() >= days) {
			wvDay.setCurrentItem(days - 1);
		}
	}

	/**
	 * @return "yyyy-MM-dd HH:mm", 不选时间时"yyyy-MM-dd"
	 */
	public String getTime() {
		// For example, indexes 30, 0 and 4 with a start of 1990 give "2020-01-05".
		String date = String.format("%d-%02d-%02d", START_YEAR + wvYear.getCurrentItem(),
				wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1);
		if (!hasSelectTime) {
			return date;
		}
		return date + String.format(" %02d:%02d", wvHour.getCurrentItem(), wvMin.getCurrentItem());
	}
}
