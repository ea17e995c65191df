/*
 * Request recording shipment of an order with the logistics company and tracking number. Each
 * setter adds its parameter immediately, and getUrl returns the order API's SHIP endpoint.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "DispatchResp")
public class DispatchReq extends BaseHttpRequest {

	private static final long	serialVersionUID	= 1L;
	private String orderId;
	private String logisticsCompany;
	private String logisticsOrderNo;
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}
	public String getLogisticsCompany() {
		return logisticsCompany;
	}
	/**
	 * The company must not be null, because toString() is called on it before adding.
	 */
	public void setLogisticsCompany(String logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
		add("logisticsCompany", logisticsCompany.toString());
	}
	public String getLogisticsOrderNo() {
		return logisticsOrderNo;
	}
	public void setLogisticsOrderNo(String logisticsOrderNo) {
		this.logisticsOrderNo = logisticsOrderNo;
		add("logisticsOrderNo", logisticsOrderNo);
	}
	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.ORDER_API.SHIP;
	}

}
