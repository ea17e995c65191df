// Stand-in for the TT IM library's IMUIHelper: the session (chat) a screen shows, and how intents name one.
package com.brivazo.tt.imlib.utils;

import android.content.Intent;

public class IMUIHelper {

	public static class SessionInfo {
		private String sessionId;
		private int sessionType;

		public SessionInfo(String sessionId, int sessionType) {
			this.sessionId = sessionId;
			this.sessionType = sessionType;
		}

		public String getSessionId() {
			return sessionId;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		public int getSessionType() {
			return sessionType;
		}

		public void setType(int sessionType) {
			this.sessionType = sessionType;
		}
	}

	/** The extras "session_id" and "session_type", as the chat screen is started with; null without an id. */
	public static SessionInfo getSessionInfoFromIntent(Intent intent) {
		String sessionId = intent.getStringExtra("session_id");
		return sessionId == null ? null : new SessionInfo(sessionId, intent.getIntExtra("session_type", 0));
	}

	public static boolean isSameSession(SessionInfo a, SessionInfo b) {
		return a.sessionType == b.sessionType && a.sessionId.equals(b.sessionId);
	}
}
