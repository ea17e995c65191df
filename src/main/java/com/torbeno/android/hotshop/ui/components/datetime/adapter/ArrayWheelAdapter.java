/*
 * Serves a wheel's items from a fixed array, turning each element into its display text with
 * toString.
 */
package com.torbeno.android.hotshop.ui.components.datetime.adapter;

/**
 * 数组做数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index yields null, and WheelView.onDraw skips null text instead of
		// drawing it.
		return (index >= 0 && index < items.length) ? items[index].toString() : null;
	}

	@Override
	public int getMaximumLength() {
		// Widest label in characters, e.g. {"1","12","9"} gives 2; an empty array gives 0.
		int max = 0;
		for (T item : items) {
			max = Math.max(max, item.toString().length());
		}
		return max;
	}
}
