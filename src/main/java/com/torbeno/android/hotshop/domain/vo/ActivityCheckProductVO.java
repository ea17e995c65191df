/*
 * Value object whose six fields have getters but no setters or constructor in this class, so code
 * here never changes them.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ActivityCheckProductVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String imgUrl;
	private String name;
	/**
	 * Prices are doubles, so decimal amounts can carry binary rounding.
	 */
	private double price;
	private double preferentialReductionPrice;
	private int amount;
	private String feedback;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public double getPreferentialReductionPrice() {
		return preferentialReductionPrice;
	}

	public int getAmount() {
		return amount;
	}

	public String getFeedback() {
		return feedback;
	}
}
