/*
 * Request object that carries seventeen text fields, each filled through its own setter and read
 * back unchanged through the matching getter. Every field starts as null and stays null until set.
 * Nothing here checks format, range or presence, so whoever builds the request decides which
 * fields are needed.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ScanReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String sessionId;
	private String client;
	private String productNo;
	/**
	 * Price is kept as a String, so any parsing or decimal formatting happens outside this class.
	 */
	private String price;
	private String sim;
	/**
	 * Longitude and latitude are text too, so a caller holding numbers must convert them, and a
	 * coordinate pair is only complete once both setters have run.
	 */
	private String longitude;
	private String latitude;
	private String location;
	private String type;
	private String appealType;
	private String productId;
	private String remark;
	/**
	 * Exactly three photo slots exist, so a fourth photo has no field to go to, and any slot may
	 * be left null.
	 */
	private String photo1;
	private String photo2;
	private String photo3;
	private String method;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAppealType() {
		return appealType;
	}

	public void setAppealType(String appealType) {
		this.appealType = appealType;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPhoto1() {
		return photo1;
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public String getPhoto2() {
		return photo2;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public String getPhoto3() {
		return photo3;
	}

	public void setPhoto3(String photo3) {
		this.photo3 = photo3;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
