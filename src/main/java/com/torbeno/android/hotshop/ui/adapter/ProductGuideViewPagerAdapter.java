/*
 * Pages a fixed list of product guide views using ViewPagerAdapter unchanged.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.View;

import java.util.ArrayList;

public class ProductGuideViewPagerAdapter extends ViewPagerAdapter {

	public ProductGuideViewPagerAdapter(ArrayList<View> views) {
		super(views);
	}
}
