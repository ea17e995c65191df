/*
 * Collects app identity values into static fields when init runs with a context: the package name,
 * version code and name, release channel, and the id of the thread that called init. Until init
 * runs, the getters return the defaults: -1 for the version code and null for the strings. The
 * channel comes from the app_channel meta-data entry of the application and falls back to a fixed
 * default when that entry is missing or blank. The push ids are filled only through their setters.
 */
package com.torbeno.android.hotshop.baseinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torbeno.android.hotshop.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 该类是相关的App信息，和手机相关的信息在PhoneInfo中
 */
public final class AppInfo {
	private static final String CHANNELID_DEFAULT = "torbeno";
	private static final String CHANNEL_ID_FILE_NAME = "channelId";
	private static String TAG = AppInfo.class.getSimpleName();
	/**
	 * Stays -1 until init runs. Java thread ids are positive, so before init no thread passes
	 * isRunUiThread.
	 */
	private static long uiTid = -1;
	private static Context context = null;
	private static String packageName = null;
	private static int versionCode = -1;
	private static String versionName = null;
	private static String channelId = null;
	private static String clientType = "android";
	private static String prePath = null;
	private static String baiduUserId;// 百度Push用户ID
	private static String baiduChannelId;// 百度Push频道ID

	/**
	 * 初始化应用信息
	 * 
	 * @param ctx
	 */
	public static void init(Context ctx) {
		Log.i(TAG, TAG + "::init()");
		context = ctx;
		// Records whichever thread calls init, and isRunUiThread compares against it. init
		// therefore has to be called on the UI thread for that check to match its name.
		uiTid = Thread.currentThread().getId();
		// Set before readChannelId runs, because that method looks up the application info by
		// getPackageName().
		packageName = context.getPackageName();

		try {
			// If the package lookup fails, versionCode keeps -1 and versionName below stays null.
			// The error is only logged.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException classNotFound) {
			// 异常
			Log.e(TAG, "classNotFound::" + classNotFound);
		}

		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException classNotFound) {
			// 异常
			Log.e(TAG, "classNotFound::" + classNotFound);
		}

		channelId = readChannelId();

		Log.i(TAG, println());
	}
	
	/**
	 * 从assets中的渠道文件读取渠道id
	 */
	private static String readChannelId(Context context) {
		// Returns the default when the asset cannot be opened or reports no bytes. Otherwise the
		// bytes from a single read are decoded as UTF-8 and returned untrimmed.
		String channelId = CHANNELID_DEFAULT;

		InputStream is = null;
		try {
			is = context.getAssets().open(CHANNEL_ID_FILE_NAME);
		} catch (IOException e) {

			Log.e(TAG, "open channelId fail! " + e);
			return channelId;
		}

		try {
			// available() both decides whether to read and sizes the buffer, so a result of zero
			// keeps the default.
			if (is.available() != 0) {
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				channelId = new String(buffer, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "open chinnelId UnsupportedEncodingException! " + e);
		} catch (IOException e) {
			Log.e(TAG, "open chinnelId IOException! " + e);
		}

		return channelId;
	}

	/**
	 * 从清单文件的meta-data中读取渠道id
	 */
	private static String readChannelId() {
		String channelId = CHANNELID_DEFAULT;
		try {
			// Any failure is caught and leaves the default. This includes an application with no
			// meta-data, where metaData is null.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			channelId = appInfo.metaData.getString("app_channel");
			// A missing or blank entry also falls back to the default, so the returned channel is
			// never blank.
			if ((StringUtils.isBlank(channelId))) {
				channelId = CHANNELID_DEFAULT;
			}
		} catch (Exception e) {
			Log.e(TAG, "can't find status or channelId, " + e);

		}

		return channelId;
	}

	private static String println() {
		StringBuilder sb = new StringBuilder();
		sb.append("\npackageName=").append(packageName);
		sb.append("\nversionCode=").append(versionCode);
		sb.append("\nversionName=").append(versionName);
		sb.append("\nchannelId=").append(channelId);
		return sb.toString();
	}

	/**
	 * 返回context
	 * 
	 * @return
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * 判断给定线程是否为页面线程
	 * 
	 * @param id
	 * @return
	 */
	public static boolean isRunUiThread(long id) {
		return uiTid == id;
	}

	/**
	 * 返回当前app的包路径
	 * 
	 * @return
	 */
	public static String getPackageName() {
		return packageName;
	}

	/**
	 * 返回当前app版本号
	 * 
	 * @return
	 */
	public static int getVersionCode() {
		return versionCode;
	}

	/**
	 * 返回当前app版本名称
	 * 
	 * @return
	 */
	public static String getVersionName() {
		return versionName;
	}

	/**
	 * 返回当前app的发布渠道id
	 * 
	 * @return
	 */
	public static String getChannelId() {
		return channelId;
	}

	/**
	 * 返回当前app的使用的终端类型
	 * 
	 * @return
	 */
	public static String getClientType() {
		return clientType;
	}

	/**
	 * 返回当前Android所需的数据根路径!
	 * 
	 * @return 数据根路径
	 */
	public static String getPrefixPath() {
		return prePath;
	}

	public static String getBaiduUserId() {
		return baiduUserId;
	}

	public static void setBaiduUserId(String baiduUserId) {
		AppInfo.baiduUserId = baiduUserId;
	}

	public static String getBaiduChannelId() {
		return baiduChannelId;
	}

	public static void setBaiduChannelId(String baiduChannelId) {
		AppInfo.baiduChannelId = baiduChannelId;
	}

}
