// Stand-in for the TT IM library's IMService: the chat messages kept in memory, per session (the
// stand-in for its message, recent-session, database and notification managers, which it all is itself).
// A sent message is stored and acknowledged; a received one (receiveMessage, for whatever carries
// messages in) is split for display, stored, counted unread and announced. Broadcasts go through
// LocalBroadcastManager: "ack" with the extra "msg_id", "recv" with "session_id".
package com.brivazo.tt.imlib.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.brivazo.tt.bean.MessageInfo;
import com.brivazo.tt.biz.MessageNotifyCenter;
import com.brivazo.tt.cache.biz.CacheHub;
import com.brivazo.tt.imlib.utils.IMUIHelper;
import com.brivazo.tt.utils.MessageSplitHeler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMService {

	public static final String ACTION_MSG_ACK = "com.brivazo.tt.imlib.action.msg.ack";
	public static final String ACTION_MSG_RECV = "com.brivazo.tt.imlib.action.msg.recv";

	private static IMService instance;

	private final Context context;
	private final Map<String, List<MessageInfo>> history = new HashMap<String, List<MessageInfo>>();
	private final Map<String, List<MessageInfo>> unread = new HashMap<String, List<MessageInfo>>();
	private int lastMsgId;

	private IMService(Context context) {
		this.context = context;
	}

	static synchronized IMService getInstance(Context context) {
		if (instance == null) {
			instance = new IMService(context.getApplicationContext());
		}
		return instance;
	}

	public IMService getMessageManager() {
		return this;
	}

	public IMService getRecentSessionManager() {
		return this;
	}

	public IMService getDbManager() {
		return this;
	}

	public IMService getNotificationManager() {
		return this;
	}

	private static List<MessageInfo> listOf(Map<String, List<MessageInfo>> map, String sessionId) {
		List<MessageInfo> list = map.get(sessionId);
		if (list == null) {
			list = new ArrayList<MessageInfo>();
			map.put(sessionId, list);
		}
		return list;
	}

	private void stamp(MessageInfo msg) {
		msg.setMsgId(++lastMsgId);
		if (msg.getCreated() == 0) {
			msg.setCreated((int) (System.currentTimeMillis() / 1000));
		}
	}

	public synchronized void sendMessage(IMUIHelper.SessionInfo session, MessageInfo msg) {
		msg.talkerId = session.getSessionId();
		stamp(msg);
		msg.setMsgLoadState(1);
		listOf(history, session.getSessionId()).add(msg);
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				new Intent(ACTION_MSG_ACK).putExtra("msg_id", String.valueOf(msg.getMsgId())));
	}

	public synchronized void receiveMessage(MessageInfo msg) {
		String sessionId = TextUtils.isEmpty(msg.talkerId) ? msg.fromId : msg.talkerId;
		stamp(msg);
		MessageSplitHeler splitter = new MessageSplitHeler();
		splitter.decode(msg, msg.getMsgContent() == null ? null : msg.getMsgContent().getBytes());
		for (MessageInfo part : splitter.getMsgList()) {
			listOf(history, sessionId).add(part);
			listOf(unread, sessionId).add(part);
			CacheHub.getInstance().addUnreadCount(sessionId);
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_MSG_RECV).putExtra("session_id", sessionId));
		MessageNotifyCenter.getInstance().doNotify(1);
	}

	/** The unread messages of a session, which are read from now on. */
	public synchronized List<MessageInfo> readUnreadMsgList(String sessionId, int sessionType) {
		List<MessageInfo> list = unread.remove(sessionId);
		return list == null ? new ArrayList<MessageInfo>() : list;
	}

	public void resetUnreadMsgCnt(String sessionId) {
		CacheHub.getInstance().clearUnreadCount(sessionId);
	}

	/**
	 * Up to count messages of a session, oldest first: the newest ones (skipping offset) created before
	 * lastCreated, or the newest of all when lastCreated <= 0.
	 */
	public synchronized List<MessageInfo> getHistoryMsg(String sessionId, int sessionType, int offset, int count, int lastCreated) {
		List<MessageInfo> all = listOf(history, sessionId);
		int end = 0;
		while (end < all.size() && (lastCreated <= 0 || all.get(end).getCreated() < lastCreated)) {
			end++;
		}
		end = Math.max(0, end - offset);
		return new ArrayList<MessageInfo>(all.subList(Math.max(0, end - count), end));
	}

	public int getSessionNotificationId(String sessionId, int sessionType) {
		return (sessionType + ":" + sessionId).hashCode();
	}
}
