/*
 * Shop description update: setId and setDescription each store their value and pass it to add
 * under "id" and "description".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ShopUpdateDescReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String id;
	private String description;

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}

	public void setDescription(String description) {
		this.description = description;
		add("description", description);
	}
}
