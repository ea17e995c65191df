/*
 * A TabHost that shows one Fragment per tab in a container given by the caller, in place of the
 * usual tab content views. setup must run before addTab. addTab records a TabInfo with the
 * fragment class, its arguments and any fragment already restored under that tag. onTabChanged
 * then detaches the previous tab's fragment and attaches or creates the new one in one
 * transaction. Fragments are created on first selection and are detached, not removed, when their
 * tab is left.
 */
package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个标签对应一个Fragment的TabHost: 切换标签时在containerId里换上该标签的Fragment
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private static class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private TabInfo mLastTab;

	public MyFragmentTabHost(Context context) {
		super(context, null);
	}

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		// 布局里没有标签栏和内容区时补上(标签栏隐藏, 标签按钮由界面自己画)
		if (findViewById(android.R.id.tabs) == null) {
			LinearLayout ll = new LinearLayout(context);
			TabWidget tw = new TabWidget(context);
			tw.setId(android.R.id.tabs);
			tw.setVisibility(View.GONE);
			ll.addView(tw);
			FrameLayout fl = new FrameLayout(context);
			fl.setId(android.R.id.tabcontent);
			ll.addView(fl, new LinearLayout.LayoutParams(0, 0));
			addView(ll, new LayoutParams(0, 0));
		}
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		setOnTabChangedListener(this);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		// Each tab gets an empty zero-size view as its content, because the visible content is the
		// fragment.
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		});
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		info.fragment = mFragmentManager.findFragmentByTag(info.tag);
		// A fragment the manager restored under this tag is detached, so only the selected tab's
		// fragment ends up attached.
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			ft.detach(info.fragment);
			ft.commit();
		}
		mTabs.add(info);
		// Adding the first tab makes it current, which fires onTabChanged, so mTabs must already
		// hold its info at this point.
		addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		for (TabInfo tab : mTabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		// Reselecting the same tab, or a tag with no matching TabInfo, changes nothing.
		if (newTab == null || mLastTab == newTab) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mLastTab != null && mLastTab.fragment != null) {
			ft.detach(mLastTab.fragment);
		}
		if (newTab.fragment == null) {
			newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
			ft.add(mContainerId, newTab.fragment, newTab.tag);
		} else {
			ft.attach(newTab.fragment);
		}
		mLastTab = newTab;
		// commit is asynchronous, so the fragment is attached when the manager runs its pending
		// transactions.
		ft.commit();
	}
}
