/*
 * Drives the settings screen under Robolectric against the test server from AppTestSupport. The
 * update tests add a newer release record, find the confirm dialog by its description text, and
 * remove the record in finally so later tests see no update. The other tests click one settings
 * row each and then check the started intent, the dialog, or what is left on disk and in
 * preferences. ShadowDialog keeps every dialog shown during a test, so a caller that has already
 * seen one matching dialog passes a count to skip past it.
 */
package com.torbeno.android.hotshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torbeno.android.hotshop.AppTestSupport.next;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.ShadowManagedDialogActivity;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.ui.activity.help.AboutUsActivity;

/** 设置：检查更新并下载安装包、清除缓存、关于/帮助/条款、手机信息、分享应用。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class SettingJobsTest {

	/**
	 * Release record with clientVersion 2. The update tests expect the app to treat it as newer.
	 * Its msg text is what confirm() searches for, and the downloaded file name must end in
	 * ".2.apk".
	 */
	static final String NEWER = "{\"clientVersion\":2,\"name\":\"1.1\",\"msg\":\"修复若干问题\",\"forceUpdate\":0,\"_file\":\"saleschampion-1.apk\"}";

	/** 等到弹出显示这段文字的确认框（只看第 since 个以后弹出的）。 */
	static Dialog confirm(String text, int since) {
		// A one-slot array lets the lambda hand the match back out, because a lambda may capture
		// only effectively final locals.
		final Dialog[] found = new Dialog[1];
		AppTestSupport.waitFor("dialog " + text, () -> {
			java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
			// subList(since, size) skips the dialogs shown before the caller's mark. A later match
			// overwrites an earlier one, so the newest showing match is returned.
			for (Dialog d : shown.subList(since, shown.size())) {
				TextView desc = (TextView) d.findViewById(R.id.confirm_dialog_desc);
				if (d.isShowing() && desc != null && desc.getText().toString().contains(text)) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Uses 0 as the mark, so every dialog shown in the test so far counts.
	 */
	static Dialog confirm(String text) {
		return confirm(text, 0);
	}

	@Test
	public void versionRowOffersTheNewerApkWhichDownloadsAndIsInstalled() {
		AppTestSupport.login();
		AppTestSupport.server().add("releases", NEWER);
		try {
			SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
			s.findViewById(R.id.setting_version_btn).performClick();
			// OK on the update dialog starts the download. next(s) then takes the next started
			// intent, which must be the install VIEW intent.
			confirm("修复若干问题").findViewById(R.id.confirm_dialog_btn_ok).performClick();
			Intent install = next(s);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			File apk = new File(install.getData().getPath());
			assertTrue(apk.getName().endsWith(".2.apk"));
			// A non-empty file shows the download completed before the install intent was sent.
			assertTrue(apk.length() > 0); // 安装前已按 md5 校验
		} finally {
			// Removes the added release by clientVersion, so other tests that run after this one
			// are not offered an update.
			AppTestSupport.server().remove("releases", "clientVersion", "2");
		}
	}

	@Test
	public void loginAndMainOfferTheUpdateOnTheirOwn() {
		AppTestSupport.server().add("releases", NEWER);
		try {
			Robolectric.buildActivity(LoginActivity.class).setup();
			// The login screen offers the update on its own when it starts. Cancelling leaves that
			// dialog in the shown list, which the main-screen check must then skip.
			confirm("修复若干问题").findViewById(R.id.confirm_dialog_btn_cancel).performClick();
			AppTestSupport.login();
			// Sets mask flag "10001" before MainActivity opens. This is the same flag the
			// clear-cache test expects to be reset.
			new SettingsPreferences(RuntimeEnvironment.getApplication()).setIndexMaskState("10001", true);
			// Records how many dialogs exist now, so confirm only accepts a dialog that
			// MainActivity shows.
			int since = ShadowDialog.getShownDialogs().size();
			Robolectric.buildActivity(MainActivity.class).setup(); // 如闪屏带着保存的登录打开主页
			confirm("修复若干问题", since);
			// Also checks that main's first loads arrived, by waiting until the login's promoter
			// policy count is above zero.
			AppTestSupport.waitFor("main's first answers", () -> BizCoreDataManager.getInstance(RuntimeEnvironment.getApplication()).getLogin().getPromoters().getPolicyCount() > 0);
		} finally {
			AppTestSupport.server().remove("releases", "clientVersion", "2");
		}
	}

	@Test
	public void failedCheckStillAnswersTheVersionRow() {
		AppTestSupport.login();
		String api = AConstants.API_URL;
		// Points the static API URL at port 1 on the loopback address, so the version request
		// cannot reach the server. The row must still answer with the up-to-date dialog.
		AConstants.API_URL = "http://127.0.0.1:1/app.php";
		try {
			SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
			s.findViewById(R.id.setting_version_btn).performClick();
			confirm("该版本已经是最新版本");
		} finally {
			// Restores the static URL even if the wait fails, so the other tests keep the real
			// server.
			AConstants.API_URL = api;
		}
	}

	@Test
	public void clearCacheEmptiesTheFoldersAndResetsTheGuides() throws Exception {
		AppTestSupport.login();
		// A 4096-byte file in the image cache folder should make the size label read "4kb" (4096 /
		// 1024).
		File img = new File(Environment.getExternalStorageDirectory(), "com.garvetor.saleschampion/image/a.jpg");
		img.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(img)) {
			o.write(new byte[4096]);
		}
		SettingsPreferences prefs = new SettingsPreferences(RuntimeEnvironment.getApplication());
		prefs.setIndexMaskState("10001", true);
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// setup() has already run create, start and resume, so the cache size label is filled
		// before it is read.
		assertEquals("4kb", ((TextView) s.findViewById(R.id.setting_cache_name)).getText().toString());
		s.findViewById(R.id.setting_cache_clear).performClick();
		confirm("确定清除缓存").findViewById(R.id.confirm_dialog_btn_ok).performClick();
		assertFalse(img.exists());
		assertEquals("0kb", ((TextView) s.findViewById(R.id.setting_cache_name)).getText().toString());
		// Clearing the cache must also reset the guide mask flag that was set before the screen
		// opened.
		assertFalse(prefs.getIndexMaskState("10001"));
	}

	@Test
	public void aboutHelpTermsAndPhonePagesOpen() {
		AppTestSupport.login();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s.findViewById(R.id.setting_about_btn).performClick();
		// Robolectric only records started activities, so the about screen is built from the
		// intent that the settings screen recorded.
		Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals("版本号1.0", ((TextView) about.findViewById(R.id.about_text)).getText().toString());

		s.findViewById(R.id.setting_help_btn).performClick();
		Intent help = shadowOf(s).getNextStartedActivity();
		// Help and terms both open WebActivity, passing the address of a bundled asset in the
		// "URL" extra.
		assertEquals("file:///android_asset/help.html", help.getStringExtra("URL"));
		WebActivity w = Robolectric.buildActivity(WebActivity.class, help).setup().get();
		// Checks that the web view actually loaded the passed URL, not only that the extra was
		// sent.
		assertEquals("file:///android_asset/help.html", shadowOf((android.webkit.WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
		s.findViewById(R.id.setting_copyright_btn).performClick();
		assertEquals("file:///android_asset/release_term.html", shadowOf(s).getNextStartedActivity().getStringExtra("URL"));

		s.findViewById(R.id.setting_phone_btn).performClick();
		PhoneInformationActivity p = Robolectric.buildActivity(PhoneInformationActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		// The phone info is filled in asynchronously, so the test waits until the model text is
		// not empty.
		AppTestSupport.waitFor("phone info", () -> !((TextView) p.findViewById(R.id.phoneModel)).getText().toString().isEmpty());
	}

	@Test
	public void shareTheAppHandsTheLinkToTheShareStandIn() {
		AppTestSupport.login();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s.findViewById(R.id.setting_share_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_webchat_session_btn).performClick();
		Intent send = next(s);
		// Other intents may be started before the share intent. They are skipped until the first
		// ACTION_SEND.
		while (!Intent.ACTION_SEND.equals(send.getAction())) {
			send = next(s);
		}
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/app/"));
	}
}
