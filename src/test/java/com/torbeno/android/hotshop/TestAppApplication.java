/*
 * Test application that points the server address at the stub server and resets process-wide
 * singletons before the app's own onCreate runs. After every test it waits for outstanding
 * requests and callbacks to finish.
 */
package com.torbeno.android.hotshop;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import com.torbeno.android.hotshop.persistence.SettingsPreferences;

/**
 * Robolectric 以 "Test" + 应用类名 找到它并代替 AppApplication 启动：
 * 只在应用初始化前把 "ipadress" 设置指向本机的替身服务器。
 */
public class TestAppApplication extends AppApplication implements TestLifecycleApplication {

	@Override
	public void onCreate() {
		// Must run before super.onCreate so that app start-up already reads the stub server URL.
		new SettingsPreferences(this).setIPAdress(AppTestSupport.apiUrl());
		// 新进程：不带上一个测试留在内存里的登录
		ReflectionHelpers.setStaticField(BizCoreDataManager.class, "instance", null);
		// 新进程：数据库帮助类不沿用上个测试已关闭目录里的库
		ReflectionHelpers.setStaticField(com.torbeno.android.hotshop.db.DaoFactory.class, "instance", null);
		// Clearing the helper and zeroing instanceCount makes the next OpenHelperManager use build
		// a new helper.
		com.j256.ormlite.android.apptools.OpenHelperManager.setHelper(null);
		ReflectionHelpers.setStaticField(com.j256.ormlite.android.apptools.OpenHelperManager.class, "instanceCount", 0);
		super.onCreate();
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	/** 测试结束前等它发出的请求都答完、回调都跑完，免得落到下一个测试里。 */
	@Override
	public void afterTest(Method method) {
		try {
			AppTestSupport.settle();
		} catch (Throwable e) {
			// Failures are only printed, so settling never changes a test's outcome.
			System.out.println("after " + method.getName() + ": " + e);
		}
	}
}
