/*
 * Request keyed by shop; setShopId stores the id and passes it to add under "shopId".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetTagListReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String shopId;

	public void setShopId(String shopId) {
		this.shopId = shopId;
		add("shopId", shopId);
	}
}
