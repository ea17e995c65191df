/*
 * Adds bottom load-more paging to a PullToRefreshListView. When the last item becomes visible and
 * loading is both enabled and idle, it marks a load in progress, shows a footer view and calls the
 * registered listener. The caller must call loadDownComplete when its page arrives, or no later
 * load is triggered. enableLoadDown and disableLoadDown gate the whole mechanism, which starts
 * disabled.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

public class RefreshListView extends PullToRefreshListView implements
		PullToRefreshBase.OnLastItemVisibleListener {

	/**
	 * 接口回调
	 */
	public interface OnDownRefreshListener {
		void onDownRefresh();
	}

	/**
	 * 正在下拉刷新标记
	 */
	private boolean isDownRefreshing = false;
	/**
	 * 允许上拉加载标记
	 */
	private boolean canLoadDown = false;
	/**
	 * 下拉加载回调
	 */
	private OnDownRefreshListener onDownRefreshListener;
	/**
	 * ListView
	 */
	private ListView listView;
	/**
	 * footview
	 */
	private View footview;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 传入回调接口
	 */
	public void setOnDownRefreshListener(
			OnDownRefreshListener onDownRefreshListener) {
		this.onDownRefreshListener = onDownRefreshListener;
	}

	private void init(Context context) {
		setOnLastItemVisibleListener(this);
		listView = getRefreshableView();

		// Inflated once with no parent; the same view is added and removed on every load.
		footview = LayoutInflater.from(context).inflate(
				R.layout.view_refresh_footview, null);
	}

	/**
	 * 最后一项可见时，如允许加载且未在加载中，则加载下一页
	 */
	@Override
	public synchronized void onLastItemVisible() {
		// The in-progress flag stops repeated triggers while the last item stays visible during
		// scrolling.
		if (canLoadDown && !isDownRefreshing) {
			notifiDownRefresh();
		}
	}

	/**
	 * 下拉刷新
	 */
	private void notifiDownRefresh() {
		// Set before the callback, so a listener that calls loadDownComplete synchronously leaves
		// the flag false rather than having it overwritten to true.
		isDownRefreshing = true;
		showFootView();// 添加footView

		if (onDownRefreshListener != null) {
			onDownRefreshListener.onDownRefresh();
		}

	}

	/**
	 * 是否正在下拉刷新
	 */
	public boolean isDownRefreshing() {
		return isDownRefreshing;
	}

	/**
	 * 加载下一页完毕
	 */
	public void loadDownComplete() {
		isDownRefreshing = false;
		hideFootView();// 移除footView
	}

	public boolean isCanLoadDown() {
		return canLoadDown;
	}

	/**
	 * 允许加载下一页
	 */
	public void enableLoadDown() {
		canLoadDown = true;
	}

	/**
	 * 禁止加载下一页
	 */
	public void disableLoadDown() {
		canLoadDown = false;
	}

	/**
	 * 显示footview
	 */
	private void showFootView() {
		// Removing first stops the footer being added twice if two loads start with no hide in
		// between.
		listView.removeFooterView(footview);
		listView.addFooterView(footview);
	}

	/**
	 * 隐藏footView
	 */
	private void hideFootView() {
		listView.removeFooterView(footview);
	}
}
