/*
 * Request holding a product id; setProductId only stores it without calling add, so readers use
 * getProductId.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetProductDetailReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String productId;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
