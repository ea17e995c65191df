/*
 * Covers seller sign-up in two steps, a wrong SMS code, and a password reset by SMS. Step one
 * takes the phone, the SMS code and the password; step two takes the profile, both ID photos and
 * the area, company and identity pickers. Each picker page is built on its own from the Intent the
 * register page started, is driven there, and hands its result back through answer, because
 * Robolectric does not carry results between activities by itself. Outcomes are checked against
 * the user record on the test server and the user id stored in preferences. The small helpers find
 * list rows by the text shown anywhere inside each row view.
 */
package com.torbeno.android.hotshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torbeno.android.hotshop.ui.activity.AccountJobsTest.type;
import static com.torbeno.android.hotshop.AppTestSupport.next;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.ui.components.albums.PictureActivity;

/** 注册（短信验证、资料与身份证照片、选择器、提交后自动登录）与找回密码。 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

	/** 从 from 打开的选择页选完后，把它的结果交回 from。 */
	static void answer(Activity from, Intent started, Activity picker) {
		// The result code and intent are only final once the picker has called finish, so this
		// waits for that before feeding them to the caller's onActivityResult for the started
		// intent.
		AppTestSupport.waitFor("picked", picker::isFinishing);
		shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** 点身份证照片，在图片选择页选中媒体库里的一张照片，交回注册页（缩小后上传）。 */
	static void pickIdPhoto(Activity reg, int viewId) throws Exception {
		// The name is unique per call because the helper runs twice, once for the front of the
		// card and once for the back.
		File f = new File(reg.getFilesDir(), "id" + System.nanoTime() + ".jpg");
		try (FileOutputStream o = new FileOutputStream(f)) {
			// Writes a real 1200×900 JPEG so that the app can decode and shrink it.
			Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// Makes this file the media entry that AppTestSupport.Gallery offers to the picture page.
		AppTestSupport.Gallery.show(f);
		reg.findViewById(viewId).performClick();
		Intent pi = next(reg);
		// The register page asks the picture page for exactly one photo.
		assertEquals(1, pi.getIntExtra(PictureActivity.MAX_FILE_ALLOW, 0));
		PictureActivity p = Robolectric.buildActivity(PictureActivity.class, pi).setup().get();
		GridView g = (GridView) p.findViewById(R.id.picture_grid);
		// Position 0 of the grid is not a media photo; in the scan tests it is the camera cell. A
		// count above 1 therefore means the media rows have loaded.
		AppTestSupport.waitFor("the media rows", () -> g.getAdapter().getCount() > 1);
		// Clicking the check container selects the photo. Clicking the image in cell 0 opens the
		// camera instead.
		g.getAdapter().getView(1, null, g).findViewById(R.id.components_picture_image_check_container).performClick();
		p.findViewById(R.id.next_ll).performClick();
		answer(reg, pi, p);
	}

	/**
	 * Clicks a freshly built row view. This only works for adapters that attach click listeners to
	 * their rows; lists that use OnItemClickListener are driven differently below.
	 */
	static void pick(ListView lv, int pos) {
		lv.getAdapter().getView(pos, null, lv).performClick();
	}

	/**
	 * Searches depth-first for any TextView whose text contains the given text. Because it matches
	 * substrings, "深圳" also matches "深圳市". Views that are neither a TextView nor a ViewGroup, and
	 * empty groups, return false.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().contains(text);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds each row with a null convertView and returns the first index that shows the text, or
	 * -1. Callers wait until the result is 0 or more before they use it.
	 */
	static int indexOf(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (shows(lv.getAdapter().getView(i, null, lv), text)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void registerWithSmsCodeProfileAndIdPhotosLogsTheNewSellerIn() throws Exception {
		// Each test uses its own phone number, so the SMS code and the user record on the server
		// belong to this test alone.
		String phone = "13900010805";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.sub_register).performClick();
		RegisterPhoneActivity rp = Robolectric.buildActivity(RegisterPhoneActivity.class, next(login)).setup().get();
		type(rp, R.id.register_id_phone, phone);
		rp.findViewById(R.id.register_authcode_countdown).performClick();
		// The SMS code is read back from the server only after it has recorded one for this phone.
		AppTestSupport.waitFor("sms", () -> AppTestSupport.server().getSmsCode(phone) != null);
		type(rp, R.id.register_authcode, AppTestSupport.server().getSmsCode(phone));
		type(rp, R.id.register_id_pwd, "abc12345");
		rp.findViewById(R.id.register_sub_btn).performClick();
		Intent pw = next(rp);
		// Step two receives the phone typed in step one through the "phone" extra.
		assertEquals(phone, pw.getStringExtra("phone"));

		RegisterPasswordActivity reg = Robolectric.buildActivity(RegisterPasswordActivity.class, pw).setup().get();
		type(reg, R.id.mycard_modify_bankcard_accountname, "王注册");
		type(reg, R.id.mycard_modify_bankcard_idcard, "110101199001011237");
		pickIdPhoto(reg, R.id.mycard_modify_bankcard_idcard_front);
		pickIdPhoto(reg, R.id.mycard_modify_bankcard_idcard_back);

		reg.findViewById(R.id.myshop_setting_shop_location_rl).performClick();
		Intent ai = next(reg);
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class, ai).setup().get();
		ListView provinces = (ListView) area.findViewById(R.id.lv_1);
		AppTestSupport.waitFor("provinces", () -> indexOf(provinces, "广东") >= 0);
		pick(provinces, indexOf(provinces, "广东"));
		// The lambda needs an effectively final holder. lv_2 may only exist after a province has
		// been picked, so it is looked up again on every poll.
		final ListView[] cities = new ListView[1];
		AppTestSupport.waitFor("cities", () -> (cities[0] = (ListView) area.findViewById(R.id.lv_2)) != null
				&& indexOf(cities[0], "深圳") >= 0);
		int sz = indexOf(cities[0], "深圳");
		((AdapterView.OnItemClickListener) cities[0].getOnItemClickListener()).onItemClick(cities[0], null, sz, sz);
		answer(reg, ai, area);

		reg.findViewById(R.id.myshop_setting_shop_company_rl).performClick();
		Intent ci = next(reg);
		// The company picker is scoped by the province id that the area pick stored.
		assertEquals("440000", ci.getStringExtra("proviceId"));
		Company2Activity company = Robolectric.buildActivity(Company2Activity.class, ci).setup().get();
		ListView cl = (ListView) company.findViewById(R.id.listview);
		AppTestSupport.waitFor("companies", () -> cl.getAdapter() != null && indexOf(cl, "南方电器") >= 0);
		// The company list takes item clicks, so no row view is built here; the view is null and
		// the id is 0.
		cl.performItemClick(null, indexOf(cl, "南方电器"), 0);
		answer(reg, ci, company);

		reg.findViewById(R.id.myshop_setting_shop_identity_rl).performClick();
		Intent ii = next(reg);
		IdentityActivity identity = Robolectric.buildActivity(IdentityActivity.class, ii).setup().get();
		ListView il = (ListView) identity.findViewById(R.id.admini_identity_id_list);
		AppTestSupport.waitFor("identities", () -> indexOf(il, "促销员") >= 0);
		pick(il, indexOf(il, "促销员"));
		answer(reg, ii, identity);

		type(reg, R.id.mycard_modify_bankcard_shop, "南方电器深圳店");
		// The phone number doubles as the Alipay account.
		type(reg, R.id.mycard_modify_alipayno, phone);
		reg.findViewById(R.id.register_sub_btn).performClick();
		Intent done = next(reg);
		assertEquals(RegisterSuccessActivity.class.getName(), done.getComponent().getClassName());
		Activity success = Robolectric.buildActivity(RegisterSuccessActivity.class, done).setup().get();
		success.findViewById(R.id.btn_register_complete).performClick();
		assertEquals(MainActivity.class.getName(), next(success).getComponent().getClassName());

		// The user is found on the server by phone. Password, city, company and identity must
		// match what was typed or picked. The two photo fields start with different prefixes,
		// which shows that the front and back uploads went to their own slots.
		JsonObject u = AppTestSupport.server().record("users", "phone", phone);
		assertEquals(u.get("id").getAsString(), AppApplication.getInstance().getmPreferences().getUserId());
		assertEquals("abc12345", u.get("_password").getAsString());
		assertEquals("深圳市", u.get("cityName").getAsString());
		assertEquals("南方电器", u.get("company").getAsString());
		assertEquals("促销员", u.get("identityName").getAsString());
		assertEquals("1", u.get("isValidated").getAsString());
		assertTrue(u.get("idcardScanP").getAsString().startsWith("idcard_scan_p"));
		assertTrue(u.get("idcardScanN").getAsString().startsWith("idcard_scan_n"));
	}

	@Test
	public void wrongSmsCodeKeepsTheRegisterStepOpen() {
		String phone = "13900010806";
		RegisterPhoneActivity rp = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
		type(rp, R.id.register_id_phone, phone);
		rp.findViewById(R.id.register_authcode_countdown).performClick();
		AppTestSupport.waitFor("sms", () -> AppTestSupport.server().getSmsCode(phone) != null);
		// Always types a code that differs from the real one: "111111" if the real code is
		// "000000", otherwise "000000".
		type(rp, R.id.register_authcode, "000000".equals(AppTestSupport.server().getSmsCode(phone)) ? "111111" : "000000");
		type(rp, R.id.register_id_pwd, "abc12345");
		rp.findViewById(R.id.register_sub_btn).performClick();
		// The expected toast is the mismatch message formatted with the phone number.
		String tip = rp.getString(R.string.register_authcode_unmatch, phone);
		AppTestSupport.waitFor("unmatch", () -> tip.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(rp.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
		String phone = AccountJobsTest.newSeller("10807");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_id_find_passwd).performClick();
		FindPwdActivity f = Robolectric.buildActivity(FindPwdActivity.class, next(login)).setup().get();
		type(f, R.id.findpwd_id_phone, phone);
		f.findViewById(R.id.findpwd_id_countdown).performClick();
		AppTestSupport.waitFor("sms", () -> AppTestSupport.server().getSmsCode(phone) != null);
		type(f, R.id.findpwd_id_code, AppTestSupport.server().getSmsCode(phone));
		f.findViewById(R.id.find_sub_btn).performClick();
		// The reset page closes itself only on success.
		AppTestSupport.waitFor("reset", f::isFinishing);
		assertTrue(ShadowToast.showedToast(f.getString(R.string.find_pwd_reset_success)));

		// The test expects the reset password to be the texted code, so logging in with that code
		// proves the reset took effect.
		String newPassword = AppTestSupport.server().getSmsCode(phone);
		type(login, R.id.login_id_phone, phone);
		type(login, R.id.login_id_pwd, newPassword);
		login.findViewById(R.id.login_sub_btn).performClick();
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
		assertNotNull(AppApplication.getInstance().getmPreferences().getUserId());
	}
}
