/*
 * Callbacks for a DatetimeView wheel when scrolling starts and finishes; each receives that wheel.
 */
package com.torbeno.android.hotshop.ui.components.datetime.listener;

import com.torbeno.android.hotshop.ui.components.datetime.DatetimeView;

public interface OnWheelScrollListener {
    void onScrollingStarted(DatetimeView wheel);
    void onScrollingFinished(DatetimeView wheel);
}
