/*
 * Request that sends an enable flag to FRAGMENT_API.SET_STATUS and names SetFragmentStatusResp as
 * its reply class.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "SetFragmentStatusResp")
public class SetFragmentStatusReq extends BaseHttpRequest {

	private static final long serialVersionUID = 1L;

	private boolean enable;

	public void setEnable(boolean enable) {
		this.enable = enable;
		// Sent as the text "true" or "false"; if setEnable is never called, no enable parameter is
		// added.
		add("enable", String.valueOf(enable));
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.FRAGMENT_API.SET_STATUS;
	}
}
