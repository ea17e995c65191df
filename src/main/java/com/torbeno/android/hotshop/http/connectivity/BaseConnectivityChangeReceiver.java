/*
 * Keeps a static listener list shared by the whole process, which subclasses notify from their
 * broadcast handling. Because add and remove are static, components can subscribe without holding
 * a receiver instance. Listeners are called in the order they were added.
 */
package com.torbeno.android.hotshop.http.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConnectivityChangeReceiver extends BroadcastReceiver {
	protected static final String TAG = ConnectivityChangeReceiver.class.getSimpleName();
	protected static List<ConnectivityChangeListener> listeners = new ArrayList<ConnectivityChangeListener>(5);

	public static boolean addListener(ConnectivityChangeListener listener) {
		// Null is rejected with false, but duplicates are accepted, so a listener added twice is
		// called twice.
		return listener != null ? listeners.add(listener) : false;
	}

	public static boolean removeListener(ConnectivityChangeListener listener) {
		// Only one occurrence is removed per call.
		return listener != null && listeners.contains(listener) ? listeners.remove(listener) : false;
	}

	protected void notifyChanged(final Context context) {
		for (ConnectivityChangeListener listener : listeners) {
			listener.onConnectivityChange(context);
		}
	}
}
