/*
 * Exercises login and what it stores, using LoginActivity, SplashActivity and the AppTestSupport
 * helpers. A good login leads to MainActivity and survives a simulated process restart. A wrong
 * password leaves nothing saved, and a too-short password is refused before any request. A session
 * expired on the server sends the app back to login. The tests read and clear state in
 * AppApplication's preferences and in the BizCoreDataManager singleton.
 */
package com.torbeno.android.hotshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.torbeno.android.hotshop.AppTestSupport.next;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.ui.activity.main.income.BankListActivity;

/** 登录、带保存的登录重启、会话过期回到登录页。 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Test
	public void loginSavesTheLoginAndARestartGoesStraightToMain() {
		Intent main = AppTestSupport.login();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("10001", AppApplication.getInstance().getmPreferences().getUserId());

		// 进程重启：内存里的登录没了，应用从数据库恢复
		BizCoreDataManager.getInstance(app).setLogin(null);
		// Both the login and the user info are cleared before onCreate, so the name checked at the
		// end can only come from what the first login persisted.
		BizCoreDataManager.getInstance(app).setUserInfo(null);
		app.onCreate();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash screen must route to MainActivity on its own once onCreate has rebuilt the
		// login.
		Intent next = next(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("张晓明", BizCoreDataManager.getInstance(app).getUserInfo().getName());
	}

	@Test
	public void wrongPasswordShowsFailureAndSavesNothing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_id_phone)).setText(AppTestSupport.PHONE);
		((EditText) login.findViewById(R.id.login_id_pwd)).setText("654321");
		login.findViewById(R.id.login_sub_btn).performClick();
		String tip = login.getString(R.string.login_phone_pwd_failure);
		// The failure toast only appears once the login request answers, so the check goes to
		// waitFor as a condition rather than being asserted straight after the click.
		AppTestSupport.waitFor("failure toast", () -> tip.equals(ShadowToast.getTextOfLatestToast()));
		// No activity may be started and no user id may be saved after a rejected password.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(AppApplication.getInstance().getmPreferences().getUserId());
	}

	@Test
	public void shortPasswordIsRefusedBeforeAnyRequest() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_id_phone)).setText(AppTestSupport.PHONE);
		((EditText) login.findViewById(R.id.login_id_pwd)).setText("12345");
		login.findViewById(R.id.login_sub_btn).performClick();
		// This is asserted right after the click with no wait: a five-character password must be
		// rejected locally, so the toast is already showing.
		assertEquals(login.getString(R.string.login_pwd_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void expiredSessionReturnsToLogin() {
		AppTestSupport.login();
		AppTestSupport.server().expireSessions("10001");
		Application app = RuntimeEnvironment.getApplication();
		Intent i = new Intent(app, BankListActivity.class);
		Robolectric.buildActivity(BankListActivity.class, i).setup();
		final Intent[] next = new Intent[1];
		// getNextStartedActivity consumes intents, so each one is stored in the array for the
		// component check. An array is used because a lambda cannot assign a local. Intents for
		// other screens are skipped until LoginActivity turns up.
		AppTestSupport.waitFor("login screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
				&& LoginActivity.class.getName().equals(next[0].getComponent().getClassName()));
		// Expiry must wipe the saved user id and the in-memory user info, not just switch screens.
		assertNull(AppApplication.getInstance().getmPreferences().getUserId());
		assertNull(BizCoreDataManager.getInstance(app).getUserInfo());
		// 没有用户信息时从通知栏打开主页也不崩溃
		Robolectric.buildActivity(MainActivity.class).setup();
	}
}
