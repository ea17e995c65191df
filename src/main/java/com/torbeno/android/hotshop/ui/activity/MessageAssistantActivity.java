/*
 * Pages assistant messages into a list. All fetching is delegated to MessageAssistantAdapter, and
 * the activity only starts the first request.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.widget.ListView;

import com.torbeno.android.hotshop.ui.adapter.MessageAssistantAdapter;
import com.garvetor.saleschampion.R;

/**
 * 消息助手: 分页列出助手消息, 点击一条打开其网页
 */
public class MessageAssistantActivity extends BaseActivity {

	/**
	 * Number of rows asked for in each request passed to the adapter.
	 */
	private static final int PAGE_SIZE = 20;

	private MessageAssistantAdapter adapter;

	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, "消息助手");
		enableLeftNav(true, R.drawable.ic_bar_msg_assistant);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_message_assistant);
	}

	@Override
	protected void initView() {
		ListView listview = (ListView) findViewById(R.id.listview);
		// The empty view is shown whenever the adapter has no rows, including before the first
		// page arrives.
		listview.setEmptyView(findViewById(R.id.no_content));
		adapter = new MessageAssistantAdapter(this);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// 请求第0页, 之后的页由adapter在显示行时接着加载
		adapter.asynLoadItems(0, -1, PAGE_SIZE);
	}
}
