/*
 * Handles a need-login broadcast by wiping the stored session, including user, shop, income, saved
 * id, account and cookies, and then opening the login screen.
 */
package com.torbeno.android.hotshop.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.utils.LogUtil;

public class NeedLoginReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.d(">>>>> 需要登陆了。。。");

		AppApplication app = AppApplication.getInstance();
		// While a login is in progress, nothing is cleared, so the session being built survives.
		if (app.getIsLogining())
			return;

		// 清除本地登录信息后跳转到登录页
		BizCoreDataManager.getInstance(app).setUserInfo(null);
		BizCoreDataManager.getInstance(app).setShop(null);
		BizCoreDataManager.getInstance(app).setIncome(null);
		app.getmPreferences().setUserId(null);
		app.getmPreferences().storeAccount(null);
		app.getClient().clearCookie();

		// The receiver's Context need not be an Activity, and starting one from such a Context
		// requires this flag.
		IntentManager.goLoginActivity(context, Intent.FLAG_ACTIVITY_NEW_TASK,
				null);

	}
}
