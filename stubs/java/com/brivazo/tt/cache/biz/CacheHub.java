// Stand-in for the TT IM library's CacheHub: the open chat session and the unread counts per chat user.
package com.brivazo.tt.cache.biz;

import com.brivazo.tt.bean.IMUser;
import com.brivazo.tt.imlib.utils.IMUIHelper;

import java.util.HashMap;
import java.util.Map;

public class CacheHub {

	private static final CacheHub instance = new CacheHub();

	private IMUIHelper.SessionInfo sessionInfo;
	private final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();

	public static CacheHub getInstance() {
		return instance;
	}

	public synchronized void setSessionInfo(IMUIHelper.SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	/** Nobody signs in to this IM stand-in, so there is no login user. */
	public IMUser getLoginUser() {
		return null;
	}

	/** The user of the open session. */
	public synchronized IMUser getChatUser() {
		return sessionInfo == null ? null : new IMUser(sessionInfo.getSessionId());
	}

	public synchronized void addUnreadCount(String userId) {
		Integer n = unreadCounts.get(userId);
		unreadCounts.put(userId, n == null ? 1 : n + 1);
	}

	public synchronized void clearUnreadCount(String userId) {
		unreadCounts.remove(userId);
	}

	public synchronized int getUnreadCount() {
		int total = 0;
		for (int n : unreadCounts.values()) {
			total += n;
		}
		return total;
	}
}
