/*
 * Shop image update: setId and setImg each store their value and pass it to add under "id" and
 * "img".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class ShopUpdateImageReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String id;
	private String img;

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}

	public void setImg(String img) {
		this.img = img;
		add("img", img);
	}
}
