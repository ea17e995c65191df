/*
 * Starts at SplashActivity with no saved login, follows its intent to LoginActivity, enters
 * AppTestSupport's account and opens MainActivity from the intent the login page started. The last
 * wait ends when the main screen's first replies have given the cached login a positive policy
 * count.
 */
package com.torbeno.android.hotshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;

/** 应用从清单的启动页开始：没有保存的登录时，闪屏之后是登录页；用种子账号登录后进入主页。 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashLeadsToLoginWithoutSavedLogin() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Each screen's class name is printed so the flow can be followed in the test output.
		System.out.println("screen: " + splash.getClass().getSimpleName());
		Intent toLogin = AppTestSupport.next(splash);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		System.out.println("screen: " + login.getClass().getSimpleName());
		assertNotNull(login.findViewById(R.id.login_id_phone));

		// 用种子账号登录，进入主页
		((EditText) login.findViewById(R.id.login_id_phone)).setText(AppTestSupport.PHONE);
		((EditText) login.findViewById(R.id.login_id_pwd)).setText(AppTestSupport.PASSWORD);
		// next(login) then returns the intent the login page started after this click.
		login.findViewById(R.id.login_sub_btn).performClick();
		Activity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.next(login)).setup().get();
		System.out.println("screen: " + main.getClass().getSimpleName());
		// 主页的首批请求已答完
		AppTestSupport.waitFor("the policy count", () -> BizCoreDataManager.getInstance(main).getLogin().getPromoters().getPolicyCount() > 0);
	}
}
