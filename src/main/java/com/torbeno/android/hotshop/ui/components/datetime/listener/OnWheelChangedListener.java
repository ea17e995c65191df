package com.torbeno.android.hotshop.ui.components.datetime.listener;

import android.view.View;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param view the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(View view, int oldValue, int newValue);
}
