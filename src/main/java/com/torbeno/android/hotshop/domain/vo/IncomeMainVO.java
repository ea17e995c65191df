/*
 * Gathers four BigDecimal amounts (addUpIncome, withdraw, balance, warrant) with a UserBankVO, a
 * UserAliPayVO and an int type, all set and read through plain accessors.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;

public class IncomeMainVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	private int type = 0;// 提现为0,平台支付为1

	/**
	 * The amounts have no initializer, so each getter returns null until set, and BigDecimal keeps
	 * them exact where a double would round.
	 */
	private BigDecimal addUpIncome;

	private BigDecimal withdraw;

	private BigDecimal balance;

	private BigDecimal warrant;

	/**
	 * Either account object stays null unless set, and nothing here requires one of the two to be
	 * present.
	 */
	private UserBankVO mineBank;

	private UserAliPayVO mineAlipay;

	public BigDecimal getAddUpIncome() {
		return addUpIncome;
	}

	public void setAddUpIncome(BigDecimal addUpIncome) {
		this.addUpIncome = addUpIncome;
	}

	public UserBankVO getMineBank() {
		return mineBank;
	}

	public void setMineBank(UserBankVO mineBank) {
		this.mineBank = mineBank;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public BigDecimal getWarrant() {
		return warrant;
	}

	public void setWarrant(BigDecimal warrant) {
		this.warrant = warrant;
	}

	public UserAliPayVO getMineAlipay() {
		return mineAlipay;
	}

	public void setMineAlipay(UserAliPayVO mineAlipay) {
		this.mineAlipay = mineAlipay;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public BigDecimal getWithdraw() {
		return withdraw;
	}

	public void setWithdraw(BigDecimal withdraw) {
		this.withdraw = withdraw;
	}

}
