/*
 * Keeps chat messages in display order in msgList and indexes the same objects by message id in
 * msgIndexMap. A send-state update found by id therefore changes the row that is shown. The add
 * methods do not notify the list view, so callers call notifyDataSetChanged afterwards;
 * updateMessageState notifies by itself.
 */
package com.torbeno.android.tt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivazo.tt.bean.MessageInfo;
import com.brivazo.tt.biz.IMMessageHelper;
import com.brivazo.tt.imlib.service.IMServiceHelper;
import com.brivazo.tt.imlib.utils.IMUIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表: 每行一条消息(文字, 图片显示为[图片]), 按消息id可更新发送状态
 */
public class BuyerMessageAdapter extends BaseAdapter {

	private final Context context;
	private final List<MessageInfo> msgList = new ArrayList<MessageInfo>();
	/**
	 * Keys are String.valueOf(msgId), so updateItemState must get the id in that same string form.
	 * For a repeated id the map keeps only the latest message, while the list keeps both.
	 */
	private final Map<String, MessageInfo> msgIndexMap = new HashMap<String, MessageInfo>();

	public BuyerMessageAdapter(Context context, IMMessageHelper messageHelper, IMUIHelper.SessionInfo session,
			IMServiceHelper imServiceHelper) {
		this.context = context;
	}

	public void addItem(boolean top, List<MessageInfo> msgs) {
		if (msgs == null) {
			return;
		}
		// With top set, the batch goes in front of the existing rows and keeps its own order.
		msgList.addAll(top ? 0 : msgList.size(), msgs);
		for (MessageInfo msg : msgs) {
			msgIndexMap.put(String.valueOf(msg.getMsgId()), msg);
		}
	}

	public void addItem(MessageInfo msg) {
		msgList.add(msg);
		msgIndexMap.put(String.valueOf(msg.getMsgId()), msg);
	}

	public void updateItemState(String msgId, int state) {
		MessageInfo msg = msgIndexMap.get(msgId);
		if (msg != null) {
			updateMessageState(msg, state);
		}
	}

	public void updateMessageState(MessageInfo msg, int state) {
		msg.setMsgLoadState(state);
		notifyDataSetChanged();
	}

	/**
	 * Leaves the id index as it is; clearMsgIndexMap clears it separately.
	 */
	public void clearItem() {
		msgList.clear();
	}

	public void clearMsgIndexMap() {
		msgIndexMap.clear();
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public MessageInfo getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse works because getView only ever returns TextViews.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
		}
		MessageInfo msg = getItem(position);
		tv.setText(msg.getDisplayType() == 9 ? "[图片]" : msg.getMsgContent());
		return tv;
	}
}
