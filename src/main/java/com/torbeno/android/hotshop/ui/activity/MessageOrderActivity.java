/*
 * Loads the first page of order messages from the server when the screen initializes, then shows
 * them in a list or, when none arrive, a no-content label. The base activity drives setup through
 * its init hooks. initView relies on the content view set in initLayout, because findViewById
 * searches that layout, and initData sends the request. Progress comes back through onResponse
 * with a numeric code: start opens a loading dialog, success passes the message list to
 * refreshOrderMessages, and the other codes close the dialog and defer to the base class.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.product.GetOrderMessagesReq;
import com.torbeno.android.hotshop.domain.vo.OrderMessageVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.adapter.MessageOrderAdapter;
import com.garvetor.saleschampion.R;

import java.util.List;

/**
 * 订单消息列表
 */
public class MessageOrderActivity extends BaseActivity {
	/**
	 * Shown instead of the list when there are no messages; the label and the list are toggled
	 * together so only one is visible.
	 */
	private TextView noContentView;
	private ListView listview;
	private MessageOrderAdapter adapter;

	// ================================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initPreData() {

	}

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.message_msg_order_message_box);
		enableLeftNav(true, R.drawable.ic_bar_msg_order_message);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_message_order);
	}

	@Override
	protected void initView() {
		noContentView = (TextView) findViewById(R.id.no_content);
		listview = (ListView) findViewById(R.id.listview);
		// The adapter is created and attached once here; later results reach it through updateList
		// rather than through a new adapter.
		adapter = new MessageOrderAdapter(this);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		getOrderMessages();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// ================================================================================
	/**
	 * 刷新列表
	 * @param ordersList
	 */
	private void refreshOrderMessages(List<OrderMessageVO> ordersList) {
		// Null and empty lists are handled the same way: both hide the list and show the
		// no-content label, and the adapter keeps whatever rows it held before.
		if (ordersList != null && ordersList.size() > 0) {
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			noContentView.setVisibility(View.INVISIBLE);
			listview.setVisibility(View.VISIBLE);
			adapter.updateList(ordersList);
		} else {
			noContentView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取订单消息
	 */
	private void getOrderMessages() {
		GetOrderMessagesReq req = new GetOrderMessagesReq();
		// The first page (pages count from 1) with up to 20 items; the adapter asks for page 2 on.
		req.setPage(1);
		req.setSize(20);
		// This activity is passed as the listener whose onResponse receives the progress and
		// result of the request.
		httpLoader.getOrderMessages(req, 0, this);
	}

	// ================================================================================
	@Override
	public void onResponse(int code, Object jsonObject, final int reqCode,
			final Object userData) {
		Log.v(TAG, "onResponse() code=" + code);
		switch (code) {
		// Code 0 is logged as start; the loading dialog opened here is removed by the branches for
		// codes 1, 2 and 3.
		case 0:
			Log.v(TAG, "onResponse()::code=start, ...");
			showDialog(DIALOG_ID_LOADING);
			break;

		case 1: {
			removeDialog(DIALOG_ID_LOADING);
			Log.v(TAG, "onResponse()::code=success, " + "jsonObject="
					+ (jsonObject == null ? "null" : jsonObject.toString())
					+ "," + "reqCode=" + reqCode + ", " + "userData="
					+ userData);
			BaseHttpResponse resp = (BaseHttpResponse) jsonObject;
			// The cast is unchecked because generic types are erased, so the element type of the
			// list is not verified at this point.
			@SuppressWarnings("unchecked")
			List<OrderMessageVO> messages = (List<OrderMessageVO>) resp.getData();

			// An empty result goes to showErrorView instead, so refreshOrderMessages's own empty
			// branch is not reached from this path.
			if (messages == null || messages.size() == 0) {
				showErrorView();
			} else {
				refreshOrderMessages(messages);
			}
			break;
		}

		case 2:
			Log.v(TAG, "onResponse()::code=done, " + "jsonObject="
					+ (jsonObject == null ? "null" : jsonObject.toString())
					+ "," + "reqCode=" + reqCode + ", " + "userData="
					+ userData);
			removeDialog(DIALOG_ID_LOADING);
			super.onResponse(code, jsonObject, reqCode, userData);
			showErrorView();
			break;

		case 3:
			Log.v(TAG, "onResponse()::code=fail, " + "jsonObject="
					+ (jsonObject == null ? "null" : jsonObject.toString())
					+ "," + "reqCode=" + reqCode + ", " + "userData="
					+ userData);
			removeDialog(DIALOG_ID_LOADING);
			super.onResponse(code, jsonObject, reqCode, userData);
			showErrorView();
			break;

		// Unlike codes 1 to 3, code 4 does not remove the loading dialog.
		case 4:
			super.onResponse(code, jsonObject, reqCode, userData);
			showErrorView();
			break;
		default:
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		}
	}

	// ================================================================================
	/**
	 * 显示错误信息
	 */
	private void showErrorView() {
		
	}
}
