/*
 * Request carrying id, account, name and smsCode. Each value is added as a parameter as soon as
 * its setter runs, so only the fields whose setters were called are sent.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class SaveAlipayInfoReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String id;
	private String account;
	private String name;
	private String smsCode;

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}

	public void setAccount(String account) {
		this.account = account;
		add("account", account);
	}

	public void setName(String name) {
		this.name = name;
		add("name", name);
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
		add("smsCode", smsCode);
	}
}
