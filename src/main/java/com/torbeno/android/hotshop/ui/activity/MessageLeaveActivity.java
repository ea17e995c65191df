/*
 * Shows the buyer messages and seller replies for the order whose id arrives in the Intent. The
 * adapter posts a message with what 0 and a MsgBox when a row's reply entry is tapped. The Handler
 * stores that box, opens the reply bar and raises the keyboard. sendReply posts the text with that
 * box's groupId, then reloads the whole list so the reply appears. Both requests go through
 * LoadingRespListener, which shows the loading dialog for as long as they run.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.product.GetOrderMessageByIdReq;
import com.torbeno.android.hotshop.domain.product.LeaveOrderMessageReq;
import com.torbeno.android.hotshop.domain.vo.OrderMessagePairVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.SimpleHttpRespListener;
import com.torbeno.android.hotshop.ui.adapter.MessageLeaveAdapter;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.List;

/**
 * 一个订单的买家留言及卖家回复; 点某条留言的回复入口后在底部输入回复
 */
public class MessageLeaveActivity extends BaseActivity {

	/**
	 * 回复入口所在行的留言区及被回复留言的id
	 */
	public static class MsgBox {
		/**
		 * The row's message area.
		 */
		public LinearLayout layout;
		/**
		 * Sent as the reply's groupId, which ties the reply to the message being answered.
		 */
		public String groupId;
	}

	private String orderId;
	private ListView listview;
	private View replyLl;
	private EditText replyEt;
	private MessageLeaveAdapter adapter;
	private MsgBox currentMsgBox;

	/**
	 * The no-argument Handler binds to the thread that creates the activity, so UI work in
	 * handleMessage runs on the main thread.
	 */
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Remembering the box is what lets sendReply know which message is being answered.
				currentMsgBox = (MsgBox) msg.obj;
				replyLl.setVisibility(View.VISIBLE);
				replyEt.requestFocus();
				AustriaUtil.showSoftKeyPad(MessageLeaveActivity.this, replyEt);
			}
		}
	};

	@Override
	protected void initPreData() {
		orderId = getIntent().getStringExtra(IntentManager.INTENT_ORDERID);
	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.message_msg_order_message_box);
		enableLeftNav(true, R.drawable.ic_bar_msg_order_message);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_message_leave);
	}

	@Override
	protected void initView() {
		listview = (ListView) findViewById(R.id.listview);
		listview.setEmptyView(findViewById(R.id.no_content));
		replyLl = findViewById(R.id.reply_ll);
		replyEt = (EditText) findViewById(R.id.reply_et);
		adapter = new MessageLeaveAdapter(this);
		// The handler is set before the adapter is attached, so rows bound from the first layout
		// can already post to it.
		adapter.setHandler(msgHandler);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReply();
			}
		});
	}

	@Override
	protected void initData() {
		loadMessages();
	}

	private void loadMessages() {
		GetOrderMessageByIdReq req = new GetOrderMessageByIdReq();
		req.setOrderId(orderId);
		// Request code 0 marks a load, and 1 marks a reply.
		httpLoader.getOrderMessageById(req, 0, new LoadingRespListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
				super.onResponse(code, jsonObject, reqCode, userData);
				if (code == RESPONSE_SUCCESS) {
					// The response data is cast to a list of message pairs without checking, so a
					// differently shaped payload throws here.
					adapter.updateList((List<OrderMessagePairVO>) ((BaseHttpResponse<?>) jsonObject).getData());
				}
			}
		});
	}

	private void sendReply() {
		String content = replyEt.getText().toString().trim();
		// Having no selected message and having blank text give the same prompt, because a reply
		// needs both.
		if (currentMsgBox == null || StringUtils.isBlank(content)) {
			AustriaUtil.toast(this, "请输入回复内容");
			return;
		}
		LeaveOrderMessageReq req = new LeaveOrderMessageReq();
		req.setOrderId(orderId);
		req.setContent(content);
		req.setGroupId(currentMsgBox.groupId);
		httpLoader.leaveOrderMessage(req, 1, new LoadingRespListener() {
			@Override
			public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
				super.onResponse(code, jsonObject, reqCode, userData);
				if (code == RESPONSE_SUCCESS) {
					replyEt.setText("");
					replyLl.setVisibility(View.GONE);
					AustriaUtil.hideSoftKeyPad(MessageLeaveActivity.this, replyEt);
					// Clearing the box means the next reply needs a new tap on a reply entry.
					currentMsgBox = null;
					// 重新加载, 新回复显示在对应留言下
					loadMessages();
				}
			}
		});
	}

	/**
	 * 请求期间显示加载框
	 */
	private class LoadingRespListener extends SimpleHttpRespListener {
		/**
		 * Passes the activity to SimpleHttpRespListener, which decides when the dialog hooks below
		 * are called.
		 */
		LoadingRespListener() {
			super(MessageLeaveActivity.this);
		}

		@Override
		protected void onShowDialog(int reqCode, Object userData) {
			// Both requests share one dialog id, so overlapping requests show a single dialog.
			showDialog(DIALOG_ID_LOADING);
		}

		@Override
		protected void onDismissDialog(int reqCode, Object userData) {
			removeDialog(DIALOG_ID_LOADING);
		}
	}
}
