/*
 * Scan list query extending GetProductShareListReq with type, date range and status strings; it
 * inherits getUrl and names GetScanListResp through its own annotation.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "GetScanListResp")
public class GetScanListReq extends GetProductShareListReq {

	private static final long serialVersionUID = 1L;

	private String type;
	private String startDate;
	private String endDate;
	/**
	 * status has a setter but no getter here, unlike the other three fields.
	 */
	private String status;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
