/*
 * Robolectric tests drive the feedback screen and the screen-lock PIN screens through their views,
 * then check the toasts, the records on the server that AppTestSupport.server() gives, and the
 * stored lock key. feedback() opens FeedbackActivity with a type extra, fills its three fields and
 * presses the top-right nav button. enter() types PINs one at a time into a single field, and
 * next() takes the screen a given activity started and requires it to be
 * ScreenLockSettingActivity. The lock tests call AppTestSupport.login() first and compare the
 * stored key with the MD5 of the PIN they expect.
 */
package com.torbeno.android.hotshop.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.ui.activity.AccountActivity;
import com.torbeno.android.hotshop.ui.activity.LoginActivity;
import com.torbeno.android.hotshop.utils.MD5Utils;

/** 意见反馈与锁屏密码（两者都由宿主按 IntentManager 的方式打开）。 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenLockJobsTest {

	/**
	 * Returns the screen right after the press, so a caller can read the toast it raised or wait
	 * for it to finish; a null type leaves the FeedBackType extra null.
	 */
	static FeedbackActivity feedback(String type, String name, String contact, String content) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("FeedBackType", type);
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class, i).setup().get();
		((EditText) f.findViewById(R.id.setting_feedback_name)).setText(name);
		((EditText) f.findViewById(R.id.setting_feedback_contact)).setText(contact);
		((EditText) f.findViewById(R.id.setting_feedback_content)).setText(content);
		// This press is what submits; every test reads the outcome from the latest toast or from
		// isFinishing.
		f.findViewById(R.id.top_id_right_nav).performClick();
		return f;
	}

	@Test
	public void feedbackOfBothKindsReachesTheServer() {
		// Both kinds go through the same path, and the server is expected to store the type in
		// lower case, so "ERROR" is recorded as "error".
		for (String type : new String[] { "ERROR", "USE" }) {
			FeedbackActivity f = feedback(type, "张晓明", "13800138000", "扫码后闪退 " + type);
			// The send is asynchronous, so the success toast is only read once the screen has
			// finished.
			AppTestSupport.waitFor("sent", f::isFinishing);
			assertEquals(f.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
			// Each pass uses its own content, which also names the type, so the two passes can't
			// match each other's record.
			assertEquals(type.toLowerCase(), AppTestSupport.server().record("feedbacks", "content", "扫码后闪退 " + type).get("type").getAsString());
		}
	}

	@Test
	public void blankFieldsAreNamedInTheirOwnWords() {
		// Each failed check has its own message: an empty name gives feedback_name_tip.
		FeedbackActivity f = feedback("USE", "", "13800138000", "内容");
		assertEquals(f.getString(R.string.feedback_name_tip), ShadowToast.getTextOfLatestToast());
		// Content of a single space counts as blank and gives feedback_content_tip.
		f = feedback("USE", "张晓明", "13800138000", " ");
		assertEquals(f.getString(R.string.feedback_content_tip), ShadowToast.getTextOfLatestToast());
		// A rejected form leaves the screen open.
		assertFalse(f.isFinishing());
		// With no FeedBackType extra, every field is filled, yet the test expects feedback_failure
		// rather than a tip.
		f = feedback(null, "张晓明", "13800138000", "扫码后闪退");
		assertEquals(f.getString(R.string.feedback_failure), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Used to read and seed the stored screen-lock key, which the asserts compare with
	 * MD5Utils.md5 of a PIN.
	 */
	static SettingsPreferences prefs() {
		return new SettingsPreferences(RuntimeEnvironment.getApplication());
	}

	/** 打开管理页指向的锁屏密码页，依次输入各组四位密码，返回该页。 */
	static ScreenLockSettingActivity enter(Intent i, String... pins) {
		ScreenLockSettingActivity s = Robolectric.buildActivity(ScreenLockSettingActivity.class, i).setup().get();
		// Setting the text is the only input, with no button press, so a screen step must start
		// from the text alone.
		for (String pin : pins) {
			((EditText) s.findViewById(R.id.screenlock_passwd)).setText(pin);
			// The next PIN is typed only when the field has been cleared (the screen moved to its
			// next step) or the screen is finishing (the PIN flow is done), so a PIN is never
			// typed into a step that is still handling the last one.
			AppTestSupport.waitFor("next step", () -> ((EditText) s.findViewById(R.id.screenlock_passwd)).length() == 0 || s.isFinishing());
		}
		return s;
	}

	static Intent next(Activity a) {
		// Robolectric removes the intent from the queue it returns, so each call sees the next
		// screen started.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ScreenLockSettingActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void setChangeUseAndClearTheScreenLock() {
		// The lock screens are exercised for a logged-in user.
		AppTestSupport.login();
		ActivityController<ScreenLockManagerActivity> mc = Robolectric.buildActivity(ScreenLockManagerActivity.class).setup();
		ScreenLockManagerActivity m = mc.get();
		// Switching on with no key set asks for the PIN twice, and the key stored is the MD5 of
		// "1234".
		m.findViewById(R.id.passwd_switch_rb).performClick();
		assertEquals(true, enter(next(m), "1234", "1234").isFinishing());
		assertEquals(MD5Utils.md5("1234"), prefs().getScreenLockKey());

		// The manager is paused and resumed between steps, as happens when the user comes back to
		// it from the PIN screen.
		mc.pause().resume();
		m.findViewById(R.id.passwd_modify).performClick();
		// Changing the PIN takes the old one first, then the new one twice: 1234, 5678, 5678.
		assertEquals(true, enter(next(m), "1234", "5678", "5678").isFinishing());
		assertEquals(MD5Utils.md5("5678"), prefs().getScreenLockKey());

		// 应用退到后台再回来时要输入密码；确认一步相符不记错，第一次输错是第 1 次
		ActivityController<AccountActivity> ac = Robolectric.buildActivity(AccountActivity.class).setup();
		// Reporting the app's only process as IMPORTANCE_CACHED makes it look like it is in the
		// background while AccountActivity stops, so coming back is expected to start the lock
		// screen.
		ActivityManager am = (ActivityManager) m.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo(m.getPackageName(), 1, null);
		bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Collections.singletonList(bg));
		ac.pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper();
		// One wrong PIN gives the error tip with count 1 and leaves the screen open.
		ScreenLockSettingActivity lock = enter(next(ac.get()), "0000");
		assertEquals(m.getString(R.string.setting_screenlock_error_tip, 1), ((TextView) lock.findViewById(R.id.screenlock_error_tip)).getText().toString());
		((EditText) lock.findViewById(R.id.screenlock_passwd)).setText("5678");
		assertEquals(true, lock.isFinishing());

		mc.pause().resume();
		// Tapping the switch while a key is set is expected to start the PIN screen with action 2,
		// which turns the lock off; the default of -1 makes a missing extra fail the assert.
		m.findViewById(R.id.passwd_switch_rb).performClick();
		Intent off = next(m);
		assertEquals(2, off.getIntExtra(IntentManager.INTENT_SCREENLOCK_ACTION, -1));
		// One right PIN is enough to turn the lock off, and the stored key becomes null.
		enter(off, "5678");
		assertNull(prefs().getScreenLockKey());
	}

	@Test
	public void fiveWrongPinsOnTheLockScreenAskForANewLogin() {
		AppTestSupport.login();
		// Seeding the key directly lets ACTION_PROTECT be tested without first going through the
		// set-up screens.
		prefs().setScreenLockKey(MD5Utils.md5("1234"));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ScreenLockSettingActivity.class)
				.putExtra(IntentManager.INTENT_SCREENLOCK_ACTION, ScreenLockSettingActivity.ACTION_PROTECT);
		// Five wrong PINs finish the screen and clear the key.
		assertEquals(true, enter(i, "0000", "0000", "0000", "0000", "0000").isFinishing());
		assertNull(prefs().getScreenLockKey());
		// The one-element array lets the lambda keep the intent it found; any other started intent
		// is removed and skipped while the test waits for LoginActivity, which it looks for among
		// the application's started activities.
		final Intent[] next = new Intent[1];
		AppTestSupport.waitFor("login screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& LoginActivity.class.getName().equals(next[0].getComponent().getClassName()));
	}
}
