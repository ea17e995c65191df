/*
 * Item count, indexed item text and maximum length for wheel views.
 */
package com.torbeno.android.hotshop.ui.components.datetime.adapter;

public interface WheelAdapter {
    
    public int getItemsCount();
        
    public String getItem(int index);

    public int getMaximumLength();
}
