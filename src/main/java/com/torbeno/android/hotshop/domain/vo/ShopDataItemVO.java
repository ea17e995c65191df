/*
 * Holds three figures for one period: deal as a double, and order and visitors as int counts. The
 * accessors only store and return them, with no checks.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ShopDataItemVO extends BaseVO {
	private double deal;
	private int order;
	private int visitors;

	public double getDeal() {
		return deal;
	}

	public void setDeal(double deal) {
		this.deal = deal;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getVisitors() {
		return visitors;
	}

	public void setVisitors(int visitors) {
		this.visitors = visitors;
	}

}
