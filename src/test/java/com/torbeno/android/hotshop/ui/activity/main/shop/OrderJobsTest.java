/*
 * Exercises the shop's order and customer screens under Robolectric against records held by the
 * AppTestSupport server, with a shop login before each test. Tests seed orders through the order
 * helper and open screens with buildActivity. Because loads are asynchronous, they poll with
 * waitFor, follow each started screen with next and hand results back with back. They then check
 * both the views and the fields stored on the server. The tests cover listing and paging by
 * status, row clicks, which detail buttons show, shipping, price change, refund limits, and
 * search.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import static com.torbeno.android.hotshop.AppTestSupport.back;
import static com.torbeno.android.hotshop.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.ShadowManagedDialogActivity;
import com.torbeno.android.hotshop.domain.vo.OrderVO;
import com.torbeno.android.hotshop.ui.adapter.OrderManagerAdapter;
import com.torbeno.android.hotshop.ui.dialog.FirstOrderDialog;
import com.torbeno.android.hotshop.ui.dialog.ShareDialog;

/** 订单：按状态分页查看、详情、发货、改价、退款、搜索，以及客户列表与详情。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class OrderJobsTest {

	@Before
	public void logIn() {
		// Runs before every test, so each screen is built with a logged-in shop already present.
		AppTestSupport.loginWithShop();
	}

	/** 在替身服务器上建一笔本卖家的订单。 */
	static String order(String id, String type, String status) {
		// Every seeded order has the same money: goods 100 plus logistics 10 for totalFee 110,
		// with refundableFee 100. The later assertions rely on these numbers: two fee rows, a
		// refund cap of 100, and a stored refund of 70, which is 60 entered plus the 10 logistics
		// fee.
		AppTestSupport.server().add("orders", "{'_uid':'10001','id':'" + id + "','orderNo':'N" + id + "','type':'" + type + "','status':'" + status
				+ "','seq':9,'imgUrl':'','totalFee':110,'logisticsFee':10,'refundableFee':100,'createdAt':'@T-40',"
				+ "'orderAddress':{'consignee':'赵六','phone':'13600136000','weixinId':'z6'},'addressDetails':'广州市天河区1号',"
				+ "'orderItems':[{'productImgUrl':'','productName':'星耀 X1 手机','skuStr':'标准版','price':100,'amount':1}],"
				+ "'orderFees':[{'type':'a','code':'goods','name':'商品金额','amount':100},{'type':'a','code':'logistics','name':'运费','amount':10}]}");
		// Returning the id lets callers nest the call, as in detail(order(...)).
		return id;
	}

	static String serverOrder(String id, String key) {
		// Reads one field of the stored order as a string, so tests check what the screens
		// actually sent, not just what they display.
		return AppTestSupport.server().record("orders", "id", id).get(key).getAsString();
	}

	static OrderDetailActivity detail(String id) {
		Intent i = new Intent().putExtra("orderid", id);
		// setup() runs the activity through create, start and resume, so the detail load has
		// already begun when this returns.
		final OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
		// The private orderVo field is filled only when the asynchronous load finishes; without
		// this wait, view assertions would race the load.
		AppTestSupport.waitFor("the order detail", () -> ReflectionHelpers.getField(d, "orderVo") != null);
		return d;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersByStatusArePagedAndTheFirstPaidOrderIsShared() {
		// Twenty-five unpaid orders are seeded so the unpaid tab must load more than one batch to
		// list them all.
		for (int i = 0; i < 25; i++) {
			order("pg" + i, "DIRECT", "SUBMITTED");
		}
		// The static flag is set before the manager is built, because the FirstOrderDialog
		// assertion below expects it on opening.
		OrderManagerActivity.SHOW_FIRST_ORDER = true;
		final OrderManagerActivity m = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
		ListView paid = (ListView) m.findViewById(R.id.unshipped_order_list);
		AppTestSupport.waitFor("paid orders", () -> paid.getAdapter().getCount() > 0);
		// The first tab is the paid list, so the SUBMITTED orders seeded above must not appear at
		// its head.
		assertEquals(OrderVO.OrderStatus.PAID, ((OrderVO) paid.getAdapter().getItem(0)).getStatus());
		// 第一笔已付款订单：提示分享
		assertTrue(ShadowDialog.getLatestDialog() instanceof FirstOrderDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.first_order_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		// Dismissed so later getLatestDialog calls don't return this share dialog.
		ShadowDialog.getLatestDialog().dismiss();

		m.findViewById(R.id.unpaied_tv).performClick();
		final ListView unpaid = (ListView) m.findViewById(R.id.unpaied_order_list);
		final OrderManagerAdapter adapter = (OrderManagerAdapter) unpaid.getAdapter();
		AppTestSupport.waitFor("both pages of unpaid orders", () -> {
			// The list is measured and laid out on every poll so it builds row views, letting
			// adapter code tied to drawing rows run while the test waits.
			unpaid.measure(0, 0);
			unpaid.layout(0, 0, 480, 800);
			// The count must pass 25, so the wait ends only after rows beyond the seeded ones have
			// arrived.
			return adapter.getCount() > 25;
		});
		Set<String> ids = new HashSet<String>();
		for (OrderVO o : adapter.getData()) {
			// HashSet.add returns false for an id already seen, which catches a batch appended
			// twice.
			assertTrue("listed twice: " + o.getId(), ids.add(o.getId()));
		}
		for (int i = 0; i < 25; i++) {
			assertTrue("missing pg" + i, ids.contains("pg" + i));
		}
		// Needs the layout done in the wait above; otherwise getChildAt(0) would have no row to
		// click.
		unpaid.getChildAt(0).performClick();
		OrderDetailActivity d = next(m, OrderDetailActivity.class);
		// The detail screen must receive the id of the row clicked, read back through the adapter.
		assertEquals(adapter.getItem(0).getId(), d.getIntent().getStringExtra(OrderDetailActivity.INTENT_ORDERID));
	}

	@Test
	public void rowWithoutAddressOpensItsOwnOrder() {
		OrderManagerActivity m = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
		// A separate adapter lets the test control exactly which two orders the rows show.
		OrderManagerAdapter adapter = new OrderManagerAdapter(m);
		OrderVO withAddress = new com.google.gson.Gson().fromJson("{'id':'a1','status':'PAID','createdAt':1,'orderAddress':{'consignee':'甲'}}", OrderVO.class);
		OrderVO noAddress = new com.google.gson.Gson().fromJson("{'id':'a2','status':'PAID'}", OrderVO.class);
		adapter.getData().add(withAddress);
		adapter.getData().add(noAddress);
		View row = adapter.getView(0, null, null);
		// Row 0's view is reused as the convertView for row 1, which has no address. The click
		// must open a2, not the order the view was first built for.
		adapter.getView(1, row, null).performClick();
		assertEquals("a2", shadowOf(m).getNextStartedActivity().getStringExtra("orderid"));
	}

	@Test
	public void orderDetailShowsTheWholeOrder() {
		// A DANBAO order in SHIPPED status may be refunded but neither shipped nor repriced.
		OrderDetailActivity d = detail(order("dt1", "DANBAO", "SHIPPED"));
		assertTrue(text(d, R.id.order_info_number).contains("Ndt1"));
		assertEquals("赵六", text(d, R.id.order_customer_name));
		// One row for each of the two orderFees entries.
		assertEquals(2, ((LinearLayout) d.findViewById(R.id.orderFees)).getChildCount());
		assertEquals(View.VISIBLE, d.findViewById(R.id.refund).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.dispatch).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.changePrice).getVisibility());
	}

	@Test
	public void orderIsShippedWithTheCourierPicked() {
		// A paid DANBAO order is the case where the dispatch button shows.
		final String id = order("sh1", "DANBAO", "PAID");
		OrderDetailActivity d = detail(id);
		d.findViewById(R.id.dispatch).performClick();
		OrderDispatchActivity dispatch = next(d, OrderDispatchActivity.class);
		dispatch.findViewById(R.id.layout_express_company).performClick();
		ExpressSelectionActivity select = next(dispatch, ExpressSelectionActivity.class);
		// Confirms without changing anything, so the default pick must be the
		// order_handle_expresscompany_sfexpress string checked below.
		select.findViewById(R.id.top_id_right_nav).performClick();
		// back delivers the selection screen's result to dispatch, which fills in express_company.
		back(dispatch, select);
		String courier = d.getString(R.string.order_handle_expresscompany_sfexpress);
		assertEquals(courier, text(dispatch, R.id.express_company));
		((EditText) dispatch.findViewById(R.id.tracking_id)).setText("SF2000000001");
		dispatch.findViewById(R.id.top_id_right_nav).performClick();
		// The dispatch result goes back to the detail screen, which sends the shipment; the server
		// fields are then polled.
		back(d, dispatch);
		AppTestSupport.waitFor("the order shipped", () -> "SHIPPED".equals(serverOrder(id, "status")));
		assertEquals(courier, serverOrder(id, "logisticsCompany"));
		assertEquals("SF2000000001", serverOrder(id, "logisticsOrderNo"));
		// After shipping, the detail redraws and the dispatch button is hidden.
		AppTestSupport.waitFor("the dispatch button hidden", () -> d.findViewById(R.id.dispatch).getVisibility() == View.GONE);
	}

	@Test
	public void dispatchNeedsCourierAndTrackingNumberOnlyWithExpress() {
		// Built with no extras; the screen starts needing a courier, so a tracking number alone is
		// rejected with a toast and no result.
		OrderDispatchActivity dispatch = Robolectric.buildActivity(OrderDispatchActivity.class).setup().get();
		((EditText) dispatch.findViewById(R.id.tracking_id)).setText("X1");
		dispatch.findViewById(R.id.top_id_right_nav).performClick();
		assertEquals(dispatch.getString(R.string.order_handle_select_express_info_tip), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(dispatch).getResultIntent());
		dispatch.findViewById(R.id.selector_express).performClick();
		// The tap on selector_express switches off the need for a courier, so the same tracking
		// number is now accepted.
		dispatch.findViewById(R.id.top_id_right_nav).performClick();
		// The default of true makes this fail if the needexpress extra is missing, not only if it
		// is true.
		assertEquals(false, shadowOf(dispatch).getResultIntent().getBooleanExtra("needexpress", true));
	}

	@Test
	public void unpaidOrderPriceIsChanged() {
		// Only an unpaid DIRECT order offers a price change.
		final String id = order("cp1", "DIRECT", "SUBMITTED");
		OrderDetailActivity d = detail(id);
		d.findViewById(R.id.changePrice).performClick();
		OrderChangePriceActivity change = next(d, OrderChangePriceActivity.class);
		((EditText) change.findViewById(R.id.price)).setText("88.5");
		((EditText) change.findViewById(R.id.shippingfee)).setText("5");
		change.findViewById(R.id.submit).performClick();
		back(d, change);
		// The new total is the price plus the shipping fee: 88.5 + 5 = 93.5.
		AppTestSupport.waitFor("the new price", () -> Double.parseDouble(serverOrder(id, "totalFee")) == 93.5);
		// The total is shown with two decimals, so 93.5 appears as 93.50.
		AppTestSupport.waitFor("the redraw", () -> text(d, R.id.order_total_fee).contains("93.50"));
		// 重绘后费用行不重复
		assertEquals(2, ((LinearLayout) d.findViewById(R.id.orderFees)).getChildCount());
	}

	@Test
	public void guaranteedOrderIsRefundedWithinItsCaps() {
		// A paid DANBAO order offers a refund.
		final String id = order("rf1", "DANBAO", "PAID");
		OrderDetailActivity d = detail(id);
		d.findViewById(R.id.refund).performClick();
		OrderRefundActivity refund = next(d, OrderRefundActivity.class);
		refund.findViewById(R.id.layout_refund_price).performClick();
		// The popup is only reachable through the private popwindow field; the option tagged 1 is
		// picked from its content.
		PopupWindow pop = ReflectionHelpers.getField(refund, "popwindow");
		pop.getContentView().findViewWithTag("1").performClick();
		EditText amount = (EditText) refund.findViewById(R.id.refund_price_amount);
		// 100.01 exceeds the refundableFee of 100, so the goods-fee error toast appears and no
		// result is set.
		amount.setText("100.01");
		refund.findViewById(R.id.submit).performClick();
		assertEquals(refund.getString(R.string.order_refund_goodsfee_error_tip), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(refund).getResultIntent());
		amount.setText("60");
		refund.findViewById(R.id.submit).performClick();
		back(d, refund);
		AppTestSupport.waitFor("the order refunded", () -> "CANCELLED".equals(serverOrder(id, "status")));
		// 70 is the 60 entered plus the order's logistics fee of 10; the tolerance absorbs
		// floating-point error.
		assertEquals(70.0, Double.parseDouble(serverOrder(id, "refundFee")), 0.001);
		AppTestSupport.waitFor("the refund button hidden", () -> d.findViewById(R.id.refund).getVisibility() == View.GONE);
	}

	@Test
	public void ordersAndCustomersAreSearched() {
		order("se1", "DIRECT", "PAID");
		// Searches paid orders; the order number Nse1 comes from the N prefix the order helper
		// adds to the id.
		Intent i = new Intent().putExtra(SearchActivity.INTENT_SEARCHTYPE, SearchActivity.SEARCHTYPE_ORDER).putExtra(SearchActivity.INTENT_ORDERSTATUS, "PAID");
		final SearchActivity orders = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
		EditText word = (EditText) orders.findViewById(R.id.search_word);
		word.setText("Nse1");
		// The Enter key press starts the search; setText alone doesn't.
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		final ListView list = (ListView) orders.findViewById(R.id.listview);
		AppTestSupport.waitFor("the order found", () -> list.getAdapter().getCount() == 1);
		assertEquals("se1", ((OrderVO) list.getAdapter().getItem(0)).getId());

		i = new Intent().putExtra(SearchActivity.INTENT_SEARCHTYPE, SearchActivity.SEARCHTYPE_CUSTOMER);
		final SearchActivity customers = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
		word = (EditText) customers.findViewById(R.id.search_word);
		// Customer search uses customers already on the server, not seeded here, and expects
		// exactly one match.
		word.setText("X2 Pro");
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		final ListView found = (ListView) customers.findViewById(R.id.listview);
		AppTestSupport.waitFor("the customer found", () -> found.getAdapter().getCount() == 1);
	}

	@Test
	public void customersAreListedFromTheServerAndOpened() {
		final CustomerManagerActivity m = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
		final ListView list = (ListView) m.findViewById(R.id.mycustomer_list);
		// At least two customers are needed for the sort below to show any effect.
		AppTestSupport.waitFor("the customers", () -> list.getAdapter().getCount() >= 2);
		// Tapping the sum header re-sorts the list, and the wait checks which customer code is
		// then first.
		m.findViewById(R.id.custom_sum_tv).performClick();
		AppTestSupport.waitFor("sorted by sum", () -> "860000000000102".equals(
				((com.torbeno.android.hotshop.domain.vo.CustomerInfoVO) list.getAdapter().getItem(0)).getCode()));
		// Lays out the list so its first row exists to be clicked.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).performClick();
		CustomerDetailActivity c = next(m, CustomerDetailActivity.class);
		assertEquals("860000000000102", text(c, R.id.customer_code));
		// The detail screen shows the same customer as the clicked row, with its model text.
		assertEquals("星耀 X2 Pro", text(c, R.id.customer_model));
	}
}
