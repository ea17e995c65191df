/*
 * A ListView that asks its listener for more data when the user scrolls to the bottom. onScroll
 * keeps a flag saying whether the end is in view, and onScrollStateChanged acts on it once
 * scrolling stops. A load begins only when enableLoadDown has been called and no load is running;
 * it sets isDownRefreshing until the caller reports completion through onLoadDownComplete.
 */
package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garvetor.saleschampion.R;

/**
 * 自定义下拉刷新列表
 * 
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    
	/**
	 * This flag is recomputed on every onScroll and read only when scrolling becomes idle.
	 */
	private boolean mLastItemVisible;
	
    private View footview;
    
	private boolean isDownRefreshing   = false;
	private boolean canLoadDown        = false;
	
	private OnDownRefreshListener onDownRefreshListener;
	
	public interface OnDownRefreshListener {
		public void onDownRefresh();
	}
	
	public RefreshListView(Context context) {
		super(context);
		init(context);
	}
	
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setOnDownRefreshListener(OnDownRefreshListener onDownRefreshListener) {
		this.onDownRefreshListener = onDownRefreshListener;
	}
	
	private void init(Context context) {
		// Registering itself here means any other scroll listener set from outside takes the place
		// of this one.
		this.setOnScrollListener(this);
		footview = LayoutInflater.from(context).inflate(R.layout.layout_refresh_footview, null);
	}
	
	private void onLastItemVisible() {
		// This guard blocks a second request while one is running and skips lists showing only
		// their first row.
		if(canLoadDown && !isDownRefreshing && getLastVisiblePosition() != 0 ) {
			notifiDownRefresh();
		}
	}
	
	private void notifiDownRefresh() {
		isDownRefreshing = true;
		showFootView();
		if(onDownRefreshListener != null) {
			onDownRefreshListener.onDownRefresh();
		}
	}

	public boolean isDownRefreshing() {
		return isDownRefreshing;
	}
	
	/**
	 * Until this is called after a load, isDownRefreshing stays true and no later scroll starts a
	 * new load.
	 */
	public void onLoadDownComplete() {
		isDownRefreshing = false;
		hideFootView();
	}

	public boolean isCanLoadDown() {
		return canLoadDown;
	}

	public void enableLoadDown() {
		this.canLoadDown = true;
	}

	public void disableLoadDown() {
		this.canLoadDown = false;
	}

	private void showFootView() {

	}
	
	private void hideFootView() {

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A totalItemCount of 0 always clears the flag. Otherwise the flag is set once the
		// next-to-last item shows; for example, 10 items with first 6 and 3 visible gives 9 >= 9.
		if(totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1))  {
			mLastItemVisible = true;
		}else{
			mLastItemVisible = false;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acting only on the idle state means a load request comes when the list stops, not during
		// the scroll.
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible) {
			onLastItemVisible();
		}
	}
}
