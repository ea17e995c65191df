/*
 * Robolectric tests for the shop settings screen and the screens it opens: text fields, region,
 * icon, danbao, postage rules and commission rates. Tests move between screens with next, which
 * yields the child activity of the given class, nav, which submits the current screen, and back,
 * which returns from child to parent. A child that refuses input stays open, and tests detect this
 * through isFinishing. Outcomes are checked on both sides: the shop cached in BizCoreDataManager
 * and the records read from AppTestSupport.server(). Several tests replace the cached shop through
 * Gson before building a screen, so that screen starts from the replaced state.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import static com.torbeno.android.hotshop.AppTestSupport.back;
import static com.torbeno.android.hotshop.AppTestSupport.jpeg;
import static com.torbeno.android.hotshop.AppTestSupport.nav;
import static com.torbeno.android.hotshop.AppTestSupport.next;
import static com.torbeno.android.hotshop.AppTestSupport.picked;
import static com.torbeno.android.hotshop.AppTestSupport.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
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
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.ShadowManagedDialogActivity;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.ui.activity.ShopAreaActivity;
import com.torbeno.android.hotshop.ui.activity.AreaActivity;
import com.torbeno.android.hotshop.ui.activity.CEditTextActivity;

/** 店铺设置：名称等文字、地区、图标、担保、邮费、佣金。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class ShopSettingJobsTest {

	/**
	 * Shop logged in before each test; its id keys the server record read by serverShop.
	 */
	private ShopVO shop;

	@Before
	public void logIn() {
		shop = AppTestSupport.loginWithShop();
	}

	/**
	 * Reads the shop record again on every call, so a value read before an action can be compared
	 * with one read after it.
	 */
	JsonObject serverShop() {
		return AppTestSupport.server().record("shops", "id", shop.getId());
	}

	/**
	 * Clicks OK on the most recent dialog; a confirm dialog must already be showing, because
	 * getLatestDialog is used without a null check.
	 */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_btn_ok).performClick();
	}

	/**
	 * Builds a new, fully set-up ShopSettingActivity each time it is called.
	 */
	private ShopSettingActivity setting() {
		return Robolectric.buildActivity(ShopSettingActivity.class).setup().get();
	}

	/**
	 * Opens the text editor for the given row, types text and submits it with nav. An accepted
	 * edit finishes the editor, and back then returns to the settings screen. A refused edit
	 * leaves the editor open and skips back. The editor is returned so callers can tell which of
	 * the two happened.
	 */
	private CEditTextActivity edit(ShopSettingActivity setting, int row, String text) {
		setting.findViewById(row).performClick();
		CEditTextActivity edit = next(setting, CEditTextActivity.class);
		((EditText) edit.findViewById(R.id.common_edittext_et)).setText(text);
		nav(edit);
		if (edit.isFinishing()) {
			back(setting, edit);
		}
		return edit;
	}

	@Test
	public void shopNameIsEditedAndSaved() {
		ShopSettingActivity setting = setting();
		edit(setting, R.id.myshop_setting_shop_name_rl, "新的店名");
		// The new name appears on the settings screen only after the save comes back, so the wait
		// comes before the server is read.
		AppTestSupport.waitFor("the name shown", () -> "新的店名".equals(((TextView) setting.findViewById(R.id.myshop_setting_shopname_tv)).getText().toString()));
		assertEquals("新的店名", serverShop().get("name").getAsString());
	}

	@Test
	public void bulletinShorterThanFourIsRefused() {
		ShopSettingActivity setting = setting();
		// Bulletin read before the edit, used to show that a refused edit leaves the server
		// unchanged.
		String before = serverShop().get("bulletin").getAsString();
		// A two-character bulletin is below the minimum of 4, so the editor stays open and the
		// toast names the limit.
		assertFalse(edit(setting, R.id.myshop_setting_shop_bullet_rl, "公告").isFinishing());
		assertEquals("输入的内容小于最小字符长度[4]", ShadowToast.getTextOfLatestToast());
		assertEquals(before, serverShop().get("bulletin").getAsString());
	}

	@Test
	public void regionIsPickedAndSaved() {
		ShopSettingActivity setting = setting();
		setting.findViewById(R.id.myshop_setting_shop_location_rl).performClick();
		AreaActivity area = next(setting, AreaActivity.class);
		final ListView provinces = (ListView) area.findViewById(R.id.lv_1);
		// More than two provinces means the list has loaded; the loop then clicks every row whose
		// name is 广东省.
		AppTestSupport.waitFor("provinces", () -> provinces.getAdapter().getCount() > 2);
		for (int p = 0; p < provinces.getAdapter().getCount(); p++) {
			android.view.View row = provinces.getAdapter().getView(p, null, provinces);
			if ("广东省".equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
				row.performClick();
			}
		}
		// lv_2 may not exist until a province is chosen, so the wait checks for the view before it
		// reads the view's adapter.
		AppTestSupport.waitFor("cities", () -> area.findViewById(R.id.lv_2) != null
				&& ((ListView) area.findViewById(R.id.lv_2)).getAdapter().getCount() > 0);
		ListView cities = (ListView) area.findViewById(R.id.lv_2);
		// Picks the first city; the expected 广东省广州市 and cityId 440100 mean that this city must
		// come first in the list.
		cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
		back(setting, area);
		AppTestSupport.waitFor("the region shown", () -> "广东省广州市".equals(((TextView) setting.findViewById(R.id.myshop_setting_shoplocation_tv)).getText().toString()));
		assertEquals("440100", serverShop().get("cityId").getAsString());
	}

	@Test
	public void shopIconIsUploadedAndSaved() throws Exception {
		ShopSettingActivity setting = setting();
		setting.findViewById(R.id.myshop_setting_shop_icon_rl).performClick();
		result(setting, Activity.RESULT_OK, picked(jpeg(600, 600)));
		// shop_1.png is the icon before the upload; the wait ends when the cached image name
		// changes, and the server's img must then equal it.
		AppTestSupport.waitFor("the icon saved", () -> !"shop_1.png".equals(BizCoreDataManager.getInstance(setting).getShop().getImg()));
		assertEquals(serverShop().get("img").getAsString(), BizCoreDataManager.getInstance(setting).getShop().getImg());
	}

	@Test
	public void danbaoIsOpenedAfterTheAgreement() {
		ShopSettingActivity setting = setting();
		// danbao is opened in this order: agreement page, nav to accept, back to settings, then
		// confirm the dialog; only after that must danbao be true in the cache and on the server.
		setting.findViewById(R.id.myshop_setting_shop_danbao_rl).performClick();
		DanbaoWebActivity web = next(setting, DanbaoWebActivity.class);
		nav(web);
		back(setting, web);
		confirm();
		AppTestSupport.waitFor("danbao opened", () -> BizCoreDataManager.getInstance(setting).getShop().getDanbao());
		assertTrue(serverShop().get("danbao").getAsBoolean());
	}

	/**
	 * Opens postage settings and waits until the charge field is filled, which marks the current
	 * postage as loaded; callers edit the fields only after this.
	 */
	private PostageSettingActivity postage(ShopSettingActivity setting) {
		setting.findViewById(R.id.myshop_setting_shop_postfee_rl).performClick();
		final PostageSettingActivity postage = next(setting, PostageSettingActivity.class);
		AppTestSupport.waitFor("postage loaded", () -> ((EditText) postage.findViewById(R.id.postage_charge)).getText().length() > 0);
		return postage;
	}

	@Test
	public void flatPostageWithFreeAreaIsSaved() {
		ShopSettingActivity setting = setting();
		PostageSettingActivity postage = postage(setting);
		postage.findViewById(R.id.layout_postage_free_area).performClick();
		PostageFreeAreaSelectionActivity area = next(postage, PostageFreeAreaSelectionActivity.class);
		ListView list = (ListView) area.findViewById(R.id.listview);
		// Selects row 1 of the free-area list; the assertions below expect that row to be 上海.
		list.getAdapter().getView(1, null, list).performClick();
		nav(area);
		back(postage, area);
		((EditText) postage.findViewById(R.id.postage_charge)).setText("8");
		((EditText) postage.findViewById(R.id.freeship_price_value)).setText("99");
		// With charge 8 and free-shipping threshold 99, nav saves; the postages record must hold
		// exactly 8 and 99 (delta 0), and the shop's freeZone must be 上海.
		nav(postage);
		back(setting, postage);
		AppTestSupport.waitFor("postage saved", () -> "上海".equals(BizCoreDataManager.getInstance(setting).getShop().getFreeZone()));
		JsonObject saved = AppTestSupport.server().record("postages", "_uid", "10001");
		assertEquals(8, saved.get("postage").getAsDouble(), 0);
		assertEquals(99, saved.get("freeShippingPrice").getAsDouble(), 0);
		assertEquals("上海", serverShop().get("freeZone").getAsString());
	}

	@Test
	public void freeShippingProductIsChosenAndSaved() {
		ShopSettingActivity setting = setting();
		PostageSettingActivity postage = postage(setting);
		postage.findViewById(R.id.layout_postagefree_product).performClick();
		PostageFreeProductsActivity products = next(postage, PostageFreeProductsActivity.class);
		final ListView list = (ListView) products.findViewById(R.id.listview);
		AppTestSupport.waitFor("products", () -> list.getAdapter().getCount() > 1);
		String chosen = null;
		// Walks rows until it finds the first unchecked box, ticks it and keeps that product's id;
		// the list must hold at least one unchecked product for the loop to end.
		for (int i = 0; chosen == null; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			android.widget.CheckBox box = (android.widget.CheckBox) row.findViewById(R.id.product_cb);
			if (!box.isChecked()) {
				box.performClick();
				chosen = ((com.torbeno.android.hotshop.domain.vo.ProductVO) list.getAdapter().getItem(i)).getId();
			}
		}
		// The choice travels up in two hops: products back to postage, then postage is submitted
		// and returns to settings.
		nav(products);
		back(postage, products);
		nav(postage);
		back(setting, postage);
		final String id = chosen;
		// The id is matched with its quotes, so it counts only as a whole string element of
		// freeShippingGoods and not as part of a longer id.
		AppTestSupport.waitFor("goods saved", () -> AppTestSupport.server().record("postages", "_uid", "10001")
				.getAsJsonArray("freeShippingGoods").toString().contains("\"" + id + "\""));
		assertTrue(AppTestSupport.server().record("postages", "_uid", "10001").getAsJsonArray("freeShippingGoods").toString().contains("30002"));
	}

	@Test
	public void customisedPostageGoesThroughThreeSteps() {
		ShopSettingActivity setting = setting();
		PostageSettingActivity postage = postage(setting);
		// Three nested screens: step1 opens step2 for area prices, and step2 opens step3 to add an
		// area.
		postage.findViewById(R.id.layout_customerized_postage).performClick();
		PostageCustomerizedStep1Activity step1 = next(postage, PostageCustomerizedStep1Activity.class);
		step1.findViewById(R.id.layout_postage_area_price).performClick();
		PostageCustomerizedStep2Activity step2 = next(step1, PostageCustomerizedStep2Activity.class);
		step2.findViewById(R.id.layout_postage_add_new_area).performClick();
		final PostageCustomerizedStep3Activity step3 = next(step2, PostageCustomerizedStep3Activity.class);
		final ListView zones = (ListView) step3.findViewById(R.id.listview);
		// Zones load asynchronously, so the adapter can be null at first.
		AppTestSupport.waitFor("zones", () -> zones.getAdapter() != null && zones.getAdapter().getCount() > 0);
		for (int i = 0; i < zones.getAdapter().getCount(); i++) {
			android.view.View row = zones.getAdapter().getView(i, null, zones);
			TextView label = (TextView) row.findViewById(R.id.tvContent);
			// 已有规则用了新疆，不能再选
			assertFalse(label != null && "新疆".equals(label.getText().toString()));
			if (label != null && "广东省".equals(label.getText().toString())) {
				// Selects 广东省 by clicking the row's layout_item rather than the row itself.
				row.findViewById(R.id.layout_item).performClick();
			}
		}
		// Unwinds one screen at a time: each nav submits and each back returns to the parent, with
		// the charge of 15 entered on step2 after the area comes back.
		nav(step3);
		back(step2, step3);
		((EditText) step2.findViewById(R.id.postage_charge)).setText("15");
		nav(step2);
		back(step1, step2);
		nav(step1);
		back(postage, step1);
		nav(postage);
		back(setting, postage);
		// The record containing 广东省 marks the save; the rules must still hold the earlier 新疆 rule
		// and the new charge under the key poatage.
		AppTestSupport.waitFor("rules saved", () -> AppTestSupport.server().record("postages", "_uid", "10001").toString().contains("广东省"));
		String rules = AppTestSupport.server().record("postages", "_uid", "10001").get("customizedPostage").toString();
		assertTrue(rules, rules.contains("新疆") && rules.contains("\"poatage\":15"));
	}

	@Test
	public void postageInputsAreCheckedAndChargeIsRequired() {
		PostageSettingActivity postage = postage(setting());
		EditText freePrice = (EditText) postage.findViewById(R.id.freeship_price_value);
		// Typing 12.345 reads back as 12.34, so the field keeps at most two decimals.
		freePrice.setText("12.345");
		assertEquals("12.34", freePrice.getText().toString());
		((EditText) postage.findViewById(R.id.postage_charge)).setText("");
		// An empty charge blocks saving: the screen stays open and shows
		// setting_postage_charge_no_data.
		nav(postage);
		assertFalse(postage.isFinishing());
		assertEquals(postage.getString(R.string.setting_postage_charge_no_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commissionRateIsBoundedAndSaved() {
		ShopSettingActivity setting = setting();
		setting.findViewById(R.id.myshop_setting_shop_commission_rl).performClick();
		CommisionRateActivity rate = next(setting, CommisionRateActivity.class);
		EditText input = (EditText) rate.findViewById(R.id.commisionrate_charge);
		// 51 is refused and the screen stays open; 20 is accepted and stored as a fraction, 20 /
		// 100 = 0.2, in the cache and on the server.
		input.setText("51");
		nav(rate);
		assertFalse(rate.isFinishing());
		input.setText("20");
		nav(rate);
		back(setting, rate);
		// The cached rate is compared exactly with 0.2, while the server check allows a tolerance
		// of 1e-9.
		AppTestSupport.waitFor("rate saved", () -> BizCoreDataManager.getInstance(setting).getShop().getCommisionRate() == 0.2);
		assertEquals(0.2, serverShop().get("commisionRate").getAsDouble(), 1e-9);
		// 0.29 乘 100 略小于 29，仍显示 29
		BizCoreDataManager.getInstance(setting).setShop(new Gson().fromJson("{\"id\":\"" + shop.getId() + "\",\"commisionRate\":0.29}", ShopVO.class));
		// A fresh screen reads the replaced shop, so the field shows the rate as a whole
		// percentage.
		rate = Robolectric.buildActivity(CommisionRateActivity.class).setup().get();
		assertEquals("29", ((EditText) rate.findViewById(R.id.commisionrate_charge)).getText().toString());
	}

	@Test
	public void thirdPartyRateIsSubmittedAfterTheAgreement() {
		ExtraCommisionAgreementActivity agreement = Robolectric.buildActivity(ExtraCommisionAgreementActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExtraCommisionAgreementActivity.class).putExtra("INDEX", 0)).setup().get();
		agreement.findViewById(R.id.btn_agree).performClick();
		ExtraCommisionRateActivity rate = next(agreement, ExtraCommisionRateActivity.class);
		// The free-area selector raises a confirm dialog, which must be accepted before a rate is
		// entered.
		rate.findViewById(R.id.selector_commisionrate_free_area).performClick();
		confirm();
		EditText input = (EditText) rate.findViewById(R.id.commisionrate_charge);
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, input.getInputType());
		// Both 4 and a lone dot are refused with setting_commisionrate_extral_tip, and the screen
		// stays on input.
		for (String refused : new String[] { "4", "." }) {
			input.setText(refused);
			nav(rate);
			assertEquals(rate.getString(R.string.setting_commisionrate_extral_tip), ShadowToast.getTextOfLatestToast());
		}
		// 30 is accepted after a second confirmation and stored as 0.3, and the first third-party
		// entry turns AUDITTING in the cached shop.
		input.setText("30");
		nav(rate);
		confirm();
		AppTestSupport.waitFor("rate under audit", () -> "AUDITTING".equals(BizCoreDataManager.getInstance(rate).getShop().getThirdCommissions().get(0).getAuditSts()));
		JsonObject third = serverShop().getAsJsonArray("thirdCommissions").get(0).getAsJsonObject();
		assertEquals(0.3, third.get("commissionRate").getAsDouble(), 1e-9);
	}

	@Test
	public void passedThirdPartyRateOnlyCloses() {
		// Replaces the cached shop with one whose only third-party rate is already PASS.
		ShopVO passed = new Gson().fromJson("{\"id\":\"" + shop.getId() + "\",\"thirdCommissions\":[{\"id\":\"1\",\"thirdPartner\":\"云帆分销\",\"auditSts\":\"PASS\",\"commissionRate\":0.3}]}", ShopVO.class);
		BizCoreDataManager.getInstance(RuntimeEnvironment.getApplication()).setShop(passed);
		ExtraCommisionRateActivity rate = Robolectric.buildActivity(ExtraCommisionRateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExtraCommisionRateActivity.class).putExtra("INDEX", 0)).setup().get();
		// Clears the dialogs recorded during setup, so the null check below sees only what nav
		// raises.
		ShadowDialog.reset();
		nav(rate);
		// With a passed rate, nav closes the screen without asking for confirmation.
		assertTrue(rate.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void agreementWithoutDanbaoLeadsToDanbao() {
		// A shop without danbao and with an UNAUDIT third-party entry: confirming on the agreement
		// screen leads, after the backs, to the settings screen starting DanbaoWebActivity.
		ShopVO fresh = new Gson().fromJson("{\"id\":\"" + shop.getId() + "\",\"danbao\":false,\"thirdCommissions\":[{\"id\":\"1\",\"thirdPartner\":\"云帆分销\",\"auditSts\":\"UNAUDIT\"}]}", ShopVO.class);
		BizCoreDataManager.getInstance(RuntimeEnvironment.getApplication()).setShop(fresh);
		ShopSettingActivity setting = setting();
		setting.findViewById(R.id.myshop_setting_shop_commission_rl).performClick();
		CommisionRateActivity rate = next(setting, CommisionRateActivity.class);
		rate.findViewById(R.id.layout_commission_exteral).performClick();
		ExtraCommisionAgreementActivity agreement = next(rate, ExtraCommisionAgreementActivity.class);
		confirm();
		back(rate, agreement);
		back(setting, rate);
		assertEquals(DanbaoWebActivity.class.getName(), shadowOf(setting).peekNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void alternativeAreaPickerReturnsProvinceAndCity() {
		ShopAreaActivity area = Robolectric.buildActivity(ShopAreaActivity.class).setup().get();
		ListView list = (ListView) area.findViewById(R.id.admini_area_id_list);
		// Province and city are chosen one after the other in the same list; the result carries
		// the joined name under VALUE and both ZoneVO objects under PROVICE_VO and CITY_VO.
		pick(list, "广东省");
		pick(list, "广州市");
		nav(area);
		Intent data = shadowOf(area).getResultIntent();
		assertEquals("广东省广州市", data.getStringExtra("VALUE"));
		assertEquals("440000", ((ZoneVO) data.getSerializableExtra("PROVICE_VO")).getRegion_id());
		assertEquals("440100", ((ZoneVO) data.getSerializableExtra("CITY_VO")).getRegion_id());
	}

	/**
	 * Waits until the adapter holds an item whose region name equals name, then clicks it, passing
	 * its position as both position and id. The index lives in a one-element array because the
	 * lambda can capture only effectively final locals. When names repeat, the last match wins.
	 */
	private static void pick(final ListView list, final String name) {
		final int[] at = { -1 };
		AppTestSupport.waitFor(name, () -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (name.equals(((ZoneVO) list.getAdapter().getItem(i)).getRegion_name())) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
	}
}
