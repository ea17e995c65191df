/*
 * Drives the reward-policy screens under Robolectric in two tests. The first reaches
 * PolicyActivity from the main screen's message tab, checks that the tab badge is gone after
 * returning to main, and checks that the badge comes back when an unread local system message is
 * announced by broadcast. The second seeds 21 policies on the test server, pages through them with
 * the list footer, and then pulls to refresh. The shared helpers unwrap the list's adapter and
 * advance the main looper. Both tests undo their data changes in finally blocks, so later tests
 * start from the same server and database state.
 */
package com.torbeno.android.hotshop.ui.activity;

import static com.torbeno.android.hotshop.ui.activity.MainScreenJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.AppTestSupport;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.commons.aenum.EMessageStatus;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.domain.vo.PolicyVO;

/** 奖励政策：从消息页签打开，角标清零；列表下拉刷新、点“查看更多”翻页。 */
@RunWith(RobolectricTestRunner.class)
public class PolicyJobsTest {

	/**
	 * These are the message types counted as system messages. Both mark-read calls pass this same
	 * set, so the badge is left as it was found.
	 */
	static final EMessageType[] SYSTEM = { EMessageType.MESSAGE_TYPE_OPERATION, EMessageType.MESSAGE_TYPE_OPERATION_ACTIVITY,
			EMessageType.MESSAGE_TYPE_SYSTEM_ORDER, EMessageType.MESSAGE_TYPE_SYSTEM_INCOME };

	/**
	 * The ListView's own adapter is a HeaderViewListAdapter that also holds the footer row.
	 * Unwrapping it gives the policy rows alone, so the counts of 20 and 23 below exclude the
	 * footer.
	 */
	static ListAdapter policies(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Advances the paused main looper by 600 ms of virtual time so that posted and delayed work
	 * runs. It is called after clicks whose effects are posted rather than done immediately.
	 */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void readPoliciesFromTheMessageTabAndTheBadgeClears() {
		ActivityController<MainActivity> c = MainScreenJobsTest.startMain();
		MainActivity main = c.get();
		// 没有未读的本地系统消息
		String uid = BizCoreDataManager.getInstance(main).getLogin().getPromoters().getId();
		MessageDao dao = new MessageDao(main);
		// With every local system message read, the indicator the next line waits for can only
		// come from the new-policy count. Reading the policies is then the only thing the later
		// GONE checks depend on.
		dao.setMsgsAsRead(uid, SYSTEM);
		AppTestSupport.waitFor("new_policy_num", () -> main.findViewById(R.id.main_tab_indicator_id_point).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.message_rl).performClick();
		// Lets the tab switch finish before the policy entry inside the message tab is clicked.
		settle();
		main.findViewById(R.id.layout_message_policy).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());

		// Main is paused while the policy page is shown and resumed afterwards, as real navigation
		// would do. The badge checks after c.resume() rely on main recounting when it returns.
		c.pause();
		PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, next).setup().get();
		ListView list = (ListView) page.findViewById(R.id.policy_id_list);
		// The list loads asynchronously, so this polls until at least two policy rows exist before
		// it reads the first item and its remark.
		AppTestSupport.waitFor("policy_list", () -> policies(list).getCount() >= 2);
		assertEquals("星耀 X2 Pro", ((PolicyVO) policies(list).getItem(0)).getPname());
		View row = policies(list).getView(0, null, list);
		assertEquals("拍照上传后发放", text(row, R.id.policy_remark));

		c.resume();
		settle();
		assertEquals(View.GONE, main.findViewById(R.id.main_tab_indicator_id_point).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.new_policy_num_tv).getVisibility());

		// 本地的未读系统消息（如注册成功消息）到来时角标重新亮起
		MessageVO msg = new MessageVO(0, EMessageType.MESSAGE_TYPE_OPERATION, "2026-01-01 10:00", "用户注册", "注册成功",
				EMessageStatus.MESSAGE_STATUS_UNREAD, null, null, null, null, null, null, null, null, null, null, null);
		// The DAO counts messages per user, so the new message must carry the logged-in uid for it
		// to show on this user's badge.
		msg.setUserId(uid);
		dao.addMessage(msg);
		try {
			main.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_ACTION"));
			settle();
			assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_indicator_id_point).getVisibility());
			// The count is exactly 1 because every other system message was marked read at the
			// start of the test.
			assertEquals("1", text(main, R.id.msg_system_num_tv));
		} finally {
			// Runs even if an assertion fails, so no later test starts with this unread message
			// lighting the badge.
			dao.setMsgsAsRead(uid, SYSTEM);
		}
	}

	@Test
	public void loadMoreFetchesTheNextPageAndRefreshStartsOver() {
		// The nanoTime stamp makes the 21 names unique to this run, so the cleanup below removes
		// only these records.
		String stamp = String.valueOf(System.nanoTime());
		// The first wait expects a page of 20. The 21 seeded policies plus those already on the
		// server come to 23, so page 2 holds only 3 rows and is a short page.
		for (int i = 0; i < 21; i++) {
			AppTestSupport.server().add("policies", "{\"pname\":\"P" + stamp + i + "\",\"startDate\":\"@Y-1\",\"endDate\":\"@Y+9\","
					+ "\"storeName\":\"全部门店\",\"money\":\"5\",\"remark\":\"\",\"_auditTime\":\"@D-40\"}");
		}
		try {
			AppTestSupport.login();
			PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class,
					new Intent(AppApplication.getInstance(), PolicyActivity.class)).setup().get();
			ListView list = (ListView) page.findViewById(R.id.policy_id_list);
			AppTestSupport.waitFor("page 1", () -> policies(list).getCount() == 20);

			// 列表尾部的“查看更多”
			View more = list.getAdapter().getView(list.getCount() - 1, null, list);
			assertEquals("查看更多", ((TextView) more).getText().toString());
			more.performClick();
			AppTestSupport.waitFor("page 2", () -> policies(list).getCount() == 23);
			// After a short page there is nothing more to load, so a second click must leave the
			// count at 23.
			more.performClick();
			settle();
			assertEquals("the last page was short: no more pages", 23, policies(list).getCount());

			// 下拉过刷新高度再松开：从第一页重新载入，不重复
			long t = SystemClock.uptimeMillis();
			// Down at y=10, a move to y=600, then up: a 590 px pull within 100 ms of event time.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
			// A result of 20 rather than 43 (23 + 20) shows that the refresh replaced the list
			// instead of appending to it.
			AppTestSupport.waitFor("refreshed page 1", () -> policies(list).getCount() == 20);
		} finally {
			// Removes every seeded policy by its unique pname, even after a failure.
			for (int i = 0; i < 21; i++) {
				AppTestSupport.server().remove("policies", "pname", "P" + stamp + i);
			}
		}
	}
}
