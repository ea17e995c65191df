/*
 * Request for the messages of one order: setOrderId passes the id to add under "orderId", and
 * getUrl returns a fixed constant, so the id travels as a parameter, not in the URL path.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "GetOrderMessageByIdResp")
public class GetOrderMessageByIdReq extends BaseHttpRequest {

	private static final long serialVersionUID = 1L;

	private String orderId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.MESSAGE_API.ORDERMESSAGE_DETAIL;
	}
}
