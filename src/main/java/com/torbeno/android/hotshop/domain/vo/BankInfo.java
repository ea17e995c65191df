/*
 * Value object carrying a single bank name, readable but not settable here.
 */
package com.torbeno.android.hotshop.domain.vo;

public class BankInfo extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String bankName;

	public String getBankName() {
		return bankName;
	}
}
