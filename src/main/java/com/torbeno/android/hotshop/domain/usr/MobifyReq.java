/*
 * Adds uid, sessionId and client to all RegisterReq fields; like the parent's setters, these only
 * store values and never call add.
 */
package com.torbeno.android.hotshop.domain.usr;

/**
 * 资料修改：与注册相同的资料字段，另带会话字段。
 */
public class MobifyReq extends RegisterReq {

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
