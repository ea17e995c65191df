/*
 * Combines two order counts with one ShopDataItemVO for today and one for yesterday. Unlike the
 * item class, it does not extend BaseVO.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ShopDataVO {
	private int orderSubmitted;
	private int orderShipped;
	/**
	 * Both items stay null until set, so callers check them before reading deal, order or
	 * visitors.
	 */
	private ShopDataItemVO today;
	private ShopDataItemVO yesterday;

	public int getOrderSubmitted() {
		return orderSubmitted;
	}

	public void setOrderSubmitted(int orderSubmitted) {
		this.orderSubmitted = orderSubmitted;
	}

	public int getOrderShipped() {
		return orderShipped;
	}

	public void setOrderShipped(int orderShipped) {
		this.orderShipped = orderShipped;
	}

	public ShopDataItemVO getToday() {
		return today;
	}

	public void setToday(ShopDataItemVO today) {
		this.today = today;
	}

	public ShopDataItemVO getYesterday() {
		return yesterday;
	}

	public void setYesterday(ShopDataItemVO yesterday) {
		this.yesterday = yesterday;
	}

}
