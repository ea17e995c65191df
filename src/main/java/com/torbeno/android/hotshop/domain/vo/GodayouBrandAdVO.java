/*
 * Read-only pair of an ad image and an ad link, with getters only.
 */
package com.torbeno.android.hotshop.domain.vo;

public class GodayouBrandAdVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String adImg;
	private String adLink;

	public String getAdImg() {
		return adImg;
	}

	public String getAdLink() {
		return adLink;
	}
}
