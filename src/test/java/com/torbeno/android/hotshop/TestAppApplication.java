package com.torbeno.android.hotshop;

import com.torbeno.android.hotshop.persistence.SettingsPreferences;

/**
 * Robolectric 以 "Test" + 应用类名 找到它并代替 AppApplication 启动：
 * 只在应用初始化前把 "ipadress" 设置指向本机的替身服务器。
 */
public class TestAppApplication extends AppApplication {

	@Override
	public void onCreate() {
		new SettingsPreferences(this).setIPAdress(AppTestSupport.apiUrl());
		super.onCreate();
	}
}
