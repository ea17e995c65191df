/*
 * Summary of one refund for list display. It is read-only apart from statusName, which can be
 * replaced after loading. updatedAt is a primitive long, so a missing value reads as 0 rather than
 * null.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;

public class RefundVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String id;
	private String orderId;
	private String img;
	private String statusName;
	private long updatedAt;
	private String productName;
	private BigDecimal refundFee;

	public String getId() {
		return id;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getImg() {
		return img;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public String getProductName() {
		return productName;
	}

	public BigDecimal getRefundFee() {
		return refundFee;
	}
}
