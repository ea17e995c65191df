/*
 * Password change request: only setOldPwd and setNewPwd pass values to add; uid, session_id and
 * client are just stored and exposed through getters.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ChangePwdReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here passes these three fields to add; they are reachable only through their
	 * getters.
	 */
	private String uid;
	private String session_id;
	private String client;
	private String oldPwd;
	private String newPwd;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
		add("oldPwd", oldPwd);
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
		add("newPwd", newPwd);
	}
}
