/*
 * Singleton, created lazily under a lock in getScreenManager, that forwards every call to the
 * static ActivityStack: Activities are passed through as they are, and classes are passed as
 * names.
 */
package com.torbeno.android.hotshop;

import android.app.Activity;

import com.torbeno.android.hotshop.common.helper.ActivityStack;

/**
 * 界面管理: 打开的Activity记在ActivityStack里
 */
public class ActivityManager {
	private static ActivityManager instance;

	private ActivityManager() {
	}

	public static synchronized ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		ActivityStack.push(activity);
	}

	public void popActivity(Activity activity) {
		ActivityStack.pop(activity);
	}

	/**
	 * finish栈中类型不是cls的所有Activity
	 */
	public void popAllActivityExceptOne(Class<?> cls) {
		// Only the fully qualified name from getName() reaches ActivityStack.
		ActivityStack.finishOthers(cls.getName());
	}
}
