/*
 * Exercises the promotion list and its child screens. It covers browsing, creating, editing and
 * deleting private promotions, the edit screen's validation rules, time clashes, signing up for
 * and leaving a public promotion, and choosing products for a reduction promotion. openList logs
 * in and opens the list before each test. Every child screen is built with open from the intent
 * its parent started for a result, and its controller is kept in screens. When a child finishes,
 * back destroys it through that controller and hands its result to the parent, so the chains of
 * screens unwind innermost first.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.ShadowManagedDialogActivity;
import com.torbeno.android.hotshop.common.helper.ActivityStack;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.ui.activity.help.ActivityHelper;
import com.torbeno.android.hotshop.ui.components.datetime.DatetimeView;
import com.torbeno.android.hotshop.ui.views.WheelView;

/** 促销活动。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class PromotionJobsTest {

	/**
	 * The promotion list under test, opened fresh by openList for each test.
	 */
	private ActivityActivity list;

	@Before
	public void openList() {
		AppTestSupport.login();
		list = Robolectric.buildActivity(ActivityActivity.class, new Intent()).setup().get();
		// Waits for the first load, then empties both started-activity queues, so later getNext
		// calls see only what the test itself triggers.
		AppTestSupport.waitFor("the promotions", () -> rows().size() > 0);
		// The non-short-circuit | pops one entry from both queues on every pass, so the loop ends
		// only when both are empty.
		while (shadowOf(list).getNextStartedActivity() != null | shadowOf(list).getNextStartedActivityForResult() != null) {
			// 登录时打开的页面不在这里跟随
		}
	}

	private static List<ActivityVO> rows() {
		// Reads the rows from the adapter held by the ActivityHelper singleton, the same data the
		// list shows.
		return ActivityHelper.getInstance().getAdapter().getData();
	}

	/**
	 * Linear search by exact name that returns null when no row matches, which the tests use to
	 * confirm a deletion.
	 */
	private static ActivityVO row(String name) {
		for (ActivityVO vo : rows()) {
			if (vo.getName().equals(name)) {
				return vo;
			}
		}
		return null;
	}

	private void tapRow(String name) {
		// Positions in the inner ListView count its header views first, so the row index is
		// shifted. With one header, the row at index 2 is clicked at position 3.
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		shadowOf(lv).performItemClick(rows().indexOf(row(name)) + lv.getHeaderViewsCount());
	}

	/**
	 * Controllers of the screens made by open, keyed by activity, so back can drive each one's
	 * lifecycle and then drop it.
	 */
	private final Map<Activity, ActivityController<?>> screens = new HashMap<Activity, ActivityController<?>>();

	private <T extends Activity> T open(Class<T> c, Intent i) {
		// The intent must target c when it names a component. Hand-built intents name none and
		// pass this check.
		assertEquals(c.getName(), i.getComponent() == null ? c.getName() : i.getComponent().getClassName());
		ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
		screens.put(ctl.get(), ctl);
		return ctl.get();
	}

	private <T extends Activity> T open(Class<T> c, IntentForResult next) {
		// Unwraps a request that was started for a result and opens its target.
		return open(c, next.intent);
	}

	/** 宿主在 child 结束时做的事：销毁它，把结果交回 parent。 */
	private void back(Activity parent, IntentForResult req, Activity child) {
		// The child must have finished itself. The parent's original request intent is passed so
		// Robolectric can match it to the request code in the parent's onActivityResult.
		assertTrue(child.isFinishing());
		screens.remove(child).pause().stop().destroy();
		shadowOf(parent).receiveResult(req.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void type(Object screen, int id, String text) {
		// Accepts an activity or a dialog because promotion fields are typed into both, and any
		// other object fails the cast.
		View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
		((EditText) v).setText(text);
	}

	/** 在时间滚轮上把年份往后拨 years 年、日往后拨 days 天，然后点确定。 */
	private static void pickTime(Activity a, int tvId, int years, int days) {
		// Tapping the time field opens an AlertDialog. find locates the first DatetimeView in it,
		// and that view's parent gives all the wheels by position.
		a.findViewById(tvId).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ViewGroup wheels = (ViewGroup) ((DatetimeView) find(d.getWindow().getDecorView())).getParent();
		DatetimeView year = (DatetimeView) wheels.getChildAt(0), day = (DatetimeView) wheels.getChildAt(2);
		year.setCurrentItem(year.getCurrentItem() + years);
		// The day index wraps modulo 28. From index 26, moving 3 days gives index 1.
		day.setCurrentItem((day.getCurrentItem() + days) % 28);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so work posted by the positive button is done before the caller
		// continues.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Depth-first search in child order that returns the first DatetimeView, or null if the tree
	 * has none.
	 */
	private static View find(View v) {
		if (v instanceof DatetimeView) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** 从列表点"创建"，填写名称、时间（从 years 年后开始）和折扣。 */
	private ActivityEditActivity create(String name, int years, String discount) {
		list.findViewById(R.id.top_id_right_nav).performClick();
		// peek leaves the request in the list's queue, so the test can later take it with
		// getNextStartedActivityForResult and pass it to back.
		ActivityEditActivity edit = open(ActivityEditActivity.class, shadowOf(list).peekNextStartedActivityForResult());
		type(edit, R.id.name_et, name);
		pickTime(edit, R.id.starttime_tv, years, 0);
		// Start and end share the same year offset. The end is moved three days further on the day
		// wheel.
		pickTime(edit, R.id.endtime_tv, years, 3);
		type(edit, R.id.shop_discount_et, discount);
		return edit;
	}

	@Test
	public void browsePromotions() {
		assertTrue(row("夏季手机节") != null && row("店庆九折") != null);
		assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void createEditAndDeletePrivatePromotion() {
		ActivityEditActivity edit = create("年终店铺折扣", 2, "8.5");
		// The right nav button saves the form that create filled.
		edit.findViewById(R.id.top_id_right_nav).performClick();
		AppTestSupport.waitFor("the promotion saved", edit::isFinishing);
		// The request taken here is the one that create only peeked.
		back(list, shadowOf(list).getNextStartedActivityForResult(), edit);
		ActivityVO vo = row("年终店铺折扣");
		// The typed 8.5 is stored as 0.85, one tenth of the input.
		assertEquals(0.85, vo.getDiscount(), 1e-9);

		tapRow("年终店铺折扣");
		IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
		edit = open(ActivityEditActivity.class, req);
		// An existing promotion opens with its end time already filled in.
		assertFalse(((TextView) edit.findViewById(R.id.endtime_tv)).getText().toString().isEmpty());
		type(edit, R.id.name_et, "年终店铺八折");
		type(edit, R.id.shop_discount_et, "8");
		edit.findViewById(R.id.top_id_right_nav).performClick();
		AppTestSupport.waitFor("the promotion updated", edit::isFinishing);
		back(list, req, edit);
		// 8 becomes 0.8 by the same one-tenth rule.
		assertEquals(0.8, row("年终店铺八折").getDiscount(), 1e-9);

		tapRow("年终店铺八折");
		req = shadowOf(list).getNextStartedActivityForResult();
		edit = open(ActivityEditActivity.class, req);
		edit.findViewById(R.id.delete_rl).performClick();
		// Deleting asks for confirmation before the screen finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_btn_ok).performClick();
		AppTestSupport.waitFor("the promotion deleted", edit::isFinishing);
		back(list, req, edit);
		assertEquals(null, row("年终店铺八折"));
	}

	@Test
	public void promotionTimeAndDiscountRules() {
		// A discount of 10 is refused with the discount tip.
		ActivityEditActivity edit = create("折扣不对", 3, "10");
		edit.findViewById(R.id.top_id_right_nav).performClick();
		assertEquals(edit.getString(R.string.activity_input_right_discount_tip), ShadowToast.getTextOfLatestToast());

		edit = create("开始已过", 0, "9");
		// The offset is 0, and a further pick one year back puts the start in the past, so the
		// save is refused and the screen stays open.
		pickTime(edit, R.id.starttime_tv, -1, 0);
		edit.findViewById(R.id.top_id_right_nav).performClick();
		assertEquals(edit.getString(R.string.activity_input_right_starttime_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		// 只设了开始时间的活动：结束时间仍显示提示
		ActivityVO draft = new ActivityVO();
		// The draft gets a start time one day ahead (86400000 ms) but no end time.
		draft.setType("PRIVATE");
		draft.setStartTime(System.currentTimeMillis() + 86400000L);
		// The intent is built by hand, so it names no component and open's class check passes.
		edit = open(ActivityEditActivity.class, new Intent().putExtra("activityVO", draft).putExtra("isCreate", true));
		assertEquals("", ((TextView) edit.findViewById(R.id.endtime_tv)).getText().toString());
	}

	@Test
	public void promotionClashingWithAnotherPrivateOneIsRefused() {
		// Both promotions use the same year offset and day moves, so their periods coincide and
		// the second save clashes.
		ActivityEditActivity edit = create("先建的活动", 4, "9");
		edit.findViewById(R.id.top_id_right_nav).performClick();
		AppTestSupport.waitFor("the first promotion saved", edit::isFinishing);
		back(list, shadowOf(list).getNextStartedActivityForResult(), edit);

		edit = create("时间冲突", 4, "9");
		edit.findViewById(R.id.top_id_right_nav).performClick();
		assertEquals(edit.getString(R.string.activity_time_conflict_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void signUpForPublicPromotionThenLeaveIt() {
		// Tapping a public promotion opens its detail screen for a result.
		tapRow("夏季手机节");
		IntentForResult toDetail = shadowOf(list).getNextStartedActivityForResult();
		ActivityDetailActivity detail = open(ActivityDetailActivity.class, toDetail);
		// Signing up first asks for a reason in a dialog. Confirming it starts the preferential
		// edit screen.
		detail.findViewById(R.id.sign_rl).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		type(reason, R.id.reason_et, "门店主推机型");
		reason.findViewById(R.id.ok_btn).performClick();
		IntentForResult toPref = shadowOf(detail).getNextStartedActivityForResult();
		ActivityPreferentialEditActivity pref = open(ActivityPreferentialEditActivity.class, toPref);
		type(pref, R.id.shop_discount_et, "9.5");
		pref.findViewById(R.id.top_id_right_nav).performClick();
		// Sending the sign-up makes the preferential screen start the product edit screen while it
		// stays open itself.
		AppTestSupport.waitFor("the sign-up sent", () -> shadowOf(pref).peekNextStartedActivityForResult() != null);
		IntentForResult toProducts = shadowOf(pref).getNextStartedActivityForResult();
		assertEquals(ActivityProductEditActivity.class.getName(), toProducts.intent.getComponent().getClassName());
		assertFalse(pref.isFinishing());
		// The product screen is answered with RESULT_CANCELED and no data. The screens are then
		// closed innermost first: preferential into detail, then detail into the list.
		shadowOf(pref).receiveResult(toProducts.intent, Activity.RESULT_CANCELED, null);
		back(detail, toPref, pref);
		back(list, toDetail, detail);
		// Destroying detail must also remove it from ActivityStack.
		assertNull("a closed screen is left in the app's screen stack", ActivityStack.findActivity(detail));
		// checkFlag 1 marks the list row as signed up.
		assertEquals(1, row("夏季手机节").getCheckFlag());

		// 报名后从活动商品页的"活动规则"进入详情，取消报名
		Intent rules = new Intent().putExtra("activityVO", row("夏季手机节")).putExtra("isLook", true);
		ActivityDetailActivity look = open(ActivityDetailActivity.class, rules);
		look.findViewById(R.id.cancel_btn).performClick();
		// Leaving finishes the screen and returns the promotion in the result intent with
		// checkFlag back at 0.
		AppTestSupport.waitFor("left the promotion", look::isFinishing);
		assertEquals(0, ((ActivityVO) shadowOf(look).getResultIntent().getSerializableExtra("activityVO")).getCheckFlag());
	}

	@Test
	public void manageProductsOfReductionPromotion() {
		// The discount is left empty, and the type wheel is set to its second item before the
		// dialog is dismissed.
		ActivityEditActivity edit = create("立减专场", 5, "");
		edit.findViewById(R.id.preferential_type_tv).performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		((WheelView) types.findViewById(R.id.preferentia_dv)).setCurrentItem(1);
		types.dismiss();
		edit.findViewById(R.id.top_id_right_nav).performClick();
		// The list's request for the edit screen is taken now because back needs it once edit
		// closes.
		IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
		// Saving makes edit start the product edit screen for a result.
		AppTestSupport.waitFor("the promotion saved", () -> shadowOf(edit).peekNextStartedActivityForResult() != null);
		IntentForResult toProducts = shadowOf(edit).getNextStartedActivityForResult();
		ActivityProductEditActivity products = open(ActivityProductEditActivity.class, toProducts);

		// 首次编辑直接打开商品选择
		IntentForResult toSelect = shadowOf(products).getNextStartedActivityForResult();
		ActivityProductSelectActivity select = open(ActivityProductSelectActivity.class, toSelect);
		final ListView lv = (ListView) select.findViewById(R.id.listview);
		AppTestSupport.waitFor("the shop's products", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		// The adapter builds row 0's view and its checkbox is ticked before confirming. The
		// selection then returns to the products screen through back.
		View first = lv.getAdapter().getView(0, null, lv);
		((CheckBox) first.findViewById(R.id.product_cb)).setChecked(true);
		select.findViewById(R.id.top_id_right_nav).performClick();
		back(products, toSelect, select);

		ListView none = (ListView) products.findViewById(R.id.none_listview);
		// The one chosen product appears in none_listview.
		assertEquals(1, none.getAdapter().getCount());
		// Its operation button opens a dialog for price and amount. The 100 and 5 typed there are
		// later read back as reduction 100 and activity amount 5.
		none.getAdapter().getView(0, null, none).findViewById(R.id.operation_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		type(d, R.id.price_et, "100");
		type(d, R.id.amount_et, "5");
		d.findViewById(R.id.ok_btn).performClick();
		products.findViewById(R.id.top_id_right_nav).performClick();
		AppTestSupport.waitFor("the products saved", products::isFinishing);
		// edit must have finished itself after starting the product screen, or back's finishing
		// check fails.
		back(edit, toProducts, products);
		back(list, toAdd, edit);
		ActivityVO vo = row("立减专场");

		// 重新打开：已参加的商品带着设置的立减额和数量
		Intent again = new Intent().putExtra("activityVO", vo).putExtra("firstEdit", false);
		ActivityProductEditActivity reopened = open(ActivityProductEditActivity.class, again);
		final ListView joined = (ListView) reopened.findViewById(R.id.none_listview);
		// firstEdit false opens the screen without going straight to selection. The joined product
		// appears only after a wait.
		AppTestSupport.waitFor("the joined product", () -> joined.getAdapter().getCount() == 1);
		ActivityProductVO p = (ActivityProductVO) joined.getAdapter().getItem(0);
		assertEquals(100, p.getReduction(), 1e-9);
		assertEquals(5, p.getActivityAmount());
	}
}
