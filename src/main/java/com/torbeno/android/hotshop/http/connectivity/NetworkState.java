/*
 * Tracks the current network type as one of the INetworkState codes, read from ConnectivityManager
 * on construction and again whenever ConnectivityChangeReceiver notifies it as a listener.
 * getInstence hands out one shared instance. The cached networkState backs isWifi, is2G, is3G and
 * isGprs, while isUnavailable re-reads it when it shows no network. The methods that take a
 * Context skip the cache and query the system on each call. Each refresh also records coarse and
 * fine network types in PhoneInfo.
 */
package com.torbeno.android.hotshop.http.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torbeno.android.hotshop.baseinfo.PhoneInfo;

/**
 * 网络检查工具,提供是否网络可用
 */
public class NetworkState implements INetworkState, ConnectivityChangeListener {
	private static final String TAG = NetworkState.class.getSimpleName();

	private static NetworkState instance = null;

	/**
	 * The Context of the first caller, reused by isUnavailable when it refreshes.
	 */
	private final Context context;//context

	/**
	 * Extra info of the mobile network, compared by isUniWap; it is null while on Wi-Fi.
	 */
	private String wirelessGate = "";//当前接入点

	private int networkState = NETWORK_ERROR;//当前网络状态

	/**
	 * 初始化当前网络状态
	 */
	public NetworkState(Context context) {
		this.context = context;
		resetNetworkState(context);
		// Registering here keeps the instance updated by every broadcast for as long as the
		// process runs.
		ConnectivityChangeReceiver.addListener(this);
	}

	/**
	 * A Context passed after the first call is ignored, because the existing instance is returned.
	 */
	public static NetworkState getInstence(Context context) {
		if (instance == null) {
			synchronized (NetworkState.class) {
				if (instance == null) {
					instance = new NetworkState(context);
				}
			}
		}
		return instance;
	}

	@Override
	public int getNetworkState() {
		return networkState;
	}

	@Override
	public boolean isUnavailable() {
		// The system is queried only when the cache shows NETWORK_ERROR; for example, if state was
		// -1 at startup and Wi-Fi has since connected, the refresh sets 0 and this returns false.
		boolean unavailable = NetworkState.NETWORK_ERROR == networkState;
		if (unavailable) {
			synchronized (NetworkState.class) {
				onConnectivityChange(context);
				unavailable = NetworkState.NETWORK_ERROR == networkState;
			}
		}
		return unavailable;
	}

	@Override
	public boolean isWifi() {
		return networkState == NETWORK_WIFI;
	}

	@Override
	public boolean is3G() {
		return NetworkState.NETWORK_GPRS_3G == networkState;
	}

	@Override
	public boolean is2G() {
		return NetworkState.NETWORK_GPRS == networkState;
	}

	@Override
	public boolean isGprs() {
		return NetworkState.NETWORK_GPRS == networkState || NetworkState.NETWORK_GPRS_3G == networkState;
	}

	@Override
	public boolean isUniWap() {
		// equalsIgnoreCase returns false for a null argument, so this is false while on Wi-Fi.
		return "uniwap".equalsIgnoreCase(wirelessGate) || "3gwap".equalsIgnoreCase(wirelessGate);
	}

	@Override
	public void resetNetworkState(Context ctx) {
		onConnectivityChange(ctx, false);
	}

	/**
	 * 处理网络状态变化
	 * 
	 * @param context
	 */
	@Override
	public void onConnectivityChange(final Context context) {
		onConnectivityChange(context, false);
	}

	/**
	 * 处理网络状态变化
	 * 
	 * @param context
	 * @param sleep
	 */
	private void onConnectivityChange(final Context context, final boolean sleep) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager != null) {
				// Resetting first means no active network, a disconnected network, or an exception
				// before a type is set all leave NETWORK_ERROR.
				networkState = NETWORK_ERROR; // reset
				// internet
				NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
				if ((networkInfo != null)) {
					if (networkInfo.isConnectedOrConnecting()) {
						try {
							String nettypename = networkInfo.getTypeName();
							// Wi-Fi is recognized by either the type constant or the type name.
							if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
									|| ("wifi".equalsIgnoreCase(nettypename))) {
								networkState = NETWORK_WIFI;
								wirelessGate = null;
								PhoneInfo.setNetworkCoarseType(NETWORK_WIFI);
								PhoneInfo.setNetworkFineType(-1);
							} else {
								if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
									if (isFastGprs(networkInfo.getSubtype())) {
										networkState = NETWORK_GPRS_3G;
									} else {
										networkState = NETWORK_GPRS;
									}
								} else {
									// Active networks that are neither Wi-Fi nor mobile are
									// counted as NETWORK_GPRS.
									networkState = NETWORK_GPRS;
								}

								wirelessGate = networkInfo.getExtraInfo();
								PhoneInfo.setNetworkCoarseType(networkState);

								TelephonyManager telephonyMgr = (TelephonyManager) context
										.getSystemService(Context.TELEPHONY_SERVICE);

								if (telephonyMgr != null) {
									int fineType = telephonyMgr.getNetworkType();
									PhoneInfo.setNetworkFineType(fineType);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				Log.d(TAG, "当前网络状态:" + networkState + "(Invalid:-1 / WIFI:0 / GPRS:1 / GPRS_3G:2)");
			}
		}
	}

	/**
	 * 判断一个输入类型是否为快速GPRS
	 * int：NETWORK_TYPE_UNKNOWN | NETWORK_TYPE_GPRS |
	 * NETWORK_TYPE_EDGE |
	 * NETWORK_TYPE_UMTS | NETWORK_TYPE_HSDPA | NETWORK_TYPE_HSUPA |
	 * NETWORK_TYPE_HSPA |
	 * NETWORK_TYPE_CDMA | NETWORK_TYPE_EVDO_0 | NETWORK_TYPE_EVDO_A | NETWORK_TYPE_1xRTT
	 * @return true为快速GPRS类型; false表示不是快速GPRS类型
	 */
	private boolean isFastGprs(int subType) {
		// Only these seven subtypes count as fast; every other subtype, including unknown ones,
		// falls to NETWORK_GPRS.
		switch (subType) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean isNetworkConnected(Context ctx) {
		if (ctx != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager)
					ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// Reports whether the active network is available, not whether it is connected.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	@Override
	public boolean isWifiConnected(Context ctx) {
		if (ctx != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager)
					ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// Checks only the type of the active network, not its connection state.
			return (mWiFiNetworkInfo != null && (mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI));
		}
		return false;
	}

	@Override
	public boolean isMobileConnected(Context ctx) {
		if (ctx != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager)
					ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isAvailable();
			}
		}

		return false;
	}

	@Override
	public boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			Log.i("NetWorkState", "Unavailabel");
		} else {
			// Returns true as soon as any network reports CONNECTED, whether or not it is the
			// active one.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.i("NetWorkState", "Availabel");
						return true;
					}
				}
			}
		}
		return false;
	}

}
