/*
 * Holds one record as String fields, each with a getter and setter, plus getProductNoForShow,
 * which masks ProductNo for display. Because price, money and times are all text, nothing here
 * parses or validates them, and each accessor passes its value through unchanged.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.torbeno.android.hotshop.utils.StringUtils;

public class ScanResultVo extends BaseVO {
	private static final long serialVersionUID = 1L;

	private String order_id;

	private String appeal_id;

	private String pname;

	private String ProductNo;

	/**
	 * Price and money are Strings, so callers parse them before doing any arithmetic.
	 */
	private String Price;

	private String sim;

	private String money;

	private String add_time;

	private String status_name;

	private String StoreName;

	private String remark;

	private String photo1;

	private String photo2;

	private String photo3;

	private String appeal_type;

	private String audit_remark;

	private String audit_time;

	private String appeal_status;

	private String can_payed;

	private String income_time;

	private String attached;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getAppeal_id() {
		return appeal_id;
	}

	public void setAppeal_id(String appeal_id) {
		this.appeal_id = appeal_id;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getProductNo() {
		return ProductNo;
	}

	public void setProductNo(String productNo) {
		ProductNo = productNo;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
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

	public String getAppeal_type() {
		return appeal_type;
	}

	public void setAppeal_type(String appeal_type) {
		this.appeal_type = appeal_type;
	}

	public String getAudit_remark() {
		return audit_remark;
	}

	public void setAudit_remark(String audit_remark) {
		this.audit_remark = audit_remark;
	}

	public String getAudit_time() {
		return audit_time;
	}

	public void setAudit_time(String audit_time) {
		this.audit_time = audit_time;
	}

	public String getAppeal_status() {
		return appeal_status;
	}

	public void setAppeal_status(String appeal_status) {
		this.appeal_status = appeal_status;
	}

	public String getCan_payed() {
		return can_payed;
	}

	public void setCan_payed(String can_payed) {
		this.can_payed = can_payed;
	}

	public String getIncome_time() {
		return income_time;
	}

	public void setIncome_time(String income_time) {
		this.income_time = income_time;
	}
	
	/**
	 * When StringUtils.isBlank reports ProductNo as blank, the method returns "" and takes no
	 * substrings.
	 */
	public String getProductNoForShow() {
		if (StringUtils.isBlank(ProductNo)) {
			return "";
		}
		String showProductNo = "";
		// Keeps the first three and the last four characters around "****": "ABC1234567" gives
		// "ABC****4567". A value shorter than four characters makes substring throw, which is
		// caught, so the method returns "". A value of four to six characters repeats characters,
		// as "12345" gives "123****2345".
		try {
			showProductNo = new StringBuilder(
					ProductNo.substring(0, 3))
					.append("****")
					.append(ProductNo.substring(
							ProductNo.length() - 4, ProductNo.length()))
					.toString();
		} catch (Exception ex) {
		}
		return showProductNo;
	}
	
	public String getAttached() {
		return attached;
	}

	public void setAttached(String attached) {
		this.attached = attached;
	}
}
