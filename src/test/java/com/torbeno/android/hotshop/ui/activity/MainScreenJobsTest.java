/*
 * Tests the home screen, MainActivity, after a login made by AppTestSupport. It covers the shop
 * card, the unread badge, location reporting, the WeChat follow links, session expiry and double
 * back to exit. startMain logs in and marks the first-visit guide as seen for that login id. It
 * then builds the activity from the intent login returned and waits until the WeChat label shows
 * the first request's data. openMain wraps startMain. text, shows and withText read a view by id
 * or search the view tree for a given text.
 */
package com.torbeno.android.hotshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;

/** 主页：店铺卡片、消息角标、定位上报、关注公众号、双击返回退出。 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	/** 登录后打开主页（新手指引已看过），跑完首个请求。 */
	static MainActivity openMain() {
		// Returns just the activity; a caller that needs the lifecycle controller calls startMain
		// instead.
		return startMain().get();
	}

	static ActivityController<MainActivity> startMain() {
		Intent next = AppTestSupport.login();
		Application app = RuntimeEnvironment.getApplication();
		// Setting the mask state to true for this login id makes MainActivity skip the guide;
		// aFirstVisitShowsTheGuideThenTheProfile sets false to reach the other branch.
		new SettingsPreferences(app).setIndexMaskState(BizCoreDataManager.getInstance(app).getLogin().getId(), true);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
		// The WeChat label's text is the sign that the first request has come back, so callers get
		// a screen whose data is already loaded.
		AppTestSupport.waitFor("check_login", () -> "维吧服务号".equals(text(c.get(), R.id.weChat1)));
		return c;
	}

	static String text(android.app.Activity a, int id) {
		// Starts from the decor view, so any view in the activity's window can be found.
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 页面上有没有显示这段文字的 TextView（如没有 id 的标题）。 */
	static boolean shows(android.app.Activity a, String s) {
		return withText(a.getWindow().getDecorView(), s) != null;
	}

	static View withText(View v, String s) {
		// The search is depth-first: a matching TextView is returned before its children are
		// looked at, and the first match in child order wins.
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof test sits in the loop condition, so a plain View runs zero iterations and
		// falls through to null.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			View found = withText(((android.view.ViewGroup) v).getChildAt(i), s);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void homeShowsShopCardBadgeAndReportsLocation() {
		MainActivity main = openMain();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("张晓明", text(main, R.id.myshop_name));
		assertEquals("维吧服务号", text(main, R.id.weChat1));
		assertEquals("微信支付", text(main, R.id.weChat2));
		assertEquals(R.drawable.head_icon_hover, shadowOf(((android.widget.ImageView) main.findViewById(R.id.widget_title_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, main.findViewById(R.id.myshop_shop_product_nogodayou_ll).getVisibility());
		// 两条未读的奖励政策：消息页签亮起角标，消息页显示数目
		AppTestSupport.waitFor("new_policy_num", () -> main.findViewById(R.id.main_tab_indicator_id_point).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.message_rl).performClick();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.content_viewpager)).getCurrentItem());
		// Advances the main looper clock by 600 ms so that work the message page posted with a
		// delay up to that has run before the count is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("2", text(main, R.id.new_policy_num_tv));

		// 百度定位替身从 Android 的定位服务拿到一次定位，external_param 把它报给服务器
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		// nanoTime % 1000 / 1000.0 gives a fraction, e.g. 437 becomes 0.437 and the longitude
		// 116.437, so the value waited for is unlikely to be on the server already.
		double lng = 116 + System.nanoTime() % 1000 / 1000.0;
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);
		// The stored _point is a JSON string, so String.valueOf keeps its quotes, in
		// longitude,latitude order: for 116.437 it must equal "116.437,39.9" with the quotes.
		AppTestSupport.waitFor("external_param", () -> ("\"" + lng + ",39.9\"").equals(
				String.valueOf(AppTestSupport.server().record("users", "phone", AppTestSupport.PHONE).get("_point"))));
	}

	@Test
	public void aFirstVisitShowsTheGuideThenTheProfile() {
		Intent next = AppTestSupport.login();
		Application app = RuntimeEnvironment.getApplication();
		new SettingsPreferences(app).setIndexMaskState(BizCoreDataManager.getInstance(app).getLogin().getId(), false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// With the guide not yet seen, MainActivity finishes itself during setup and starts
		// IndexGuideActivity instead.
		assertTrue(main.isFinishing());
		Intent guideIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(IndexGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		IndexGuideActivity guide = Robolectric.buildActivity(IndexGuideActivity.class, guideIntent).setup().get();
		guide.findViewById(R.id.guide_start_btn).performClick();
		// The guide's start button leads back to MainActivity; built from that intent, the home
		// now stays open and starts UserInfoActivity next.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
		assertFalse(home.isFinishing());
		assertEquals(UserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void followWeChatOpensTheLinkAndABlankLinkShowsTheTip() {
		MainActivity main = openMain();
		main.findViewById(R.id.weChat1).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("URL");
		// The expected link is the API URL with /app.php replaced by /page/wx_maiba, so it follows
		// whatever API address AppTestSupport uses.
		assertEquals(AppTestSupport.apiUrl().replace("/app.php", "/page/wx_maiba"), url);
		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		// The pay link is emptied on the server before a second home is opened, so the second
		// WeChat entry must show the follow tip and start nothing.
		AppTestSupport.server().put("wechat", "wx_pay_url", "");
		try {
			MainActivity again = openMain();
			again.findViewById(R.id.weChat2).performClick();
			assertNull(shadowOf(again).getNextStartedActivity());
			assertEquals("请先关注维吧服务号", ShadowToast.getTextOfLatestToast());
		} finally {
			// Runs in finally so that the server gets its pay link back even when an assertion
			// above fails.
			AppTestSupport.server().put("wechat", "wx_pay_url", "~/page/wx_pay");
		}
	}

	@Test
	public void anExpiredSessionClosesTheHomeOnTheNextCheck() {
		MainActivity main = openMain();
		AppTestSupport.server().expireSessions(BizCoreDataManager.getInstance(main).getLogin().getId());
		// This broadcast triggers the home's next login check; the server now rejects the session,
		// so the home finishes and toasts the expiry message.
		main.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION"));
		AppTestSupport.waitFor("check_login", main::isFinishing);
		assertEquals("登陆用户已过期，请重新登陆", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doubleBackWithinTwoSecondsLeaves() throws Exception {
		MainActivity main = openMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals(main.getString(R.string.double_press), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Sleeping 2.3 s, past the two-second window, makes the next press count as a first press
		// again, so only the third press finishes the activity.
		Thread.sleep(2300);
		main.dispatchKeyEvent(back);
		assertFalse("a press after 2 s starts over", main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}
}
