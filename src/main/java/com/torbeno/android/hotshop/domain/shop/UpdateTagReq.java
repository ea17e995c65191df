/*
 * Tag update request: setId and setTag each store their value and pass it to add under "id" and
 * "tag".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class UpdateTagReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String id;
	private String tag;

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}

	public void setTag(String tag) {
		this.tag = tag;
		add("tag", tag);
	}
}
