/*
 * Request sending only a refund id and an agree flag. Each setter adds its parameter immediately,
 * and the URL comes from the message API constants.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "ConfirmOrderRefundSignResp")
public class ConfirmOrderRefundSignReq extends BaseHttpRequest {

	private static final long	 serialVersionUID	= 1L;
	private String id;
	private int agree;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
		add("id", id);
	}
	public int getAgree() {
		return agree;
	}

	public void setAgree(int agree) {
		this.agree = agree;
		add("agree", String.valueOf(agree));
	}
	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.MESSAGE_API.LIST_CONFIRMREFUND_SIGN;
	}

}
