/*
 * Read-only contact details for an order: consignee, phone and weixinId, all text with getters
 * only.
 */
package com.torbeno.android.hotshop.domain.vo;

public class OrderAddressVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String consignee;
	private String phone;
	private String weixinId;

	public String getConsignee() {
		return consignee;
	}

	public String getPhone() {
		return phone;
	}

	public String getWeixinId() {
		return weixinId;
	}
}
