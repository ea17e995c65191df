/*
 * Refund request carrying the order id, refund amount and split of goods and logistics fees. Each
 * setter adds its parameter immediately, so only the setters that were called contribute.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

import java.math.BigDecimal;

public class RefundReq extends BaseRequest {

	private static final long	 serialVersionUID	= 1L;

	private String orderId;
	private BigDecimal refundment;
	private double goodsFee;
	private double logisticsFee;
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}

	public BigDecimal getRefundment() {
		return refundment;
	}
	public void setRefundment(BigDecimal refundment) {
		this.refundment = refundment;
		// The value is sent through BigDecimal.toString, which can produce exponent form, e.g. new
		// BigDecimal("1E+3") is sent as "1E+3". A null becomes "null".
		add("refundment", String.valueOf(refundment));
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
