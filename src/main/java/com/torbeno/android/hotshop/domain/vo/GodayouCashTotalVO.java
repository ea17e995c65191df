/*
 * Carries three string values, imeba, godayou and thisyear, each with a plain getter and setter
 * that does no conversion.
 */
package com.torbeno.android.hotshop.domain.vo;

public class GodayouCashTotalVO extends BaseVO {
 
	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept as strings, so any numeric parsing or formatting is left to the caller.
	 */
	private String imeba;
	private String godayou;
	private String thisyear;
	public String getImeba() {
		return imeba;
	}
	public void setImeba(String imeba) {
		this.imeba = imeba;
	}
	public String getGodayou() {
		return godayou;
	}
	public void setGodayou(String godayou) {
		this.godayou = godayou;
	}
	public String getThisyear() {
		return thisyear;
	}
	public void setThisyear(String thisyear) {
		this.thisyear = thisyear;
	}


	

}
