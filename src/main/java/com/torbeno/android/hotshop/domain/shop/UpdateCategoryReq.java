/*
 * Request with an int id and a name; setId passes the id to add as decimal text (3 becomes "3"),
 * and setName passes the name unchanged.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class UpdateCategoryReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public void setId(int id) {
		this.id = id;
		add("id", String.valueOf(id));
	}

	public void setName(String name) {
		this.name = name;
		add("name", name);
	}
}
