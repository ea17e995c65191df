/*
 * Customer record of seven text fields, each with a getter and setter that store and return the
 * value unchanged, with nothing checked on the way.
 */
package com.torbeno.android.hotshop.domain.vo;

public class CustomerInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String code;
	private String model;
	private String company;
	private String state;
	/**
	 * Price, reward and date are Strings, so any numeric or date handling needs parsing elsewhere,
	 * and an empty or malformed value passes through as is.
	 */
	private String price;
	private String reward;
	private String date;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
