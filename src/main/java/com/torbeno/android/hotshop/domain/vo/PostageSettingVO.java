/*
 * Postage setting with an on/off flag, a free-area string and a BigDecimal postage, each read and
 * written through getter and setter pairs.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;

public class PostageSettingVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private boolean enable;
	/**
	 * This is held as one String, and its inner format is not set by this class.
	 */
	private String postageFreeArea;
	private BigDecimal postage;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getPostageFreeArea() {
		return postageFreeArea;
	}

	public void setPostageFreeArea(String postageFreeArea) {
		this.postageFreeArea = postageFreeArea;
	}

	public BigDecimal getPostage() {
		return postage;
	}

	public void setPostage(BigDecimal postage) {
		this.postage = postage;
	}
}
