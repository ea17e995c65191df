/*
 * Order search request: setKey passes the key to add, while setStatus only stores status, which is
 * read back through getStatus.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class SearchOrdersReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String status;
	private String key;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setKey(String key) {
		this.key = key;
		add("key", key);
	}
}
