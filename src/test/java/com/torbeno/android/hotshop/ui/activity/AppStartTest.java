package com.torbeno.android.hotshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.AppTestSupport;

/** 应用从清单的启动页开始：没有保存的登录时，闪屏之后是登录页。 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashLeadsToLoginWithoutSavedLogin() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		System.out.println("screen: " + splash.getClass().getSimpleName());
		final Intent[] next = new Intent[1];
		AppTestSupport.waitFor("the screen after splash", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

		Activity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
		System.out.println("screen: " + login.getClass().getSimpleName());
		assertNotNull(login.findViewById(R.id.login_id_phone));
	}
}
