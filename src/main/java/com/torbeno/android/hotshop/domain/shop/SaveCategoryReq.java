/*
 * Request whose single parameter, name, is stored and passed to add under "name".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class SaveCategoryReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String name;

	public void setName(String name) {
		this.name = name;
		add("name", name);
	}
}
