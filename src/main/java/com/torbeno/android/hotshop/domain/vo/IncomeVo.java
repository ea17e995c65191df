/*
 * Maps two JSON string fields, imeba and godayou, through Gson's SerializedName, so the JSON keys
 * stay fixed even if the Java fields are renamed.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.google.gson.annotations.SerializedName;

public class IncomeVo extends BaseVO {

	private static final long serialVersionUID = 1L;

	// 累积收益
	@SerializedName("imeba")
	private String imeba;

	// 提现
	@SerializedName("godayou")
	private String godayou;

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

}
