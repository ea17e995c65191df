/*
 * Holds uid, sessionId and client as plain fields and is the base for the Order2, Product2 and
 * Scan list requests, which inherit these fields and getUrl while naming their own response
 * classes.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

/**
 * JSON 列表请求的会话字段。HttpLoader 把字段拼成 JSON 发往 API_URL，getUrl 只用于日志。
 */
@ResponseClazz(clazz = "GetProductShareListResp")
public class GetProductShareListReq extends BaseHttpRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * None of the setters call add; the values live only in these fields.
	 */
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

	@Override
	public String getUrl() {
		return AConstants.API_URL;
	}
}
