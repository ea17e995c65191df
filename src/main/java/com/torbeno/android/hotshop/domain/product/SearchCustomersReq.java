/*
 * Request whose single parameter, key, is stored and passed to add under "key".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class SearchCustomersReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String key;

	public void setKey(String key) {
		this.key = key;
		add("key", key);
	}
}
