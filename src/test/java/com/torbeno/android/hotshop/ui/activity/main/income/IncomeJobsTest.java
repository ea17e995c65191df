/*
 * Covers the income screens and the payout account settings. Each test logs in and clears the
 * cached income record in BizCoreDataManager, so a screen must load it again. income() turning
 * non-null is the sign that it arrived. Child screens are built from the intent recorded on the
 * parent's shadow, and their results are handed back with receiveResult, as the host would do.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.ShadowManagedDialogActivity;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.IncomeTotalVO;
import com.torbeno.android.hotshop.ui.activity.IncomeActivity;

/** 收入与收款账户。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class IncomeJobsTest {

	@Before
	public void login() {
		AppTestSupport.login();
		// Clearing the cache means every wait on income() != null passes only after this test's
		// screen has loaded the record.
		BizCoreDataManager.getInstance(null).setIncome(null);
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Takes the next plain started intent and checks its target before building that screen.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	private static IncomeMainVO income() {
		return BizCoreDataManager.getInstance(null).getIncome();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_btn_ok).performClick();
	}

	@Test
	public void incomeByMonthShowsTotalAndLoadsAnotherMonth() {
		final IncomeActivity a = open(IncomeActivity.class, new Intent());
		final TextView total = (TextView) a.findViewById(R.id.income_total_price);
		// The total matches digits with optional commas and two decimals, for example "1,234.50".
		AppTestSupport.waitFor("this year's income", () -> total.getText().toString().matches("[\\d,]+\\.\\d\\d"));
		// Emptying the label lets the next wait detect the answer for the other month.
		total.setText("");
		a.findViewById(R.id.bill_month_5).performClick();
		AppTestSupport.waitFor("the month before", () -> total.getText().length() > 0);
	}

	@Test
	public void incomeSummaryLeadsToServerIncomeList() {
		final MyIncomeActivity a = open(MyIncomeActivity.class, new Intent());
		AppTestSupport.waitFor("the income record", () -> income() != null);
		assertTrue(((TextView) a.findViewById(R.id.total_money_tv)).getText().toString().matches("[\\d,]+\\.\\d\\d"));
		a.findViewById(R.id.total_money_rl).performClick();
		IncomeListActivity list = follow(a, IncomeListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.myincome_list);
		// The income rows arrive from the server after the list opens, so the test waits for a
		// non-empty adapter.
		AppTestSupport.waitFor("income rows", () -> lv.getAdapter().getCount() > 0);
		assertFalse(((IncomeTotalVO) lv.getAdapter().getItem(0)).getName().contains("HAIWEI"));
	}

	@Test
	public void choosingTheSavedBankCardSetsTheAccountType() {
		MyAccountSelectActivity a = open(MyAccountSelectActivity.class, new Intent());
		AppTestSupport.waitFor("the income record", () -> income() != null);
		a.findViewById(R.id.bank_rl).performClick();
		AppTestSupport.waitFor("the type saved", a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// Picking the saved bank card finishes with RESULT_OK and sets the income type to 1.
		assertEquals(1, income().getType());
	}

	@Test
	public void addBankCardPickingTheBank() {
		MyIncomeActivity m = open(MyIncomeActivity.class, new Intent());
		AppTestSupport.waitFor("the income record", () -> income() != null);
		// ADD_MODE true opens an empty card form. The income record must already be loaded, which
		// the wait above ensures.
		MyBankInfoActivity a = open(MyBankInfoActivity.class, new Intent().putExtra("ADD_MODE", true));
		type(a, R.id.myincome_bankcard_accountname, "李四");
		type(a, R.id.myincome_bankcard_idcard, "110101199001011237");
		a.findViewById(R.id.myincome_bankcard_bankname).performClick();
		// Tapping the bank name opens the bank list for a result.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		final BankListActivity banks = open(BankListActivity.class, pick);
		final ListView lv = (ListView) banks.findViewById(R.id.listview);
		AppTestSupport.waitFor("the banks", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
		// Row 1 is the second bank. The test expects "建设银行" there.
		shadowOf(lv).performItemClick(1);
		assertTrue(banks.isFinishing());
		// Passes the bank list's result back to the form under its own request, which fills in the
		// bank name.
		shadowOf(a).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("建设银行", ((TextView) a.findViewById(R.id.myincome_bankcard_bankname)).getText().toString());
		type(a, R.id.myincome_bankcard_cardno, "6217000010001234567");
		a.findViewById(R.id.top_id_right_nav).performClick();
		AppTestSupport.waitFor("the card saved", a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The saved card is written into the cached income record, not only sent to the server.
		assertEquals("6217000010001234567", income().getMineBank().getAccountNumber());
		assertEquals("建设银行", income().getMineBank().getOpeningBank());
	}

	@Test
	public void badIdCardIsRejectedBeforeSaving() {
		MyBankInfoActivity a = open(MyBankInfoActivity.class, new Intent().putExtra("ADD_MODE", true));
		type(a, R.id.myincome_bankcard_accountname, "李四");
		// 17 digits, one fewer than the 18-digit number used above. It is refused with the ID card
		// tip before anything is saved.
		type(a, R.id.myincome_bankcard_idcard, "11010119900101123");
		a.findViewById(R.id.top_id_right_nav).performClick();
		assertEquals(a.getString(R.string.income_bankcard_idcard_not_pass), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void bindAlipayThenChangeItWithSmsCode() {
		MyAccountSelectActivity sel = open(MyAccountSelectActivity.class, new Intent());
		AppTestSupport.waitFor("the income record", () -> income() != null);
		// The test account starts with no Alipay account, so the selection screen opens the info
		// form.
		assertNull(income().getMineAlipay());
		sel.findViewById(R.id.alipay_rl).performClick();
		Intent toInfo = shadowOf(sel).getNextStartedActivityForResult().intent;
		MyAlipayInfoActivity info = open(MyAlipayInfoActivity.class, toInfo);
		type(info, R.id.account_et, "seller@example.com");
		type(info, R.id.name_et, "张晓明");
		info.findViewById(R.id.top_id_right_nav).performClick();
		// Saving asks for confirmation first. Only OK sends the account.
		confirm();
		AppTestSupport.waitFor("the Alipay account saved", info::isFinishing);
		// Only the result code is passed back. The selection screen then sets type 2 and finishes.
		shadowOf(sel).receiveResult(toInfo, shadowOf(info).getResultCode(), null);
		AppTestSupport.waitFor("the type set to Alipay", sel::isFinishing);
		assertEquals(2, income().getType());

		// 已有账户：修改需要短信验证码
		info = open(MyAlipayInfoActivity.class, new Intent());
		assertFalse(info.findViewById(R.id.account_et).isEnabled());
		info.findViewById(R.id.top_id_right_nav).performClick();
		confirm();
		final MyAlipayModifyActivity mod = follow(info, MyAlipayModifyActivity.class);
		// The send button becoming visible is taken as the code having been sent. The code is then
		// read from the test server for AppTestSupport.PHONE.
		AppTestSupport.waitFor("the SMS code", () -> mod.findViewById(R.id.mycard_modify_sms_send_btn).getVisibility() == View.VISIBLE);
		type(mod, R.id.account_et, "new@example.com");
		type(mod, R.id.mycard_modify_sms_send_code_et, AppTestSupport.server().getSmsCode(AppTestSupport.PHONE));
		mod.findViewById(R.id.top_id_right_nav).performClick();
		confirm();
		AppTestSupport.waitFor("the changed account saved", mod::isFinishing);
		assertEquals("new@example.com", income().getMineAlipay().getAccount());
	}
}
