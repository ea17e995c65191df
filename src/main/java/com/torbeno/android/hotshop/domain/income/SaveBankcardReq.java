/*
 * Bank card request that fills its parameter set in one step. All setters have to run before
 * prepare(), because a value set afterwards is stored but never added.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.utils.StringUtils;

/**
 * 保存银行卡信息。setter 只保存字段，prepare() 才加入请求参数；id 和 smsCode 只在修改时发送。
 */
public class SaveBankcardReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String id;
	private String accountName;
	private String accountNumber;
	private String openingBank;
	private String idCard;
	private String smsCode;

	public void setId(String id) {
		this.id = id;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setOpeningBank(String openingBank) {
		this.openingBank = openingBank;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	/**
	 * The four card fields are always added, even when null, while id and smsCode are added only
	 * when isNotBlank accepts them. Calling prepare() twice repeats every add with the same keys.
	 */
	public void prepare() {
		add("accountName", accountName);
		add("accountNumber", accountNumber);
		add("openingBank", openingBank);
		add("idCard", idCard);
		if (StringUtils.isNotBlank(id)) {
			add("id", id);
		}
		if (StringUtils.isNotBlank(smsCode)) {
			add("smsCode", smsCode);
		}
	}
}
