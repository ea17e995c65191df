/*
 * Groups a list of ScanResultVo entries, starting empty, with a category total, a money total and
 * four money subtotals, all held as text. Nothing here sums the list or checks the totals against
 * it.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class ScanResultLstVo extends BaseVO {
	private static final long serialVersionUID = 1L;
	
	private String categoryTotal;
	/**
	 * Totals are Strings, so any sum or comparison needs parsing by the caller.
	 */
	private String moneyTotal;
	/**
	 * Returned by reference from getList, so a caller that adds to it changes this object.
	 */
	private List<ScanResultVo> list = new ArrayList<ScanResultVo>();
	private String moneySubTotal1;
	private String moneySubTotal2;
	private String moneySubTotal3;
	private String moneySubTotal4;
	
	public String getCategoryTotal() {
		return categoryTotal;
	}
	public void setCategoryTotal(String categoryTotal) {
		this.categoryTotal = categoryTotal;
	}
	public String getMoneyTotal() {
		return moneyTotal;
	}
	public void setMoneyTotal(String moneyTotal) {
		this.moneyTotal = moneyTotal;
	}
	public List<ScanResultVo> getList() {
		return list;
	}
	public void setList(List<ScanResultVo> list) {
		this.list = list;
	}
	public String getMoneySubTotal1() {
		return moneySubTotal1;
	}
	public void setMoneySubTotal1(String moneySubTotal1) {
		this.moneySubTotal1 = moneySubTotal1;
	}
	public String getMoneySubTotal2() {
		return moneySubTotal2;
	}
	public void setMoneySubTotal2(String moneySubTotal2) {
		this.moneySubTotal2 = moneySubTotal2;
	}
	public String getMoneySubTotal3() {
		return moneySubTotal3;
	}
	public void setMoneySubTotal3(String moneySubTotal3) {
		this.moneySubTotal3 = moneySubTotal3;
	}
	public String getMoneySubTotal4() {
		return moneySubTotal4;
	}
	public void setMoneySubTotal4(String moneySubTotal4) {
		this.moneySubTotal4 = moneySubTotal4;
	}
}
