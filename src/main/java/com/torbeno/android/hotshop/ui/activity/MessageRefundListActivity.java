/*
 * Lists refund messages. During setup it marks the current user's refund messages as read in the
 * local message database and starts the adapter's asynchronous item load. When a detail screen
 * returns with request code 0, the refund id and the new status name are passed to the adapter's
 * handler as a message with what = 0, so the matching row can be updated.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.ui.adapter.MessageRefundsAdapter;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class MessageRefundListActivity extends BaseActivity {
	private MessageRefundsAdapter	adapter;

	private TextView				noContentView;
	private ListView				listview;
	private MessageDao				messageDao;
	/**
	 * Taken from the adapter in initData; it stays null before then, so onActivityResult checks it
	 * before use.
	 */
	private Handler handler = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initPreData() {
		messageDao = new MessageDao(this);
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.message_msg_order_refund);
		enableLeftNav(true, R.drawable.ic_bar_msg_order_message);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_message_order_refund);
	}

	@Override
	protected void initView() {
		noContentView = (TextView) findViewById(R.id.no_content);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new MessageRefundsAdapter(this);
		listview.setAdapter(adapter);
		adapter.asynLoadItems(0, 0, 20);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		// Marking messages as read needs a logged-in user, because getUserInfo().getId() is
		// dereferenced directly.
		messageDao.setMsgsAsRead(BizCoreDataManager.getInstance(this).getUserInfo().getId(), EMessageType.MESSAGE_TYPE_ORDER_REFUND);
		handler = adapter.getHandler();
	}

	@TargetApi(14)
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void refreshView() {
		
	}
	
	private void showErrorView() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled. The extras REFUNDID and REFUNDSTATUS are the ones
		// MessageRefundDetailActivity.setRefundResult sets.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK && data != null) {
				String refundId = data.getStringExtra("REFUNDID");
				String statusName = data.getStringExtra("REFUNDSTATUS");
				Log.d(TAG, "update listview:: refundId="+refundId+", statusName="+statusName);
				if (StringUtils.isNotBlank(refundId) && StringUtils.isNotBlank(statusName)) {
					if(handler != null) {
						// The message object is a String array holding the refund id and then the
						// status name; both must be non-blank for a message to be sent.
						handler.obtainMessage(0, new String[]{refundId, statusName}).sendToTarget();
					}
				}
			}
		}
	}
}
