/*
 * Request for the update check that carries a version number as a parameter. The response class
 * named on it is CheckUpgradeResp.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz="CheckUpgradeResp")
public class CheckUpgradeReq extends BaseHttpRequest {

	private static final long serialVersionUID = 1L;

	private int version;

	public int getVersion() {
		return version;
	}

	/**
	 * Stores the int and also adds it to the base request's parameters as text, so 3 becomes "3".
	 * It returns this so calls can be chained.
	 */
	public CheckUpgradeReq setVersion(int version) {
		this.version = version;
		super.add("version", version+"");
		return this;
	}

	/**
	 * This URL is written into the class instead of coming from AConstants.
	 */
	@Override
	public String getUrl() {
		return "http://update.example:10106/v2/update/check";
	}
	
}
