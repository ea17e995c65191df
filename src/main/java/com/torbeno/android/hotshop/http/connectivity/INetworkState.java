/*
 * Defines integer codes for the network type, along with queries about the current connection.
 * getNetworkState returns one of the four codes, and the type checks compare against them. The
 * methods that take a Context can inspect the system directly rather than a stored state.
 */
package com.torbeno.android.hotshop.http.connectivity;

import android.content.Context;

public interface INetworkState {
	/**
	 * Invalid Networkstate
	 */
	public static final int NETWORK_ERROR = -1;

	/**
	 * WIFI
	 */
	public static final int NETWORK_WIFI = 0;

	/**
	 * GPRS/EDGE
	 */
	public static final int NETWORK_GPRS = 1;
	
	/**
	 * Faster mobile networks, as opposed to NETWORK_GPRS for slower or unrecognized ones.
	 */
	public static final int NETWORK_GPRS_3G = 2;

	/**
	 * 当前网络是否不可用
	 * 
	 */
	public boolean isUnavailable();

	/**
	 * 是否Wifi连接
	 * 
	 */
	public boolean isWifi();

	/**
	 * 是否3G连接
	 * 
	 */
	public boolean is3G();

	/**
	 * 是否2G连接
	 * 
	 */
	public boolean is2G();

	/**
	 * 是否移动网络连接
	 * 
	 */
	public boolean isGprs();

	/**
	 * 是否uniwap网络
	 * 
	 */
	public boolean isUniWap();

	/**
	 * 是否Wifi网络是否可用
	 * 
	 */
	public boolean isWifiConnected(Context ctx);

	/**
	 * 手机上的链接。包括Wifi/WAP网络
	 * 
	 */
	public boolean isNetworkConnected(Context ctx);

	/**
	 * 手机上是否可用的网络网口.（有些手机会出现wap和wifi同时可用）
	 * 
	 */
	public boolean isMobileConnected(Context ctx);

	/**
	 * 是否有网络可用
	 * 
	 */
	public boolean isNetworkAvailable(Context ctx);

	/**
	 * 获取当前网络类型
	 * 
	 */
	public int getNetworkState();

	/**
	 * 重置网络状态
	 * 
	 */
	public void resetNetworkState(Context ctx);
}
