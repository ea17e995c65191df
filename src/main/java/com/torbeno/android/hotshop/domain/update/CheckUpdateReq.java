/*
 * Update check request carrying the client version and OS type; both setters store the value and
 * also pass it to add.
 */
package com.torbeno.android.hotshop.domain.update;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class CheckUpdateReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private int clientVersion;
	private String osType;

	public int getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(int clientVersion) {
		this.clientVersion = clientVersion;
		// The int goes to add as decimal text, so version 12 becomes "12".
		add("clientVersion", String.valueOf(clientVersion));
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
		add("osType", osType);
	}
}
