/*
 * Flattens shop figures into six plain fields: today's orders and visitors, yesterday's income and
 * visitors, and submitted and shipped order counts. No method derives one value from another, and
 * nothing links these fields to ShopDataVO, which holds similar counts in nested form.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ShopStatisticalVO {
	private int todayOrder;
	private int todayVisitors;
	/**
	 * yesterdayIncome is the only double; the other five are int, and all start at 0.
	 */
	private double yesterdayIncome;
	private int yesterdayVisitors;
	private int orderSubmitNum;
	private int orderShippedNum;
	public int getTodayOrder() {
		return todayOrder;
	}
	public void setTodayOrder(int todayOrder) {
		this.todayOrder = todayOrder;
	}
	public int getTodayVisitors() {
		return todayVisitors;
	}
	public void setTodayVisitors(int todayVisitors) {
		this.todayVisitors = todayVisitors;
	}
	public double getYesterdayIncome() {
		return yesterdayIncome;
	}
	public void setYesterdayIncome(double yesterdayIncome) {
		this.yesterdayIncome = yesterdayIncome;
	}
	public int getYesterdayVisitors() {
		return yesterdayVisitors;
	}
	public void setYesterdayVisitors(int yesterdayVisitors) {
		this.yesterdayVisitors = yesterdayVisitors;
	}
	public int getOrderSubmitNum() {
		return orderSubmitNum;
	}
	public void setOrderSubmitNum(int orderSubmitNum) {
		this.orderSubmitNum = orderSubmitNum;
	}
	public int getOrderShippedNum() {
		return orderShippedNum;
	}
	public void setOrderShippedNum(int orderShippedNum) {
		this.orderShippedNum = orderShippedNum;
	}
	
	
}
