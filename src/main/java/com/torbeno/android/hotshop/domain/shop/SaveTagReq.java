/*
 * Request whose single parameter, tag, is stored and passed to add under "tag".
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class SaveTagReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String tag;

	public void setTag(String tag) {
		this.tag = tag;
		add("tag", tag);
	}
}
