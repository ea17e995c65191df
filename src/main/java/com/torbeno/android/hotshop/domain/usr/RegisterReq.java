/*
 * Holds registration details as plain strings: password, identity card data, address, store, bank
 * and payout accounts, an auth code and two baidu ids. Every setter only stores its value and none
 * calls add, so unlike LoginReq or RegisterCheckReq nothing enters the add parameters here; the
 * data is reached through the getters. MobifyReq extends this class and inherits every field.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class RegisterReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String password;
	private String recomCode;
	private String truename;
	/**
	 * mobile here is a plain field, while RegisterCheckReq passes its own mobile to add; the two
	 * classes share no state.
	 */
	private String mobile;
	private String email;
	private String idcard;
	/**
	 * idcardScanP and idcardScanN are independent strings; nothing here requires both or checks
	 * either.
	 */
	private String idcardScanP;
	private String idcardScanN;
	/**
	 * province, city and area are separate strings with no check that they belong together.
	 */
	private String province;
	private String city;
	private String area;
	private String identity;
	private String companyId;
	private String store;
	private String bank;
	private String bankAccount;
	private String alipayNo;
	/**
	 * authCode is stored as given; nothing in this class compares it with anything.
	 */
	private String authCode;
	private String baiduChannelId;
	private String baiduUserId;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRecomCode() {
		return recomCode;
	}

	public void setRecomCode(String recomCode) {
		this.recomCode = recomCode;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdcardScanP() {
		return idcardScanP;
	}

	public void setIdcardScanP(String idcardScanP) {
		this.idcardScanP = idcardScanP;
	}

	public String getIdcardScanN() {
		return idcardScanN;
	}

	public void setIdcardScanN(String idcardScanN) {
		this.idcardScanN = idcardScanN;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getAlipayNo() {
		return alipayNo;
	}

	public void setAlipayNo(String alipayNo) {
		this.alipayNo = alipayNo;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	/**
	 * baiduChannelId and baiduUserId have setters but no getters, so within this class they are
	 * only ever written.
	 */
	public void setBaiduChannelId(String baiduChannelId) {
		this.baiduChannelId = baiduChannelId;
	}

	public void setBaiduUserId(String baiduUserId) {
		this.baiduUserId = baiduUserId;
	}
}
