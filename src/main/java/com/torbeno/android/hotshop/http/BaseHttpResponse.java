/*
 * Success is decided from the body's errorCode alone; the HTTP status set by setStatus is only
 * stored.
 */
package com.torbeno.android.hotshop.http;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * HttpLoader 的返回：在 BaseResponse 之上加错误说明 error 和 HTTP 状态 status
 */
public class BaseHttpResponse<T> extends BaseResponse<T> {

	protected String error;

	/** HTTP状态码，由BaseHttpHandler设置 */
	protected int status;

	public String getError() {
		return error;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * REST接口以200为成功，act接口以0为成功
	 */
	public boolean isSuccess() {
		// errorCode 200 or 0 returns true; any other value, such as 500 or -1, returns false,
		// whatever status holds.
		return errorCode == 200 || errorCode == 0;
	}
}
