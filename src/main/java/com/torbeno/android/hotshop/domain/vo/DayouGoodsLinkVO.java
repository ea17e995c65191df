/*
 * Holds one goods URL, exposed by a getter only.
 */
package com.torbeno.android.hotshop.domain.vo;

public class DayouGoodsLinkVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String goodsUrl;

	public String getGoodsUrl() {
		return goodsUrl;
	}
}
