/*
 * Lays out tab views in a horizontal row of equal widths and keeps exactly one of them selected.
 * addTab appends a view and wires its click to setCurrentItem with the index the view had when it
 * was added. setCurrentItem sets the selected state on the chosen child, clears it on the others
 * and reports the index to the listener.
 */
package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab实现，使用LinearLayout来做
 * 
 * 
 */
public class TabLinearLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        
        public void onSeleted(int index);
    }
    
    private OnTabSelectedListener mListener;

    public TabLinearLayout(Context context) {
        this(context, null);
    }

    public TabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabLinearLayout addTab(View view) {
        // A width of 0 with weight 1 splits the row evenly, so each of n tabs gets 1/n of the
        // width.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lparams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lparams.weight = 1f;
        this.addView(view, lparams);

        // The index is fixed when the tab is added: the first tab gets 0, the second gets 1, and
        // so on.
        final int index = this.getChildCount() - 1;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TabLinearLayout.this.setCurrentItem(index);
            }
        });
        // Returning this lets calls be chained, as in addTab(a).addTab(b).
        return this;
    }

    public void setCurrentItem(int index) {
        int size = this.getChildCount() - 1;
        // An index out of range is ignored, and the listener is not called.
        if (index < 0 || index > size) {
            return;
        }

        for (int i = 0; i <= size; i++) {
            View view = this.getChildAt(i);
            if (i == index) {
                view.setSelected(true);
            }
            else {
                view.setSelected(false);
            }
        }

        // The listener is also called when the tab is already selected and when setCurrentItem is
        // called from code.
        if(mListener != null) {
            mListener.onSeleted(index);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }
}
