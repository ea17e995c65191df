/*
 * Callback that receives the Context of a connectivity broadcast.
 */
package com.torbeno.android.hotshop.http.connectivity;

import android.content.Context;

public interface ConnectivityChangeListener {
	void onConnectivityChange(final Context context);
}
