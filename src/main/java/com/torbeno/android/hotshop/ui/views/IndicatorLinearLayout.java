/*
 * Shows a row of dot images, one for each page of a ViewPager's adapter, with the dot at the
 * chosen index drawn with the selected drawable and the rest with the normal drawable. setPager
 * must run first: it clears the row, builds one ImageView per adapter page and marks the starting
 * index. setCurrentItem then only swaps backgrounds on the dots that already exist, so it depends
 * on the child count that setPager left behind.
 */
package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbeno.android.hotshop.utils.DeviceUtil;
import com.garvetor.saleschampion.R;

/**
 * Indicator实现，使用LinearLayout来做
 * 
 * 
 */
public class IndicatorLinearLayout extends LinearLayout {

    private int mCurIndex;
    private ViewPager mViewPager;
    private Context mContext;

    public IndicatorLinearLayout(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public IndicatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setPager(ViewPager pager, int index) {

        this.mViewPager = pager;
        this.mCurIndex  = index;
        // Clearing first means a repeated call replaces the dots instead of appending a second
        // set.
        this.removeAllViews();

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        DeviceUtil.Device device = DeviceUtil.getDevice(mContext);
        // The 3 dp margin is scaled by screen density and truncated by the cast; for example, a
        // density of 1.5 gives 4 px on each side.
        lparams.leftMargin  = (int) (3 * device.getDensity());
        lparams.rightMargin = (int) (3 * device.getDensity());
        // The pager and its adapter are both dereferenced here, so both must be set before this
        // call.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ImageView imgIndicator = new ImageView(mContext);
            this.addView(imgIndicator, lparams);
            if (mCurIndex == i) {
                imgIndicator.setBackgroundResource(R.drawable.yellow_indicator_selected);
            }
            else {
                imgIndicator.setBackgroundResource(R.drawable.yellow_indicator_normal);
            }
        }
    }

    public void setCurrentItem(int index) {
        // size is the last valid child index; with no dots it is -1, so every index is rejected
        // and nothing changes.
        int size = this.getChildCount() - 1;
        if (index < 0 || index > size) {
            return;
        }

        for (int i = 0; i <= size; i++) {
            View view = this.getChildAt(i);
            if (i == index) {
                view.setBackgroundResource(R.drawable.yellow_indicator_selected);
            }
            else {
                view.setBackgroundResource(R.drawable.yellow_indicator_normal);
            }
        }
    }
}
