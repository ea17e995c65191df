/*
 * Adds load-more at the bottom to the swipe-to-delete list. The list listens to its own scroll
 * events: onScroll records whether the end of the list is on screen, and when scrolling comes to
 * rest with that flag set, a load starts if loading is enabled and none is running. Starting a
 * load sets isDownRefreshing and calls the listener. The caller must call onLoadDownComplete when
 * its data arrives, or no further load can start. Loading stays off until enableLoadDown is
 * called.
 */
package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.garvetor.saleschampion.R;

public class RefreshDeleteListView extends MyDeleteListView implements AbsListView.OnScrollListener{
    
    private View       footview;
    private boolean    isDownRefreshing   = false;
    private RefreshListView.OnDownRefreshListener onDownRefreshListener;
    
    private boolean    canLoadDown        = false;  
    private boolean    mLastItemVisible;
    
    public RefreshDeleteListView(Context context) {
        super(context);
        // The parent's private init has already run in super, so the touch slop and inflater are
        // set up before this one.
        init(context);
    }
    
    public RefreshDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnDownRefreshListener(RefreshListView.OnDownRefreshListener onDownRefreshListener) {
        this.onDownRefreshListener = onDownRefreshListener;
    }
    
    private void init(Context context) {
        // The list is its own scroll listener; a later setOnScrollListener call from outside would
        // replace it and stop loads from starting.
        this.setOnScrollListener(this);
        footview = LayoutInflater.from(context).inflate(R.layout.layout_refresh_footview, null);
    }
    
    private void onLastItemVisible() {
        // A last visible position of 0 means only the first row is on screen, and no load is
        // started then.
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
     * Clearing the flag is what allows the next scroll to the bottom to start another load.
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
        // The "- 1" makes the next-to-last item count as the end: with 20 items, first 15 and 4
        // visible, 19 >= 19 sets the flag.
        if(totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1))  {
            mLastItemVisible = true;
        }else{
            mLastItemVisible = false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checking only when scrolling is idle means a fling starts at most one load, once it
        // stops.
        if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible) {
            onLastItemVisible();
        }
    }
    
}
