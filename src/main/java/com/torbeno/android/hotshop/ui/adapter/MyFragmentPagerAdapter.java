/*
 * Adds page titles to MainFragmentPageAdapter, taking title i for page i.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 带页标题的Fragment分页
 */
public class MyFragmentPagerAdapter extends MainFragmentPageAdapter {

	private final String[] titles;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm, fragments);
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as the fragment list, or a title lookup goes out
		// of bounds.
		return titles[position];
	}
}
