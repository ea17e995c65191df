/*
 * Request whose only parameter is sort; setSort keeps the string and hands it to add under key
 * "sort".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetCustomerListReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String sort;

	public void setSort(String sort) {
		this.sort = sort;
		add("sort", sort);
	}
}
