/*
 * Auth code request: setMobile and setType each store their value and pass it to add under
 * "mobile" and "type"; the getters return the stored values.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetAuthCodeReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String type;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
		add("mobile", mobile);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
		add("type", type);
	}
}
