/*
 * Order list query built on the session fields of GetProductShareListReq, adding order type, date
 * range and shop filters as plain strings. It inherits getUrl, and its own annotation names
 * GetOrder2ListResp in place of the parent's response class.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "GetOrder2ListResp")
public class GetOrder2ListReq extends GetProductShareListReq {

	private static final long serialVersionUID = 1L;

	private String orderType;
	private String dateType;
	/**
	 * startDate and endDate are unchecked strings; nothing here orders or parses them.
	 */
	private String startDate;
	private String endDate;
	private String shop;

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}
}
