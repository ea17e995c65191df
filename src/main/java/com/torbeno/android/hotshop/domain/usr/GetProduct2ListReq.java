/*
 * Product list query extending GetProductShareListReq with brand, shop, goods channel and sorting
 * filters, each stored only as a field with a getter. It inherits getUrl and the session fields,
 * and its annotation names GetProduct2ListResp instead of the parent's response class.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "GetProduct2ListResp")
public class GetProduct2ListReq extends GetProductShareListReq {

	private static final long serialVersionUID = 1L;

	private String brandName;
	private String shop;
	private String goodsChannel;
	/**
	 * orderBy and sortType are separate free strings; no check here ties one to the other.
	 */
	private String orderBy;
	private String sortType;

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getGoodsChannel() {
		return goodsChannel;
	}

	public void setGoodsChannel(String goodsChannel) {
		this.goodsChannel = goodsChannel;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
}
