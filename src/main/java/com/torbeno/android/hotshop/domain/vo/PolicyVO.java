/*
 * Read-only policy record of six text fields; dates and money are Strings, so any date or numeric
 * handling needs parsing elsewhere.
 */
package com.torbeno.android.hotshop.domain.vo;

public class PolicyVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String pname;
	private String startDate;
	private String endDate;
	private String storeName;
	private String money;
	private String remark;

	public String getPname() {
		return pname;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getMoney() {
		return money;
	}

	public String getRemark() {
		return remark;
	}
}
