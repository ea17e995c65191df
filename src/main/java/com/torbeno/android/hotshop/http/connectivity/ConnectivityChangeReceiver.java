/*
 * Reacts to connectivity and Wi-Fi state broadcasts. For either action it turns off DNS caching,
 * notifies every registered listener through the base class, and then asks NetworkState whether a
 * network is up, clearing the Wi-Fi flag if none is. Null intents and other actions are ignored.
 */
package com.torbeno.android.hotshop.http.connectivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.security.Security;

/**
 * 网络变化监听
 */
public class ConnectivityChangeReceiver extends BaseConnectivityChangeReceiver {

	private final static String TAG = "ConnectivityChangeReceiver";

	private static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

	private static final String WIFI_STATE_CHANGED = "android.net.wifi.WIFI_STATE_CHANGED";//wifi 广播

	private static boolean flagWifiReceived = false;//wifi状态标志

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null) {
			Log.v(TAG, "onReceive() action - " + intent.getAction());
			if (CONNECTIVITY_CHANGE.equals(intent.getAction()) || WIFI_STATE_CHANGED.equals(intent.getAction())) {
				Log.i(TAG, "Receive Broadcast, ConnectivityChange");
				onConnectivityChange(context);

				// If the cached state is NETWORK_ERROR, this check makes NetworkState query the
				// system again.
				if (isNetConnected(context)) {

					onNetWorkAvailable(context);
				} else {
					flagWifiReceived = false;
				}
			}
		}
	}

	private void onConnectivityChange(final Context context) {
		Log.i(TAG, "onConnectivityChange");

		/**
		 * DNS缓存时间设为0
		 */
		System.setProperty("networkaddress.cache.ttl", "0");
		// A networkaddress.cache.ttl of 0 stops successful lookups from being cached, so host
		// names resolve again after a network switch instead of reusing addresses from the old
		// network.
		Security.setProperty("networkaddress.cache.ttl", "0");

		// Listeners, NetworkState among them, are notified here, so the cached state is refreshed
		// before onReceive reads it through isNetConnected.
		notifyChanged(context);
	}

	private void onNetWorkAvailable(final Context context) {
		Log.i(TAG, "onNetWorkAvailable");
	}

	/**
	 * 重连之前检测网络状态
	 * @param context
	 * @return
	 */
	private static boolean isNetConnected(Context context) {
		return !NetworkState.getInstence(context).isUnavailable();

	}
}
