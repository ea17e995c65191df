/*
 * Reads device, screen, SIM, cell and network-address values from SystemServiceManager into static
 * fields when init runs, then logs them. Every getter returns its stored field, so values are zero
 * or null until init has run. init does not fill the two network type fields, which change only
 * through their setters. The operator code is not read directly: init derives it from the mobile
 * network code with a switch.
 */
package com.torbeno.android.hotshop.baseinfo;

import android.content.Context;
import android.util.Log;

import com.torbeno.android.hotshop.common.helper.SystemServiceManager;

/**
 * 该类是手机使用的信息，包括型号、品牌、分辨率等手机的外部存在信息
 */
public final class PhoneInfo {
	private final static String TAG = PhoneInfo.class.getSimpleName();

	// 品牌制造商.
	private static String manufacturer;
	// 品牌
	private static String brand;
	// 品牌型号值.
	private static String model;
	// 基线的版本信息.
	private static String osVersion;
	// 设备的唯一标识.
	private static String androidId;
	// ram大小
	private static int ramSize;
	// 内存rom大小
	private static int romSize;
	// android sdk版本号
	private static int sdk;
	// 屏幕宽度.
	private static int width;
	// 屏幕高度.
	private static int height;
	// 设备屏幕的密度逻辑的密度.
	private static byte density;

	// IMEI（唯一串号）
	private static String imei;
	// IMSI(international mobile subscriber identity, 国际移动用户识别码)
	private static String imsi;
	// 位置区域码
	private static int lac;
	// 基站编号
	private static int cellId;
	// 移动网络号码
	private static String mnc;
	// 移动国家代码
	private static String mcc;
	// mac地址
	private static String mac;
	// 手机运营商 CMCC = 0x00; CUCC = 0x01; CTCC = 0x02;
	private static int operator;
	// 网络粗类型 2G、3G、无、WIFI
	private static int networkCoarseType;
	// 网络细类型 TD-SCDMA
	private static int networkFineType;

	/**
	 * 初始化手机信息
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		Log.i(TAG, TAG + "::init()");
		manufacturer = SystemServiceManager.getManufacturer();
		brand =  SystemServiceManager.getBrand();
		model =  SystemServiceManager.getModel();
		// The release string is appended with no space, so a release of 10 gives Android10.
		osVersion = "Android" +  SystemServiceManager.getRelease();
		androidId =  SystemServiceManager.getAndroidId(context);
		ramSize =  SystemServiceManager.getRamSize(context);
		romSize =  SystemServiceManager.getMemSize(context);
		sdk =  SystemServiceManager.getSdk();

		width =  SystemServiceManager.getWidthPixels(context);
		height =  SystemServiceManager.getHeightPixels(context);
		// The cast keeps only the low eight bits, so only values from -128 to 127 pass through
		// unchanged.
		density = (byte) SystemServiceManager.getDensity(context);

		imei =  SystemServiceManager.getIMEI(context);
		imsi =  SystemServiceManager.getIMSI(context);
		lac =  SystemServiceManager.getLac();
		cellId =  SystemServiceManager.getCellId();
		mac =  SystemServiceManager.getMacAddress(context);

		int _mcc =  SystemServiceManager.getMcc(context);
		int _mnc =  SystemServiceManager.getMnc(context);
		// mcc and mnc are kept as plain decimal strings of the returned ints, so 5 becomes "5"
		// with no leading zero.
		mcc = Integer.toString(_mcc);
		mnc = Integer.toString(_mnc);

		// mnc values 0, 2 and 7 map to operator 0, 1 maps to 1 and 3 maps to 2. Every other value
		// also gives 0, so mnc 3 gives 2 while mnc 5 gives 0.
		switch (_mnc) {
		case 0x00:// CMCC
		case 0x02:
		case 0x07:
			operator = 0;
			break;
		case 0x01:// CUCC
			operator = 1;
			break;
		case 0x03:// CTCC
			operator = 2;
			break;
		default:
			operator = 0;
			break;
		}

		Log.i(TAG, println());

	}

	/**
	 * Builds the multi-line log text for init. The operator line adds a fixed legend after the
	 * code.
	 */
	private static String println() {
		StringBuilder sb = new StringBuilder();
		sb.append("manufacturer=").append(manufacturer);
		sb.append("\nbrand=").append(brand);
		sb.append("\nmodel=").append(model);
		sb.append("\nosVersion=").append(osVersion);
		sb.append("\nandroidId=").append(androidId);

		sb.append("\ndensity=").append(density);
		sb.append("\nheight=").append(height);
		sb.append("\nwidth=").append(width);

		sb.append("\nimsi=").append(imsi);
		sb.append("\nimei=").append(imei);
		sb.append("\nmac=").append(mac);

		sb.append("\ncellId=").append(cellId);
		sb.append("\nlac=").append(lac);
		sb.append("\nmnc=").append(mnc);
		sb.append("\nmcc=").append(mcc);

		sb.append("\nramSize=").append(ramSize);
		sb.append("\nromSize=").append(romSize);
		sb.append("\nsdk=").append(sdk);
		sb.append("\noperator=").append(operator).append("(CMCC: 00,02,07, ChinaUniCom:01, ChinaTelCom:03)");
		return sb.toString();
	}

