/*
 * Request holding a shop id; setShopId only stores it without calling add, so it is read through
 * getShopId.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetProductIndexReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String shopId;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
