/*
 * Shows the current user's system messages, read from the local message database, for four types:
 * operation, operation activity, system order and system income. refreshMessage loads them once
 * from initView and runs again whenever a broadcast with the message-update action arrives. The
 * receiver is registered in initData and unregistered in onDestroy. An empty result shows the
 * placeholder instead of the list.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.ui.adapter.MessageSystemAdapter;
import com.garvetor.saleschampion.R;

import java.util.List;

public class MessageSystemActivity extends BaseActivity {
	private MessageSystemAdapter	adapter;

	private TextView				noContentView;
	private ListView				listview;
	private MessageDao				messageDao;
	
	private MessageUpdateReceiver	mMsgReceiver;
	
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
		enableNormalTitle(true, R.string.message_msg_system);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_message_system);
	}

	@Override
	protected void initView() {
		noContentView = (TextView) findViewById(R.id.no_content);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new MessageSystemAdapter(this);
		listview.setAdapter(adapter);
		// refreshMessage uses messageDao and the views, so both must already be set when it runs
		// here.
		refreshMessage();
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		// 注册广播
		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_UPDATE_ACTION");
		mMsgReceiver = new MessageUpdateReceiver();
		// The action string must match the one checked in onReceive and the one the broadcaster
		// sends; the receiver stays registered until onDestroy.
		registerReceiver(mMsgReceiver, msgFilter);
	}

	@TargetApi(14)
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so the receiver does not outlive the activity.
		unregisterReceiver(mMsgReceiver);
		super.onDestroy();
	}

	private class MessageUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again, so any other intent delivered to this receiver is
			// ignored.
			if ("com.vdlm.android.BROADCAST_ACTIONS.MESSAGE_UPDATE_ACTION".equals(intent.getAction())) {
				refreshMessage();
			}
		}

	}

	public void refreshMessage() {
		String userId = BizCoreDataManager.getInstance(this).getUserInfo().getId();
		List<MessageVO> systemMsgs = messageDao.getMessagesByType(userId, EMessageType.MESSAGE_TYPE_OPERATION,
				EMessageType.MESSAGE_TYPE_OPERATION_ACTIVITY, EMessageType.MESSAGE_TYPE_SYSTEM_ORDER, EMessageType.MESSAGE_TYPE_SYSTEM_INCOME);

		// When no messages are found, only the visibility changes; the adapter keeps whatever
		// items it held before.
		if (systemMsgs != null && systemMsgs.size() > 0) {
			noContentView.setVisibility(View.INVISIBLE);
			listview.setVisibility(View.VISIBLE);
			adapter.updateList(systemMsgs);
		}
		else {
			noContentView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.INVISIBLE);
		}
	}
}
