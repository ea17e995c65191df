/*
 * Request with one sort parameter; setSort keeps the value for getSort and also adds it as a
 * parameter.
 */
package com.torbeno.android.hotshop.domain.home;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetHomeProductsReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String sort;

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
		add("sort", sort);
	}
}