	/**
	 * 返回手机品牌
	 * 
	 * @return
	 */
	public static String getBrand() {
		return brand;
	}

	/**
	 * 返回手机品牌型号值
	 * 
	 * @return
	 */
	public static String getModel() {
		return model;
	}

	/**
	 * 返回基线的版本信息
	 * 
	 * @return
	 */
	public static String getOsVersion() {
		return osVersion;
	}

	/**
	 * 返回设备的唯一标识
	 * 
	 * @return
	 */
	public static String getAndroidId() {
		return androidId;
	}

	/**
	 * 返回手机ram大小
	 * 
	 * @return
	 */
	public static int getRamSize() {
		return ramSize;
	}

	/**
	 * 返回手机rom大小
	 * 
	 * @return
	 */
	public static int getRomSize() {
		return romSize;
	}

	/**
	 * 返回android sdk版本号
	 * 
	 * @return
	 */
	public static int getSdk() {
		return sdk;
	}

	/**
	 * 返回屏幕宽度
	 * 
	 * @return
	 */
	public static int getWidth() {
		return width;
	}

	/**
	 * 返回屏幕高度
	 * 
	 * @return
	 */
	public static int getHeight() {
		return height;
	}

	/**
	 * 返回设备屏幕的密度逻辑的密度.
	 * 
	 * @return
	 */
	public static byte getDensity() {
		return density;
	}

	/**
	 * Return the IMEI.
	 * 
	 * @return the IMEI
	 */
	public static String getImei() {
		return imei;
	}

	/**
	 * 返回IMSI
	 * 
	 * @return
	 */
	public static String getImsi() {
		return imsi;
	}

	public static int getLac() {
		return lac;
	}

	public static int getCellId() {
		return cellId;
	}

	public static String getMnc() {
		return mnc;
	}

	public static String getMcc() {
		return mcc;

	}

	/**
	 * 返回mac地址
	 * 
	 * @return
	 */
	public static String getMac() {
		return mac;
	}

	/**
	 * 返回手机运营商 CMCC = 0x00; CUCC = 0x01; CTCC = 0x02;
	 * 
	 * @return
	 */
	public static int getOperator() {
		return operator;
	}

	/**
	 * 返回设备的网络粗类型
	 * 
	 * @return
	 */
	public static int getNetworkCoarseType() {
		// Stays 0 until setNetworkCoarseType is called, because init never sets it.
		return networkCoarseType;
	}

	/**
	 * 设置设备的网络粗类型
	 * 
	 * @param networkType
	 */
	public static void setNetworkCoarseType(int networkType) {
		// The field is static, so this value replaces the one every caller reads. The same holds
		// for setNetworkFineType.
		PhoneInfo.networkCoarseType = networkType;
	}

	/**
	 * 返回设备的网络细类型
	 * 
	 * @return
	 */
	public static int getNetworkFineType() {
		return networkFineType;
	}

	/**
	 * 设置设备的网络细类型
	 * 
	 * @param networkFineType
	 */
	public static void setNetworkFineType(int networkFineType) {
		PhoneInfo.networkFineType = networkFineType;
	}

}
