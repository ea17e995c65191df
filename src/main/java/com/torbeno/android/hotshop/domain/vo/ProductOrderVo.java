/*
 * Read-only order summary with an order number, status, share data, add time and an array of Goods
 * lines, each giving name, price and number as text.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ProductOrderVo extends BaseVO {
	private static final long serialVersionUID = 1L;

	public static class Goods extends BaseVO {
		private static final long serialVersionUID = 1L;
		private String goodsName;
		private String goodsPrice;
		private String goodsNumber;

		public String getGoodsName() {
			return goodsName;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public String getGoodsNumber() {
			return goodsNumber;
		}
	}

	/**
	 * The isShare field is a String, not a boolean, so tests against it compare text.
	 */
	private String isShare;
	private String orderSn;
	/**
	 * The getter returns the array itself, so writes to it change this object, and it may be null.
	 */
	private Goods[] goods;
	private String orderStatus;
	private String shareCommissionStatusName;
	private String shareCommission;
	private String addTime;

	public String getIsShare() {
		return isShare;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public Goods[] getGoods() {
		return goods;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getShareCommissionStatusName() {
		return shareCommissionStatusName;
	}

	public String getShareCommission() {
		return shareCommission;
	}

	public String getAddTime() {
		return addTime;
	}
}
