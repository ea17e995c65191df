/*
 * Read-only order line with product image, name, sku text, a BigDecimal price and an int amount.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;

public class OrderItemVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String productImgUrl;
	private String productName;
	private String skuStr;
	/**
	 * Price is a BigDecimal, so it stays exact and can be null, while amount defaults to 0.
	 */
	private BigDecimal price;
	private int amount;

	public String getProductImgUrl() {
		return productImgUrl;
	}

	public String getProductName() {
		return productName;
	}

	public String getSkuStr() {
		return skuStr;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public int getAmount() {
		return amount;
	}
}
