/*
 * Covers the message screens against the AppTestSupport server, with a fresh login before each
 * test. It handles buyer refund requests that are agreed, refused or handled offline. It also
 * pages and answers order messages and lists system messages stored in the local MessageDao.
 * refund seeds a refund record on the server. openRefund finds that refund's row in
 * MessageRefundListActivity, clicks it and waits until the detail activity has filled its
 * refundDetailvo field. serverRefund reads the record back, so tests can check the status the
 * screens sent. ShadowManagedDialogActivity is installed for every test in the class.
 */
package com.torbeno.android.hotshop.ui.activity;

import static com.torbeno.android.hotshop.AppTestSupport.back;
import static com.torbeno.android.hotshop.AppTestSupport.jpeg;
import static com.torbeno.android.hotshop.AppTestSupport.next;
import static com.torbeno.android.hotshop.AppTestSupport.picked;
import static com.torbeno.android.hotshop.AppTestSupport.result;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.google.gson.JsonObject;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.ShadowManagedDialogActivity;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.commons.aenum.EMessageStatus;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.vo.OrderMessageVO;
import com.torbeno.android.hotshop.domain.vo.RefundVO;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopSettingActivity;

/** 买家退款申请、订单留言、消息中心与消息助手、本地系统消息。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class MessageJobsTest {

	/**
	 * The intent returned by login, kept so a test can build MainActivity the way a real login
	 * would open it.
	 */
	private Intent afterLogin;

	@Before
	public void logIn() {
		// Runs before every test, so each one starts logged in as the user whose id 10001 the
		// seeded records carry in _uid.
		afterLogin = AppTestSupport.login();
	}

	/** 在替身服务器上建一笔待处理的退款申请。 */
	static String refund(String id, int received, int require) {
		// received and require become buyerReceived and buyerRequire. The tests pass 1,2 for a
		// return of goods, where agreeing opens the address form. They pass 0,1 for a refund only,
		// where agreeing opens a confirm dialog. The returned id is the one passed in.
		AppTestSupport.server().add("refunds", "{'_uid':'10001','id':'" + id + "','orderId':'50002','img':'','status':'SUBMITTED','statusName':'待处理',"
				+ "'updatedAt':'@T+1','productName':'星耀 X1 手机','orderStatusName':'已付款','refundFee':100,'buyerPhone':'13700137000','requestData':'"
				+ id + "-1','buyerReceived':" + received + ",'buyerRequire':" + require
				+ ",'opDetails':[{'from':2,'type':0,'title':'买家','content':'申请退款','time':'@T0'}]}");
		return id;
	}

	static JsonObject serverRefund(String id) {
		return AppTestSupport.server().record("refunds", "id", id);
	}

	/** 列表第 pos 行（由页面自己的 adapter 生成，带它的点击）。 */
	static View row(ListView list, int pos) {
		// A null convertView makes the adapter build a new row each call; the row view itself is
		// what the tests click.
		return list.getAdapter().getView(pos, null, list);
	}

	static MessageRefundDetailActivity openRefund(MessageRefundListActivity list, String id) {
		final ListView lv = (ListView) list.findViewById(R.id.listview);
		// The list fills asynchronously, so the row is looked up by refund id on every poll rather
		// than at a fixed position.
		AppTestSupport.waitFor("the refund listed", () -> position(lv, id) >= 0);
		// The position is searched again after the wait because the adapter may have changed
		// between polls.
		row(lv, position(lv, id)).performClick();
		final MessageRefundDetailActivity d = next(list, MessageRefundDetailActivity.class);
		// The detail loads its data after starting; the private refundDetailvo field, read by
		// reflection, becoming non-null is the sign that the data has arrived.
		AppTestSupport.waitFor("the refund detail", () -> ReflectionHelpers.getField(d, "refundDetailvo") != null);
		return d;
	}

	static int position(ListView lv, String refundId) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (refundId.equals(((RefundVO) lv.getAdapter().getItem(i)).getId())) {
				return i;
			}
		}
		// Returns -1 when the id is not listed; openRefund's wait treats that as "not loaded yet".
		return -1;
	}

	static void after500ms() {
		// Moves the main looper clock forward 600 ms so that callbacks posted with a delay up to
		// that run.
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	@Test
	public void returnIsAgreedWithAddressThenGoodsReceived() {
		final String id = refund("rf-a", 1, 2);
		MessageRefundListActivity list = Robolectric.buildActivity(MessageRefundListActivity.class).setup().get();
		MessageRefundDetailActivity d = openRefund(list, id);
		d.findViewById(R.id.btnRight).performClick();
		MessageRefundAgreeActivity agree = next(d, MessageRefundAgreeActivity.class);
		((EditText) agree.findViewById(R.id.return_name)).setText("张三");
		((EditText) agree.findViewById(R.id.return_phone)).setText("13800138000");
		((EditText) agree.findViewById(R.id.return_adress)).setText("深圳市南山区科技园1号");
		agree.findViewById(R.id.top_id_right_nav).performClick();
		// The looper is advanced on every poll, because the agree screen only finishes after a
		// delayed step that follows the server reply.
		AppTestSupport.waitFor("the agree reply", () -> {
			after500ms();
			return agree.isFinishing();
		});
		// Agreeing to a return with an address moves the server record from SUBMITTED to
		// RETURN_ING.
		assertEquals("RETURN_ING", serverRefund(id).get("status").getAsString());
		// The detail must read 退货中 after back(d, agree), so the new status has to reach the detail
		// from the finished agree screen.
		back(d, agree);
		assertEquals("退货中", ReflectionHelpers.<com.torbeno.android.hotshop.domain.vo.RefundDetailVO>getField(d, "refundDetailvo").getStatusName());

		// 退回的商品已收到
		d.findViewById(R.id.btnRight).performClick();
		// The same right button now confirms that the goods arrived, and the server status moves
		// from RETURN_ING to SUCCESS.
		AppTestSupport.waitFor("the refund done", () -> "SUCCESS".equals(serverRefund(id).get("status").getAsString()));
		AppTestSupport.waitFor("the detail reloaded", () -> "退款成功".equals(
				ReflectionHelpers.<com.torbeno.android.hotshop.domain.vo.RefundDetailVO>getField(d, "refundDetailvo").getStatusName()));
		// Once the refund has succeeded, the bottom bar holding the action buttons must be hidden.
		assertEquals(View.GONE, d.findViewById(R.id.layout_bottombar).getVisibility());

		// 实体返回键也把新状态交回列表
		d.onBackPressed();
		// back(list, d) follows the detail's own onBackPressed; the list row is then polled until
		// its status name matches the detail's.
		back(list, d);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		AppTestSupport.waitFor("the row status", () -> "退款成功".equals(((RefundVO) lv.getAdapter().getItem(position(lv, id))).getStatusName()));
	}

	@Test
	public void refundOnlyIsAgreedAfterConfirm() {
		final String id = refund("rf-c", 0, 1);
		MessageRefundListActivity list = Robolectric.buildActivity(MessageRefundListActivity.class).setup().get();
		MessageRefundDetailActivity d = openRefund(list, id);
		d.findViewById(R.id.btnRight).performClick();
		// For a refund only, the right button opens a confirm dialog instead of the address form,
		// and its OK button is what sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_btn_ok).performClick();
		AppTestSupport.waitFor("the refund agreed", () -> "SUCCESS".equals(serverRefund(id).get("status").getAsString()));
	}

	@Test
	public void agreeNeedsNameAddressAndAPhoneOfSixCharacters() {
		// Any REFUNDID and REQUEST_DATA work here, because validation fails before anything is
		// sent.
		Intent i = new Intent().putExtra("REFUNDID", "x").putExtra("REQUEST_DATA", "x");
		MessageRefundAgreeActivity agree = Robolectric.buildActivity(MessageRefundAgreeActivity.class, i).setup().get();
		agree.findViewById(R.id.top_id_right_nav).performClick();
		// All fields empty gives tip1; after name and address are filled in, a five-digit phone
		// gives tip3, so the phone check runs after the empty-field check.
		assertEquals(agree.getString(R.string.refund_process_error_tip1), ShadowToast.getTextOfLatestToast());
		((EditText) agree.findViewById(R.id.return_name)).setText("张三");
		((EditText) agree.findViewById(R.id.return_phone)).setText("12345");
		((EditText) agree.findViewById(R.id.return_adress)).setText("某地");
		agree.findViewById(R.id.top_id_right_nav).performClick();
		assertEquals(agree.getString(R.string.refund_process_error_tip3), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refundScreensStayUpOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection: submitting toasts the network
		// tip, and the detail never fills refundDetailvo.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent i = new Intent().putExtra("REFUNDID", "x").putExtra("REQUEST_DATA", "x");
		MessageRefundAgreeActivity agree = Robolectric.buildActivity(MessageRefundAgreeActivity.class, i).setup().get();
		((EditText) agree.findViewById(R.id.return_name)).setText("张三");
		((EditText) agree.findViewById(R.id.return_phone)).setText("13800138000");
		((EditText) agree.findViewById(R.id.return_adress)).setText("某地");
		agree.findViewById(R.id.top_id_right_nav).performClick();
		assertEquals(agree.getString(R.string.common_network_unavaiable), ShadowToast.getTextOfLatestToast());
		MessageRefundDetailActivity d = Robolectric.buildActivity(MessageRefundDetailActivity.class, i).setup().get();
		assertNull(ReflectionHelpers.getField(d, "refundDetailvo"));
	}

	@Test
	public void refundIsRefusedWithReasonAndPhoto() throws Exception {
		final String id = refund("rf-d", 1, 2);
		MessageRefundListActivity list = Robolectric.buildActivity(MessageRefundListActivity.class).setup().get();
		MessageRefundDetailActivity d = openRefund(list, id);
		d.findViewById(R.id.btnLeft).performClick();
		final MessageRefundDisagreeActivity refuse = next(d, MessageRefundDisagreeActivity.class);
		refuse.findViewById(R.id.refuse_reason).performClick();
		// The reasons sit in a PopupWindow held in a private field; each reason view is found by
		// its tag, and tag 6 must set the reason to 退款金额不正确.
		PopupWindow pop = ReflectionHelpers.getField(refuse, "popwindow");
		((TextView) pop.getContentView().findViewWithTag("6")).performClick();
		assertEquals("退款金额不正确", ((TextView) refuse.findViewById(R.id.refuse_reason)).getText().toString());
		((TextView) refuse.findViewById(R.id.refuse_detail)).setText("买家申请的金额多于实付");
		// Reason and detail alone are not enough: this submit must be refused with tip2.
		refuse.findViewById(R.id.top_id_right_nav).performClick();
		// 没有凭证照片不能提交
		assertEquals(refuse.getString(R.string.refund_process_error_tip2), ShadowToast.getTextOfLatestToast());

		// The first evidence slot starts a picker; result then returns the jpeg(40, 40) image as
		// the picked one, and the second slot only shows once the upload finishes.
		refuse.findViewById(R.id.evdience_00).performClick();
		result(refuse, Activity.RESULT_OK, picked(jpeg(40, 40)));
		AppTestSupport.waitFor("the photo uploaded", () -> refuse.findViewById(R.id.evdience_01).getVisibility() == View.VISIBLE);

		refuse.findViewById(R.id.top_id_right_nav).performClick();
		AppTestSupport.waitFor("the refusal", () -> "REFUSED".equals(serverRefund(id).get("status").getAsString()));
		String ops = serverRefund(id).get("opDetails").toString();
		// The stored op details must name the reason and hold an uploaded picture path containing
		// /pic/; ops is the failure message, so a mismatch prints them.
		assertTrue(ops, ops.contains("退款金额不正确") && ops.contains("/pic/"));
	}

	@Test
	public void orderMessagesArePagedAndAnswered() {
		// 21 records is one more than the 20 the first wait asks for, so all of them can only be
		// listed after a second page is fetched.
		for (int i = 0; i < 21; i++) {
			AppTestSupport.server().add("orderMessages", "{'_uid':'10001','orderId':'om" + i + "','productImg':'','avatar':'','buyerNick':'买家" + i
					+ "','lastMsgTime':'@T-60','lastMsgCont':'在吗？','hasRead':false,'_pairs':[{'buyerMsg':{'id':'bm" + i
					+ "','content':'在吗？','createdAt':'@T-60'},'sellerMsg':[]}]}");
		}
		MessageOrderActivity m = Robolectric.buildActivity(MessageOrderActivity.class).setup().get();
		final ListView lv = (ListView) m.findViewById(R.id.listview);
		AppTestSupport.waitFor("the first page", () -> lv.getAdapter().getCount() >= 20);
		// The returned view is discarded: only the adapter's getView for row 0 runs before the
		// wait for the second page.
		row(lv, 0);
		AppTestSupport.waitFor("the second page", () -> lv.getAdapter().getCount() > 21);
		Set<String> ids = new HashSet<String>();
		int om0 = -1;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			String orderId = ((OrderMessageVO) lv.getAdapter().getItem(i)).getOrderId();
			// HashSet.add returns false on a repeat, so an order listed on both pages fails here
			// and names its id.
			assertTrue("listed twice: " + orderId, ids.add(orderId));
			// Keeps the row index of om0 for opening its conversation afterwards.
			om0 = "om0".equals(orderId) ? i : om0;
		}
		for (int i = 0; i < 21; i++) {
			assertTrue("missing om" + i, ids.contains("om" + i));
		}

		row(lv, om0).performClick();
		final MessageLeaveActivity leave = next(m, MessageLeaveActivity.class);
		final ListView msgs = (ListView) leave.findViewById(R.id.listview);
		AppTestSupport.waitFor("the buyer's messages", () -> msgs.getAdapter().getCount() == 1);
		ViewGroup content = (ViewGroup) row(msgs, 0).findViewById(R.id.layout_message_content);
		// The last child of the message content is what opens the reply box, and idling the looper
		// lets it show.
		content.getChildAt(content.getChildCount() - 1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, leave.findViewById(R.id.reply_ll).getVisibility());
		((EditText) leave.findViewById(R.id.reply_et)).setText("今天发货");
		leave.findViewById(R.id.send_btn).performClick();
		// The reply is checked on the server by its text; after it is saved, the reply box must
		// hide again.
		AppTestSupport.waitFor("the reply saved", () -> AppTestSupport.server().record("orderMessages", "orderId", "om0").toString().contains("今天发货"));
		AppTestSupport.waitFor("the reply hidden", () -> leave.findViewById(R.id.reply_ll).getVisibility() == View.GONE);
	}

	static void systemMessage(String title) {
		// Builds an unread system-order message and writes it straight to the local database, with
		// no server involved.
		MessageVO msg = new MessageVO(0, EMessageType.MESSAGE_TYPE_SYSTEM_ORDER, "2026-01-01 10:00:00", title, "你有一笔新订单", EMessageStatus.MESSAGE_STATUS_UNREAD,
				null, null, null, null, null, null, null, null, null, null, null);
		// The message is tied to the logged-in user's id, because the unread count and the lists
		// are looked up per user.
		msg.setUserId(BizCoreDataManager.getInstance(null).getUserInfo().getId());
		new MessageDao(RuntimeEnvironment.getApplication()).addMessage(msg);
	}

	@Test
	public void systemMessagesAreCountedOnTheMessageTabAndListed() {
		systemMessage("新订单");
		Application app = RuntimeEnvironment.getApplication();
		new SettingsPreferences(app).setIndexMaskState(BizCoreDataManager.getInstance(app).getLogin().getId(), true);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, afterLogin).setup().get();
		final String uid = BizCoreDataManager.getInstance(app).getUserInfo().getId();
		// The expected badge is read from the DAO before the page opens, because opening the
		// system list marks the messages read and the count drops to 0.
		final String unread = String.valueOf(new MessageDao(app).getUnreadMessageCount(uid, EMessageType.MESSAGE_TYPE_SYSTEM_ORDER));
		main.findViewById(R.id.message_rl).performClick();
		AppTestSupport.waitFor("the badge", () -> {
			// The looper is advanced on every poll so that the message page's delayed update can
			// set the badge.
			ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
			return unread.equals(((TextView) main.findViewById(R.id.msg_system_num_tv)).getText().toString());
		});
		main.findViewById(R.id.layout_message_system).performClick();
		MessageSystemActivity system = next(main, MessageSystemActivity.class);
		ListView sys = (ListView) system.findViewById(R.id.listview);
		assertEquals(View.VISIBLE, sys.getVisibility());
		assertEquals("新订单", ((MessageVO) sys.getAdapter().getItem(0)).getTitle());
		// Opening the system list must have marked every system-order message as read.
		assertEquals(0, new MessageDao(app).getUnreadMessageCount(uid, EMessageType.MESSAGE_TYPE_SYSTEM_ORDER));
	}

	@Test
	public void messageCentreAssistantAndItsLinks() {
		systemMessage("新订单");
		MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals("新订单", ((MessageVO) ((ListView) centre.findViewById(R.id.listview)).getAdapter().getItem(0)).getTitle());

		MessageAssistantActivity assistant = Robolectric.buildActivity(MessageAssistantActivity.class).setup().get();
		final ListView lv = (ListView) assistant.findViewById(R.id.listview);
		AppTestSupport.waitFor("the assistant messages", () -> lv.getAdapter().getCount() > 0);
		row(lv, 0).performClick();
		MsgAssistWebActivity web = next(assistant, MsgAssistWebActivity.class);
		WebView wv = (WebView) web.findViewById(R.id.webview);
		assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("http://127.0.0.1:"));
		// 页面里的 kkkd: 链接打开应用里的页面
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "kkkd://app/gotopostagesetting");
		// Calling the WebViewClient's shouldOverrideUrlLoading by hand with a kkkd link must start
		// ShopSettingActivity and close the web page.
		assertEquals(ShopSettingActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertTrue(web.isFinishing());
	}
}
