package com.torbeno.android.hotshop;

import org.robolectric.util.ReflectionHelpers;

import com.torbeno.android.hotshop.persistence.SettingsPreferences;

/**
 * Robolectric 以 "Test" + 应用类名 找到它并代替 AppApplication 启动：
 * 只在应用初始化前把 "ipadress" 设置指向本机的替身服务器。
 */
public class TestAppApplication extends AppApplication {

	@Override
	public void onCreate() {
		new SettingsPreferences(this).setIPAdress(AppTestSupport.apiUrl());
		// 新进程：不带上一个测试留在内存里的登录
		ReflectionHelpers.setStaticField(BizCoreDataManager.class, "instance", null);
		// 新进程：数据库帮助类不沿用上个测试已关闭目录里的库
		ReflectionHelpers.setStaticField(com.torbeno.android.hotshop.db.DaoFactory.class, "instance", null);
		com.j256.ormlite.android.apptools.OpenHelperManager.setHelper(null);
		ReflectionHelpers.setStaticField(com.j256.ormlite.android.apptools.OpenHelperManager.class, "instanceCount", 0);
		super.onCreate();
	}
}
