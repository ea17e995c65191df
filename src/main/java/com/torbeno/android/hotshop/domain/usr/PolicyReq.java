/*
 * Request carrying only uid, sessionId and client; the setters store them without calling add, so
 * the values are reached through the getters.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class PolicyReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String sessionId;
	private String client;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}
}
