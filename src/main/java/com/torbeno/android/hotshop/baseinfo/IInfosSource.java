package com.torbeno.android.hotshop.baseinfo;

/**
 * 应用程序所依赖的基本信息统一接口(应用信息、手机信息)
 */
public interface IInfosSource {
	/**
	 * 返回手机基本相关信息
	 * 
	 * @return
	 */
	PhoneInfo getPhoneInfo();

	/**
	 * 返回应用程序基本相关信息
	 * 
	 * @return
	 */
	AppInfo getAppInfo();
}
