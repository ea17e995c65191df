/*
 * Request holding an order id; setOrderId only stores it and does not call add, so the value is
 * reached through getOrderId.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetOrderDetailInfoReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
