/*
 * Product search request on the BaseHttpRequest side: setKey passes the key to add, getUrl returns
 * a fixed constant, and the annotation names SearchProductResp.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "SearchProductResp")
public class SearchProductReq extends BaseHttpRequest {

	private static final long serialVersionUID = 1L;

	private String key;

	public void setKey(String key) {
		this.key = key;
		add("key", key);
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.PRODUCT_API.SEARCH;
	}
}
