/*
 * Read-only postage rules: a base postage and a free-shipping price as BigDecimal, a list of
 * free-shipping goods strings and a list of PostageAreaDescVO entries.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;
import java.util.List;

public class PostageVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private BigDecimal postage;
	private BigDecimal freeShippingPrice;
	private List<String> freeShippingGoods;
	private List<PostageAreaDescVO> customizedPostage;

	public BigDecimal getPostage() {
		return postage;
	}

	public BigDecimal getFreeShippingPrice() {
		return freeShippingPrice;
	}

	public List<String> getFreeShippingGoods() {
		return freeShippingGoods;
	}

	public List<PostageAreaDescVO> getCustomizedPostage() {
		return customizedPostage;
	}
}
