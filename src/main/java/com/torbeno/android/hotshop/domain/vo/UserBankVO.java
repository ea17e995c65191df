/*
 * Read-only bank account record, with two helpers that mask the holder name and the ID card number
 * for display.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.torbeno.android.hotshop.utils.StringUtils;

public class UserBankVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String id;
	private String accountName;
	private String accountNumber;
	private String openingBank;
	private String idCardNum;

	public String getId() {
		return id;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getOpeningBank() {
		return openingBank;
	}

	public String getIdCardNum() {
		return idCardNum;
	}

	/**
	 * 只留首字，其余每字一个*，如"张三丰"为"张**"；单字或空为""。
	 */
	public String getAccountNameForShow() {
		if (StringUtils.isBlank(accountName) || accountName.length() < 2) {
			return "";
		}
		StringBuilder sb = new StringBuilder().append(accountName.charAt(0));
		for (int i = 1; i < accountName.length(); i++) {
			sb.append("*");
		}
		return sb.toString();
	}

	/**
	 * 前6位+****+后4位；空或不足6位为""。
	 */
	public String getIdCardNumForShow() {
		if (StringUtils.isBlank(idCardNum) || idCardNum.length() < 6) {
			return "";
		}
		// Example: "ABCDEFGHIJKLMNOPQR" gives "ABCDEF****OPQR". With exactly six characters the
		// head and tail overlap, so "123456" gives "123456****3456".
		return idCardNum.substring(0, 6) + "****" + idCardNum.substring(idCardNum.length() - 4);
	}
}
