/*
 * Request for the product list, with an optional sort field and direction. The response class
 * named on it is GetProductsResp.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz="GetProductsResp")
public class GetProductsReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * The initial values live only in these fields. The "order" and "direction" parameters are
	 * added only when the matching setter runs.
	 */
	private String type = "onsaleAt";//排序字段
	private String sort = "desc";//asc升序 desc降序

	public String getType() {
		return type;
	}

	/**
	 * Keeps the field and adds it to the parameters under the name "order".
	 */
	public void setType(String type) {
		this.type = type;
		add("order", type);
	}

	public String getSort() {
		return sort;
	}

	/**
	 * The value is expected to be "asc" or "desc" and is added under the name "direction".
	 */
	public void setSort(String sort) {
		this.sort = sort;
		add("direction", sort);
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.PRODUCT_API.LIST;
	}
}
