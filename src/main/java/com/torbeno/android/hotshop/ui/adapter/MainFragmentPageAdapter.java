/*
 * Serves Fragments from a given list by position. The state-saving pager base creates and removes
 * pages as they come into use.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 按给定的Fragment列表分页. 换新的adapter时旧页被移除, 所以重建的页面会显示出来
 */
public class MainFragmentPageAdapter extends FragmentStatePagerAdapter {

	private final List<Fragment> fragments;

	public MainFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is kept by reference, so getCount follows later changes to it, but the pager
		// still needs notifyDataSetChanged.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
