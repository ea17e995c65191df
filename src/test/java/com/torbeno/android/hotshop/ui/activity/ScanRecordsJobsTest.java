/*
 * Opens OrderActivity from the main shop card and checks its three tabs: the recognized list, the
 * payment list and the appeal list. It also checks payment confirmation, the appeal detail, the
 * date query, and paging past one page. rows polls while idling the looper in 20 ms steps, because
 * the list loads more pages as rows are laid out. row finds a record by product number or fails
 * the test. The paging test writes 21 scans straight through NetworkClient and then expects at
 * least 23 rows on the first tab.
 */
package com.torbeno.android.hotshop.ui.activity;

import static com.torbeno.android.hotshop.ui.activity.MainScreenJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.usr.ScanReq;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.ScanResultVo;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.NetworkClient;

/** 扫码记录：识别、付款（确认收款）、申诉（详情）三个页签，按日期查询，分页。 */
@RunWith(RobolectricTestRunner.class)
public class ScanRecordsJobsTest {

	/** 从店铺卡片的“扫描订单信息”打开记录页，等第一个页签的列表。 */
	static OrderActivity openRecords() {
		MainActivity main = MainScreenJobsTest.openMain();
		main.findViewById(R.id.myshop_shop_scan_info_btn).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
		OrderActivity order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
		// The records page is only handed back once its first tab shows a row.
		rows(order, R.id.scan1_list, 1);
		return order;
	}

	/** 等列表显示出至少 n 行（让列表排版，行被取到时适配器会接着载下一页）。 */
	static ListAdapter rows(OrderActivity order, int listId, int n) {
		ListView list = (ListView) order.findViewById(listId);
		AppTestSupport.waitFor("rows of the list", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// A target n above one page is reached only if the adapter has loaded the next page.
			return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() >= n;
		});
		return list.getAdapter();
	}

	static int row(ListAdapter a, String productNo) {
		for (int i = 0; i < a.getCount(); i++) {
			// The cast holds only for the scan record adapters used here.
			if (productNo.equals(((ScanResultVo) a.getItem(i)).getProductNo())) {
				return i;
			}
		}
		// Throws instead of returning -1, so a missing row fails at once with its product number.
		throw new AssertionError("no row " + productNo);
	}

	@Test
	public void confirmAPaymentOnThePayTab() {
		OrderActivity order = openRecords();
		order.findViewById(R.id.scan2_tv).performClick();
		ListView list = (ListView) order.findViewById(R.id.scan2_list);
		ListAdapter pay = rows(order, R.id.scan2_list, 2);
		assertEquals(View.VISIBLE, order.findViewById(R.id.top_total).getVisibility());
		// The total is parsed as a double and must be at least 55.
		assertTrue(Double.parseDouble(text(order, R.id.scan_total)) >= 55);
		View r = pay.getView(row(pay, "860000000000101"), null, list);
		r.findViewById(R.id.scan_price_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_btn_ok).performClick();
		AppTestSupport.waitFor("scan_payed", () -> "确定收款成功".equals(ShadowToast.getTextOfLatestToast()));
		// The confirmed scan is order 5001 on the server, and its can_payed is now "0".
		assertEquals("0", AppTestSupport.server().record("scans", "order_id", "5001").get("can_payed").getAsString());
		// 付款页签重新载入，这一行变成收款时间
		AppTestSupport.waitFor("the pay tab reloaded", () -> {
			ListAdapter a = list.getAdapter();
			// The a.getCount() > 0 guard stops row() from throwing on an empty adapter while the
			// tab reloads.
			return a.getCount() > 0 && "0".equals(((ScanResultVo) a.getItem(row(a, "860000000000101"))).getCan_payed());
		});
		ListAdapter again = list.getAdapter();
		View paid = again.getView(row(again, "860000000000101"), null, list);
		assertEquals(View.VISIBLE, paid.findViewById(R.id.scan_price_tv).getVisibility());
		assertTrue(text(paid, R.id.scan_price_tv).startsWith("收款时间:"));
	}

	@Test
	public void anAppealOpensItsDetail() {
		OrderActivity order = openRecords();
		order.findViewById(R.id.scan3_tv).performClick();
		ListView list = (ListView) order.findViewById(R.id.scan3_list);
		ListAdapter appeals = rows(order, R.id.scan3_list, 1);
		View r = appeals.getView(row(appeals, "860000000000201"), null, list);
		assertEquals("审核中", text(r, R.id.scan_state));
		r.findViewById(R.id.scan_more).performClick();
		Intent next = shadowOf(order).getNextStartedActivity();
		ScanDetailActivity detail = Robolectric.buildActivity(ScanDetailActivity.class, next).setup().get();
		assertEquals("云帆 Note 5", text(detail, R.id.scan_pname));
		assertEquals("非本店销售", text(detail, R.id.scan_appeal_type));
		assertEquals("顾客在本店购买", text(detail, R.id.scan_remark));
		// 列表行和详情的价格格子显示售价
		assertEquals("1599", text(detail, R.id.scan_price));
	}

	@Test
	public void theDateRangeNarrowsTheList() {
		OrderActivity order = openRecords();
		// A range from 8 to 3 days ago leaves only the 860000000000101 scan in the list.
		pick(order, R.id.startdate, -8);
		pick(order, R.id.enddate, -3);
		order.findViewById(R.id.query).performClick();
		ListAdapter range = rows(order, R.id.scan1_list, 1);
		assertEquals(1, range.getCount());
		assertEquals("860000000000101", ((ScanResultVo) range.getItem(0)).getProductNo());
	}

	/** 点日期，在日期对话框里选今天之前 days 天。 */
	static void pick(OrderActivity order, int id, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		order.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH and DatePickerDialog.updateDate both count months from 0, so the value is
		// passed on unchanged.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted work from the date listener before the next pick or the query.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void moreThanAPageLoadsTheNextPage() {
		AppTestSupport.login();
		NetworkClient client = AppApplication.getInstance().getClient();
		LoginVO l = BizCoreDataManager.getInstance(AppApplication.getInstance()).getLogin();
		// The anonymous handler needs an effectively final holder. onFinish runs whether a save
		// succeeds or fails, so a count of 21 only means that every request has ended.
		final int[] done = { 0 };
		for (int i = 0; i < 21; i++) {
			ScanReq req = new ScanReq();
			req.setUid(l.getId());
			req.setSessionId(l.getSessionId());
			req.setClient(l.getClient());
			// nanoTime keeps the 21 product numbers distinct.
			req.setProductNo("PG" + System.nanoTime());
			req.setPrice("100");
			req.setType("can_scan");
			req.setMethod("2");
			client.scanSaveJson(req, new AustriaAsynchResponseHandler(client) {
				@Override
				public void onFinish() {
					super.onFinish();
					done[0]++;
				}
			});
		}
		AppTestSupport.waitFor("21 saved scans", () -> done[0] == 21);
		// Twenty-three rows go past a page of 20, so this passes only if scrolling loads the next
		// page.
		rows(openRecords(), R.id.scan1_list, 23);
	}
}
