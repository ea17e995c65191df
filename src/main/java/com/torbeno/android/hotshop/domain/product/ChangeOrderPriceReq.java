/*
 * Each setter stores its value and immediately adds the matching parameter, so only fields whose
 * setters were called are sent. An unset double is absent rather than sent as 0.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 卖家修改订单价格
 *
 */
public class ChangeOrderPriceReq extends BaseRequest {

	private static final long serialVersionUID = 1L;
	private String orderId;
	private double price;
	private double goodsFee;
	private double logisticsFee;
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
		// The order id is sent under the key "id", not "orderId".
		add("id", orderId);
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
		// String.valueOf on a double always includes a fraction, e.g. 10 becomes "10.0" and 12.5
		// stays "12.5".
		add("price", String.valueOf(price));
	}
	public double getGoodsFee() {
		return goodsFee;
	}
	public void setGoodsFee(double goodsFee) {
		this.goodsFee = goodsFee;
		add("goodsFee", String.valueOf(goodsFee));
	}
	public double getLogisticsFee() {
		return logisticsFee;
	}
	public void setLogisticsFee(double logisticsFee) {
		this.logisticsFee = logisticsFee;
		add("logisticsFee", String.valueOf(logisticsFee));
	}
	
	
}
