/*
 * Runs the account flows against the server that AppTestSupport provides. The flows are a new
 * seller's first launch through the guide into the profile screen and its save, the product guide,
 * the account page with logout, and password change with a wrong old password, a right one and an
 * expired session. Each test logs in through AppTestSupport and builds every screen from the
 * intent the previous screen started, read with next. It then checks screens, toasts, stored
 * preferences and the server's records. newSeller seeds a user whose store and payment account are
 * empty, so the profile save has fields to fill.
 */
package com.torbeno.android.hotshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torbeno.android.hotshop.AppTestSupport.next;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.ShadowManagedDialogActivity;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;

/** 账户：首次指引与个人资料、查看账户与退出、修改密码。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class AccountJobsTest {

	/** 服务器上新建一个卖家（资料缺店面和支付宝），返回其手机号。 */
	static String newSeller(String id) {
		// Appending the id to a fixed prefix gives each seller its own phone, which is what the
		// tests pass to AppTestSupport.login. Each test uses its own id (10801, 10802, 10803), so
		// the phones differ.
		String phone = "139000" + id;
		// The record starts with password 123456, empty store and alipayNo, isValidated 0 and
		// policyCount 0, and the tests below rely on each of these starting values.
		AppTestSupport.server().add("users", "{\"id\":\"" + id + "\",\"_password\":\"123456\",\"phone\":\"" + phone
				+ "\",\"name\":\"李新\",\"idCardNum\":\"110101199001011237\",\"email\":\"\",\"recomCode\":\"\",\"province\":\"110000\","
				+ "\"provinceName\":\"北京市\",\"city\":\"110100\",\"cityName\":\"北京市\",\"area\":\"\",\"identity\":\"2\",\"identityName\":\"店员\","
				+ "\"companyId\":\"2\",\"company\":\"云帆通讯\",\"store\":\"\",\"bank\":\"\",\"bankAccount\":\"\",\"alipayNo\":\"\","
				+ "\"idcardScanP\":\"idcard_scan_p_1.png\",\"idcardScanN\":\"idcard_scan_n_1.png\",\"allow\":\"1\",\"isValidated\":\"0\","
				+ "\"enableGodayou\":\"1\",\"policyCount\":0,\"auditTime\":\"\",\"tmpAuditTime\":\"\",\"wxMaiba\":\"0\",\"wxPay\":\"0\"}");
		return phone;
	}

	/**
	 * Casts to EditText, so an id belonging to any other view type fails with ClassCastException.
	 */
	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Presses OK on the most recent dialog, which must be the app's confirm dialog because the
	 * button is looked up by its id.
	 */
	static void clickOk() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_btn_ok).performClick();
	}

	@Test
	public void firstRunGuideLeadsToProfileWhichSaves() {
		// For this new seller, MainActivity's first started intent is the index guide rather than
		// normal content.
		Intent main = AppTestSupport.login(newSeller("10801"));
		Activity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Intent guide = next(m);
		assertEquals(IndexGuideActivity.class.getName(), guide.getComponent().getClassName());
		IndexGuideActivity g = Robolectric.buildActivity(IndexGuideActivity.class, guide).setup().get();
		((android.support.v4.view.ViewPager) g.findViewById(R.id.guide_index_viewpager)).setCurrentItem(1);
		// The pager is moved to the second page first. Tapping start then relaunches MainActivity,
		// whose next intent is the profile screen.
		g.findViewById(R.id.guide_start_btn).performClick();
		Activity m2 = Robolectric.buildActivity(MainActivity.class, next(g)).setup().get();
		Intent info = next(m2);
		assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());

		UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class, info).setup().get();
		// Waits until the company field shows the seeded company, which shows the profile answer
		// has arrived and been bound.
		AppTestSupport.waitFor("profile", () -> "云帆通讯".equals(((TextView) u.findViewById(R.id.mycard_modify_bankcard_company)).getText().toString()));
		// 地区选择页在转动手机后重建，仍列出所在省份的城市
		u.findViewById(R.id.myshop_setting_shop_location_rl).performClick();
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class, next(u)).setup().recreate().get();
		// lv_2 is checked for null before its count, so the wait keeps polling until the second
		// list exists.
		AppTestSupport.waitFor("the province's cities", () -> area.findViewById(R.id.lv_2) != null
				&& ((ListView) area.findViewById(R.id.lv_2)).getAdapter().getCount() > 0);
		// 身份证照片从替身服务器的 /pic/ 取
		String uri = AppTestSupport.apiUrl().replace("/app.php", "/pic/idcard_scan_p_1.png");
		// Polls ImageLoader's memory cache for that URI, so this passes only once the photo has
		// been fetched and decoded.
		AppTestSupport.waitFor("id photo", () -> !MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache()).isEmpty());
		// Fills the two fields the seeded seller left empty before submitting.
		type(u, R.id.mycard_modify_bankcard_shop, "云帆通讯海淀店");
		type(u, R.id.mycard_modify_alipayno, "13900010801");
		u.findViewById(R.id.register_sub_btn).performClick();
		// The screen finishing marks a successful save. The toast, the server record and the
		// cached user info are checked after it.
		AppTestSupport.waitFor("saved", u::isFinishing);
		assertEquals(u.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertEquals("云帆通讯海淀店", AppTestSupport.server().record("users", "id", "10801").get("store").getAsString());
		// isValidated was seeded as 0, so a 1 here comes from the save updating the cached user
		// info.
		assertEquals("1", BizCoreDataManager.getInstance(u).getUserInfo().getIsValidated());
		// policyCount was seeded as 0, so this waits until a later server answer has reached the
		// cached login.
		AppTestSupport.waitFor("main's first answers", () -> BizCoreDataManager.getInstance(u).getLogin().getPromoters().getPolicyCount() > 0);
	}

	@Test
	public void productGuideSetsItsMaskAndOpensBrands() {
		// login() without a phone logs in the default account.
		AppTestSupport.login();
		ProductGuideActivity g = Robolectric.buildActivity(ProductGuideActivity.class).setup().get();
		((android.support.v4.view.ViewPager) g.findViewById(R.id.guide_product_viewpager)).setCurrentItem(2);
		// Start is tapped on the third page. It opens the brand list and records the product mask
		// as shown for user 10001.
		g.findViewById(R.id.guide_start_btn).performClick();
		assertEquals(BrandActivity.class.getName(), next(g).getComponent().getClassName());
		assertTrue(new SettingsPreferences(g).getProductMaskState("10001"));
	}

	@Test
	public void accountShowsThePhoneAndLogoutReturnsToLogin() {
		AppTestSupport.login();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s.findViewById(R.id.setting_account_btn).performClick();
		AccountActivity a = Robolectric.buildActivity(AccountActivity.class, next(s)).setup().get();
		// The account page shows the logged-in phone with its middle four digits replaced by
		// stars.
		assertEquals("138****8000", ((TextView) a.findViewById(R.id.account_tv)).getText().toString());
		a.findViewById(R.id.account_exit).performClick();
		// Logout asks for confirmation first, and clickOk accepts it.
		clickOk();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		// Logging out clears both the stored user id and the in-memory login.
		assertNull(AppApplication.getInstance().getmPreferences().getUserId());
		assertNull(BizCoreDataManager.getInstance(a).getLogin());
	}

	@Test
	public void changePasswordThenTheNewOneLogsIn() {
		String phone = newSeller("10802");
		AppTestSupport.login(phone);
		AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
		a.findViewById(R.id.account_modify_pwd).performClick();
		ModifyPwdActivity p = Robolectric.buildActivity(ModifyPwdActivity.class, next(a)).setup().get();
		// 111111 does not match the seeded 123456, so the change is refused and the screen must
		// stay open.
		type(p, R.id.modify_oldpwd_et, "111111");
		type(p, R.id.modify_pwd_newpwd_et, "654321");
		p.findViewById(R.id.mobify_sub_btn).performClick();
		// String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
		// throwing.
		AppTestSupport.waitFor("wrong old password", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("原密码错误"));
		assertFalse(p.isFinishing());

		// Both fields are typed again before the second submit, this time with the right old
		// password.
		type(p, R.id.modify_oldpwd_et, "123456");
		type(p, R.id.modify_pwd_newpwd_et, "654321");
		p.findViewById(R.id.mobify_sub_btn).performClick();
		AppTestSupport.waitFor("changed", p::isFinishing);
		// The new password is read back from the server record found by phone.
		assertEquals("654321", AppTestSupport.server().record("users", "phone", phone).get("_password").getAsString());
	}

	@Test
	public void changePasswordWithAnExpiredSessionReturnsToLogin() {
		AppTestSupport.login(newSeller("10803"));
		// Expiring the seller's sessions on the server makes the next authenticated request fail.
		AppTestSupport.server().expireSessions("10803");
		ModifyPwdActivity p = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		type(p, R.id.modify_oldpwd_et, "123456");
		type(p, R.id.modify_pwd_newpwd_et, "654321");
		p.findViewById(R.id.mobify_sub_btn).performClick();
		// Right after the click, the next started activity must be the login screen, and the
		// cached login must be cleared.
		assertEquals(LoginActivity.class.getName(), next(p).getComponent().getClassName());
		assertNull(BizCoreDataManager.getInstance(RuntimeEnvironment.getApplication()).getLogin());
	}
}
