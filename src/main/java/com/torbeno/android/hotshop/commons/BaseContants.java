/*
 * Holds app-wide keys for location, push, payment, sharing and statistics services. Only the push
 * key is mutable: setBaiduPushKey overwrites it, so BAIDU_PUSH_API_KEY should be read after that
 * call rather than copied before it.
 */
package com.torbeno.android.hotshop.commons;

/**
 * 存放一些直接影响全局的常量
 */
public class BaseContants {

	/**
	 * 定位API KEY
	 */
	public static final String BAIDU_LOC_API_KEY = "YOUR_BAIDU_LOC_API_KEY";

	/**
	 * 百度推送API KEY
	 */
	private static final String BAIDU_TEST_ENV_PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";
	private static final String BAIDU_ONLINE_ENV_PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";
	public static String BAIDU_PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

	/**
	 * 设置推送key，参数不影响结果
	 * 
	 * @param releaseEnv
	 */
	public static final void setBaiduPushKey(int releaseEnv) {
		BAIDU_PUSH_API_KEY = BAIDU_TEST_ENV_PUSH_API_KEY;
	}

	/**
	 * 微信支付APPID
	 */
	public static final String WX_APPID = "YOUR_WX_APPID";
	/**
	 * ShareSDK appKey
	 */
	public static final String SHARED_SDK_APP_KEY = "YOUR_SHARESDK_APP_KEY";
	/**
	 * Tencent App Key
	 */
	public static final String QQ_SHARE_APPID = "YOUR_QQ_APPID";
	/**
	 * Tencent STAT App Key
	 */
	public static final String TENCENT_STAT_APP_KEY = "YOUR_TENCENT_STAT_APP_KEY";
}
