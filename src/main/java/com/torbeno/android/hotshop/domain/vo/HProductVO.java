/*
 * Read-only product value of eight fields with getters only.
 */
package com.torbeno.android.hotshop.domain.vo;

public class HProductVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String description;
	private String imgUrl;
	private String url;
	/**
	 * Price and commissionRate are doubles, and this class fixes no scale for commissionRate, so
	 * how it relates to price is up to the reader.
	 */
	private double price;
	private double commissionRate;
	private int sales;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public double getPrice() {
		return price;
	}

	public double getCommissionRate() {
		return commissionRate;
	}

	public int getSales() {
		return sales;
	}
}
