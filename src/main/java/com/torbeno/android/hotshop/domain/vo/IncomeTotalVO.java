/*
 * Income summary of three doubles and three strings. Name, price and updatedAt can be set, while
 * sprice, fprice and number are only read here.
 */
package com.torbeno.android.hotshop.domain.vo;

public class IncomeTotalVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String name;
	private double price;
	private double sprice;
	private double fprice;
	/**
	 * The number and updatedAt fields are Strings, so numeric or date use needs parsing.
	 */
	private String number;
	private String updatedAt;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getSprice() {
		return sprice;
	}

	public double getFprice() {
		return fprice;
	}

	public String getNumber() {
		return number;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}
}
