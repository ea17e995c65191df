/*
 * Static helpers that read device, screen, telephony, Wi-Fi and package details, and turn nulls
 * and exceptions into "", 0 or -1 instead of throwing. Every telephony lookup goes through
 * telephony(), which also stores the application Context in sContext. The no-argument getLac and
 * getCellId reuse that stored Context, so they only work after a Context-taking telephony getter
 * (getIMEI, getIMSI, getMcc or getMnc) has run. Before that, the lookup throws, the catch returns
 * null, and both report -1.
 */
package com.torbeno.android.hotshop.common.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.torbeno.android.hotshop.utils.phone.DeviceUtil;

/**
 * 读取手机系统信息；读取失败（无权限、无SIM卡等）时字符串为""，数值为0或-1
 */
public class SystemServiceManager {

	/** 最近一次传入的应用Context，供无参的基站信息使用 */
	private static Context sContext;

	/**
	 * Every call overwrites sContext with the application Context, not with the Context that was
	 * passed in.
	 */
	private static TelephonyManager telephony(Context context) {
		sContext = context.getApplicationContext();
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getRelease() {
		return Build.VERSION.RELEASE;
	}

	public static int getSdk() {
		return Build.VERSION.SDK_INT;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 运行内存总量，单位MB */
	public static int getRamSize(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		// totalMem is in bytes, and two divisions by 1024 give whole MB, truncated; for example,
		// 3221225472 bytes gives 3072.
		return (int) (info.totalMem / 1024 / 1024);
	}

	/** 内部存储总量，单位MB */
	public static int getMemSize(Context context) {
		// Uses the same truncating bytes-to-MB conversion as getRamSize, applied to the internal
		// storage total from DeviceUtil.
		return (int) (DeviceUtil.MemorysInfo.getTotalInternalMemorySize() / 1024 / 1024);
	}

	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static String getIMEI(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			// A null ID and any exception, such as a SecurityException when the permission is
			// missing, both come back as "".
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	private static GsmCellLocation getGsmCellLocation() {
		try {
			Object location = telephony(sContext).getCellLocation();
			// On a non-GSM network getCellLocation returns another CellLocation subtype, and the
			// instanceof check turns that into null, so getLac and getCellId give -1.
			return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** 位置区域码，无法取得时为-1 */
	public static int getLac() {
		GsmCellLocation location = getGsmCellLocation();
		return location == null ? -1 : location.getLac();
	}

	/** 基站编号，无法取得时为-1 */
	public static int getCellId() {
		GsmCellLocation location = getGsmCellLocation();
		return location == null ? -1 : location.getCid();
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** 网络运营商代码，如 "46000"：前3位为MCC，其后为MNC */
	private static String getNetworkOperator(Context context) {
		try {
			String operator = telephony(context).getNetworkOperator();
			return operator == null ? "" : operator;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getMcc(Context context) {
		String operator = getNetworkOperator(context);
		// Needs at least 5 characters, a 3-digit MCC plus an MNC of 2 or more digits; shorter or
		// empty values give 0. For "46000", substring(0, 3) is "460", which gives 460.
		return operator.length() < 5 ? 0 : Integer.parseInt(operator.substring(0, 3));
	}

	public static int getMnc(Context context) {
		String operator = getNetworkOperator(context);
		// Takes everything after the first three characters, so "46000" yields "00", parsed as 0,
		// and "310260" yields 260.
		return operator.length() < 5 ? 0 : Integer.parseInt(operator.substring(3));
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
