/*
 * Product list query whose sort field and direction are sent as "order" and "direction".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetProductListReq extends BaseRequest {

	private static final long	serialVersionUID	= 1L;
	/**
	 * These defaults are only local values. Nothing is added unless setType or setSort is called,
	 * so an untouched request sends neither parameter.
	 */
	private String type = "onsaleAt";
	private String sort = "desc";
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
		add("order", type);
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
		add("direction", sort);
	}
	
	
	
}
