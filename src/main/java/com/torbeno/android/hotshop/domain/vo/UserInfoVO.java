/*
 * ORMLite row in tbl_user keyed by the user's string id, holding profile, location, company,
 * payout and audit values, plus masking helpers for phone and name. Each @DatabaseField without a
 * columnName is stored in a column named after the field itself. Renaming a field therefore
 * renames its column and needs a matching table change. Nearly every value is a String, including
 * flags such as allow, isValidated and enableGodayou and times such as auditTime, so they are
 * compared as text. Only policyCount is numeric.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbeno.android.hotshop.utils.StringUtils;

@DatabaseTable(tableName = "tbl_user")
public class UserInfoVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	/**
	 * id = true makes the string id the primary key, so another object with the same id refers to
	 * the same row.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String name;
	@DatabaseField
	private String idCardNum;
	@DatabaseField
	private String email;
	@DatabaseField
	private String recomCode;
	@DatabaseField
	private String province;
	@DatabaseField
	private String provinceName;
	@DatabaseField
	private String city;
	@DatabaseField
	private String cityName;
	@DatabaseField
	private String area;
	@DatabaseField
	private String identity;
	@DatabaseField
	private String identityName;
	@DatabaseField
	private String companyId;
	@DatabaseField
	private String company;
	@DatabaseField
	private String store;
	@DatabaseField
	private String bank;
	@DatabaseField
	private String bankAccount;
	@DatabaseField
	private String alipayNo;
	@DatabaseField
	private String idcardScanP;
	@DatabaseField
	private String idcardScanN;
	@DatabaseField
	private String allow;
	@DatabaseField
	private String isValidated;
	@DatabaseField
	private String enableGodayou;
	@DatabaseField
	private String wxMaiba;
	@DatabaseField
	private String wxPay;
	@DatabaseField
	private String auditTime;
	/**
	 * tmpAuditTime sits beside auditTime with its own setter; both are plain strings and are not
	 * parsed here.
	 */
	@DatabaseField
	private String tmpAuditTime;
	/**
	 * A primitive int, so an unset count reads as 0.
	 */
	@DatabaseField
	private int policyCount;

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCardNum() {
		return idCardNum;
	}

	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}

	public String getEmail() {
		return email;
	}

	public String getRecomCode() {
		return recomCode;
	}

	public String getProvince() {
		return province;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCity() {
		return city;
	}

	public String getCityName() {
		return cityName;
	}

	public String getArea() {
		return area;
	}

	public String getIdentity() {
		return identity;
	}

	public String getIdentityName() {
		return identityName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getCompany() {
		return company;
	}

	public String getStore() {
		return store;
	}

	public String getBank() {
		return bank;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public String getAlipayNo() {
		return alipayNo;
	}

	public String getIdcardScanP() {
		return idcardScanP;
	}

	public String getIdcardScanN() {
		return idcardScanN;
	}

	public String getAllow() {
		return allow;
	}

	public String getIsValidated() {
		return isValidated;
	}

	public void setIsValidated(String isValidated) {
		this.isValidated = isValidated;
	}

	public String getEnableGodayou() {
		return enableGodayou;
	}

	public void setEnableGodayou(String enableGodayou) {
		this.enableGodayou = enableGodayou;
	}

	public String getWxMaiba() {
		return wxMaiba;
	}

	public String getWxPay() {
		return wxPay;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	public String getTmpAuditTime() {
		return tmpAuditTime;
	}

	public void setTmpAuditTime(String tmpAuditTime) {
		this.tmpAuditTime = tmpAuditTime;
	}

	public int getPolicyCount() {
		return policyCount;
	}

	public void setPolicyCount(int policyCount) {
		this.policyCount = policyCount;
	}

	/**
	 * 手机号前3位+****+后4位，如"138****5678"；空或不足7位为""。
	 */
	public String getPhoneForShow() {
		// With exactly seven characters nothing is hidden: "1234567" gives "123****4567", all
		// seven digits shown with the stars inserted between them.
		if (StringUtils.isBlank(phone) || phone.length() < 7) {
			return "";
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/**
	 * 只留首字，其余每字一个*；单字或空为""。
	 */
	public String getNameForShow() {
		// Same rule as UserBankVO.getAccountNameForShow, applied to name; for example "ABC" gives
		// "A**".
		if (StringUtils.isBlank(name) || name.length() < 2) {
			return "";
		}
		StringBuilder sb = new StringBuilder().append(name.charAt(0));
		for (int i = 1; i < name.length(); i++) {
			sb.append("*");
		}
		return sb.toString();
	}
}
