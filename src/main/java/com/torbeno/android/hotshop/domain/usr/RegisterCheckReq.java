/*
 * Request whose only parameter, mobile, is stored and passed to add under "mobile".
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class RegisterCheckReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String mobile;

	public void setMobile(String mobile) {
		this.mobile = mobile;
		add("mobile", mobile);
	}
}
