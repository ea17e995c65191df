// Stand-in for the TT IM library's IMService: the chat messages of this client, kept in memory per
// session (the stand-in for its message, recent-session, database and notification managers, which it
// all is itself), carried by the IM server that TTManager names (loginServerIP/Port): a sent message
// is stored and posted to /im/send, then acknowledged ("ack") or reported unsent ("unack_timeout"),
// both with the extra "msg_id". While a screen is connected the server is asked every second for
// what is new (/im/recv); a buyer's message (from the session's own id) is received: split for
// display, stored, counted unread and announced ("recv" with "session_id"); the seller's messages
// sent elsewhere are only stored. Broadcasts go through LocalBroadcastManager.
package com.brivazo.tt.imlib.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.brivazo.tt.TTManager;
import com.brivazo.tt.bean.MessageInfo;
import com.brivazo.tt.biz.MessageNotifyCenter;
import com.brivazo.tt.cache.biz.CacheHub;
import com.brivazo.tt.imlib.utils.IMUIHelper;
import com.brivazo.tt.utils.MessageSplitHeler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class IMService {

	public static final String ACTION_MSG_ACK = "com.brivazo.tt.imlib.action.msg.ack";
	public static final String ACTION_MSG_RECV = "com.brivazo.tt.imlib.action.msg.recv";
	public static final String ACTION_MSG_UNACK_TIMEOUT = "com.brivazo.tt.imlib.action.msg.unack_timeout";

	private static IMService instance;

	private final Context context;
	private final Map<String, List<MessageInfo>> history = new HashMap<String, List<MessageInfo>>();
	private final Map<String, List<MessageInfo>> unread = new HashMap<String, List<MessageInfo>>();
	private int lastMsgId;

	private final Handler main = new Handler(Looper.getMainLooper());
	/** The server is reached from this one thread, so sends and fetches never overlap. */
	private final ScheduledExecutorService io = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "im");
			t.setDaemon(true);
			return t;
		}
	});
	private ScheduledFuture<?> polling;
	private int connections;
	/** io thread only: the last server message id fetched, and the ids of this client's own sends */
	private String lastServerId = "0";
	private final Set<String> sentIds = new HashSet<String>();

	private IMService(Context context) {
		this.context = context;
	}

	static synchronized IMService getInstance(Context context) {
		if (instance == null) {
			instance = new IMService(context.getApplicationContext());
		}
		return instance;
	}

	/** Fetches what is new, then runs onConnected on the main thread; polls while any screen is connected. */
	synchronized void connect(final Runnable onConnected) {
		if (connections++ == 0) {
			polling = io.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					fetch();
				}
			}, 1, 1, TimeUnit.SECONDS);
		}
		io.execute(new Runnable() {
			@Override
			public void run() {
				fetch();
				main.post(onConnected);
			}
		});
	}

	synchronized void disconnect() {
		if (--connections == 0) {
			polling.cancel(false);
		}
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

	/** Gives the message an id (and time), splits it for display and keeps the parts. */
	private List<MessageInfo> store(String sessionId, MessageInfo msg) {
		msg.setMsgId(++lastMsgId);
		if (msg.getCreated() == 0) {
			msg.setCreated((int) (System.currentTimeMillis() / 1000));
		}
		MessageSplitHeler splitter = new MessageSplitHeler();
		splitter.decode(msg, msg.getMsgContent() == null ? null : msg.getMsgContent().getBytes());
		listOf(history, sessionId).addAll(splitter.getMsgList());
		return splitter.getMsgList();
	}

	public synchronized void sendMessage(IMUIHelper.SessionInfo session, MessageInfo msg) {
		msg.talkerId = session.getSessionId();
		store(msg.talkerId, msg);
		final String query = "session_id=" + enc(msg.talkerId) + "&content=" + enc(msg.getMsgContent())
				+ "&msg_type=" + msg.getMsgType() + "&created=" + msg.getCreated()
				+ (msg.fromId == null ? "" : "&from_id=" + enc(msg.fromId));
		final String msgId = String.valueOf(msg.getMsgId());
		io.execute(new Runnable() {
			@Override
			public void run() {
				String action = ACTION_MSG_UNACK_TIMEOUT;
				try {
					sentIds.add(call("/im/send", query).getAsJsonObject().get("id").getAsString());
					action = ACTION_MSG_ACK;
				} catch (Exception e) {
					Log.e("IMService", "send failed: " + e);
				}
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtra("msg_id", msgId));
			}
		});
	}

	public synchronized void receiveMessage(MessageInfo msg) {
		String sessionId = TextUtils.isEmpty(msg.talkerId) ? msg.fromId : msg.talkerId;
		for (MessageInfo part : store(sessionId, msg)) {
			listOf(unread, sessionId).add(part);
			CacheHub.getInstance().addUnreadCount(sessionId);
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_MSG_RECV).putExtra("session_id", sessionId));
		MessageNotifyCenter.getInstance().doNotify(1);
	}

	/** io thread: the server's messages since the last fetch, except this client's own sends. */
	private void fetch() {
		try {
			for (JsonElement e : call("/im/recv", "since=" + lastServerId).getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				lastServerId = o.get("id").getAsString();
				if (sentIds.remove(lastServerId)) {
					continue;
				}
				final MessageInfo msg = new MessageInfo();
				msg.talkerId = o.get("sessionId").getAsString();
				msg.fromId = o.has("fromId") ? o.get("fromId").getAsString() : "";
				msg.setMsgType(o.has("msgType") ? (byte) o.get("msgType").getAsInt() : 0);
				msg.setMsgContent(o.get("content").getAsString());
				msg.setCreated(o.get("created").getAsInt());
				main.post(new Runnable() {
					@Override
					public void run() {
						if (msg.talkerId.equals(msg.fromId)) {
							receiveMessage(msg);
						} else {
							synchronized (IMService.this) {
								store(msg.talkerId, msg);
							}
						}
					}
				});
			}
		} catch (Exception e) {
			Log.e("IMService", "fetch failed: " + e);
		}
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** POSTs the form to the IM server; the reply's data, or an IOException when its errorCode isn't 200. */
	private static JsonElement call(String path, String form) throws IOException {
		URL url = new URL("http://" + TTManager.getInstance().getLoginServerIP() + ":" + TTManager.getInstance().getLoginServerPort() + path);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(form.getBytes("UTF-8"));
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		c.disconnect();
		JsonObject r = JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
		if (r.get("errorCode").getAsInt() != 200) {
			throw new IOException(r.get("moreInfo").getAsString());
		}
		return r.get("data");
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
