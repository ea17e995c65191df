/*
 * Creates PhoneInfo and AppInfo holders and runs their static init with the context. Each new
 * InfosSource reruns both inits, refreshing the shared static values.
 */
package com.torbeno.android.hotshop.baseinfo;

import android.content.Context;

/**
 * 应用程序所依赖的基本信息集中源(应用信息、手机信息)
 */
public final class InfosSource implements IInfosSource{
	private final PhoneInfo mPhoneInfo;
	private final AppInfo mAppInfo;
	public InfosSource(Context context){
		mPhoneInfo = new PhoneInfo();
		mAppInfo = new AppInfo();
		PhoneInfo.init(context);
		AppInfo.init(context);
	}
	
	@Override
	public PhoneInfo getPhoneInfo() {
		return mPhoneInfo;
	}
	
	@Override
	public AppInfo getAppInfo() {
		return mAppInfo;
	}
	
}
