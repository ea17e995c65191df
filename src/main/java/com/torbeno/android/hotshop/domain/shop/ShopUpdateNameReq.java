/*
 * Shop name update: setId and setName each store their value and pass it to add under "id" and
 * "name".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ShopUpdateNameReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}

	public void setName(String name) {
		this.name = name;
		add("name", name);
	}
}
