package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.View;

import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;

/**
 * The Interface ListItem.
 */
public interface ListItem {
    
    /**
     * Gets the view.
     *
     * @param context the context
     * @param convertView the convert view
     * @param item the item
     * @return the view
     */
    public View getView(final Context context, final View convertView,final PostageAreaVO item);
    
    /**
     * Gets the layout.
     *
     * @return the layout
     */
    public int getLayout();
    
    /**
     * Checks if is clickable.
     *
     * @return true, if is clickable
     */
    public boolean isClickable();
}
