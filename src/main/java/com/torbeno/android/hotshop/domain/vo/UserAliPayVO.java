/*
 * Read-only holder for an Alipay account record with its id, account string and name. It has no
 * masking helpers, unlike UserBankVO.
 */
package com.torbeno.android.hotshop.domain.vo;

public class UserAliPayVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String id;
	private String account;
	private String name;

	public String getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public String getName() {
		return name;
	}
}
