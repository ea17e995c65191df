/*
 * Draws a centred horizontal row of page dots, using a focus drawable for the current page and a
 * normal drawable for the others. initIndicator stores the page count, loads both drawables from
 * resource ids and then calls refreshIndicator. Later page changes call refreshIndicator on its
 * own, which reuses the stored count and drawables, so initIndicator has to run first.
 */
package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LoopPageIndicator extends LinearLayout
{
	private Context mContext;
    private Drawable mNormalDrawable, mFocusDrawable;
    private int mTotalPage = 0, mCurPageNum = 0;

    public LoopPageIndicator(Context context, AttributeSet attrs) {
    	
    	super(context, attrs);
    	mContext = context;
    }
    
      
    public LoopPageIndicator(Context context) {
		super(context);
		mContext = context;
	}

    //初始化
    public void initIndicator(int curPage, int totalPage, int normalDrawable, int focusDrawable)
    {
    	mTotalPage      = totalPage;
    	mNormalDrawable = getResources().getDrawable(normalDrawable);
        mFocusDrawable  = getResources().getDrawable(focusDrawable);
        
    	refreshIndicator(curPage);
    }
    
	//刷新指示
    public void refreshIndicator(int curPage){
		// curPage is not range-checked; a value outside 0 to mTotalPage-1 leaves every dot with
		// the normal drawable.
		mCurPageNum = curPage;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Rebuilding from scratch keeps the dot count equal to mTotalPage; a total of 0 leaves the
		// row empty.
		removeAllViews();
		
		for (int i = 0; i < mTotalPage; i++)
        {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels and are not scaled by density.
            layoutParams.leftMargin  = 3;
            layoutParams.rightMargin = 3;

            ImageView newPageImageView = new ImageView(mContext);
            if (i == mCurPageNum){
                // Every dot shares the same two Drawable instances as its background.
                newPageImageView.setBackgroundDrawable(mFocusDrawable);
            }else{
            	newPageImageView.setBackgroundDrawable(mNormalDrawable);
            }

            addView(newPageImageView, layoutParams);
        }
	}
}
