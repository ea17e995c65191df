/*
 * Builds a request with an int id; setId passes it to add as decimal text, so id 42 goes under key
 * "id" as "42".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetCategoryProductReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private int id;

	public void setId(int id) {
		this.id = id;
		add("id", String.valueOf(id));
	}
}
