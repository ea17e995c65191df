/*
 * Request for an activity's products. Each setter stores its value and at once adds it as a string
 * parameter, getUrl points at ACTIVITY_API.PRODUCT_LIST, and the annotation names the reply class.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "GetActivityProductListResp")
public class GetActivityProductListReq extends BaseHttpRequest {

	private static final long serialVersionUID = 1L;

	private String id;
	private boolean getAll;
	private String channel;

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}

	public void setGetAll(boolean getAll) {
		this.getAll = getAll;
		// The flag is sent as the text "true" or "false"; for example, setGetAll(true) adds
		// getAll=true.
		add("getAll", String.valueOf(getAll));
	}

	public void setChannel(String channel) {
		this.channel = channel;
		add("channel", channel);
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.ACTIVITY_API.PRODUCT_LIST;
	}
}
