/*
 * Pages a fixed list of guide views using ViewPagerAdapter unchanged.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.view.View;

import java.util.ArrayList;

public class IndexGuideViewPagerAdapter extends ViewPagerAdapter {

	public IndexGuideViewPagerAdapter(ArrayList<View> views) {
		super(views);
	}
}
