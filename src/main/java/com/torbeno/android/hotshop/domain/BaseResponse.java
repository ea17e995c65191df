/*
 * Generic reply envelope in which the type argument of each subclass fixes the data type. The
 * fields are protected and have only getters, so only subclasses, the package or reflection can
 * set them.
 */
package com.torbeno.android.hotshop.domain;

import java.io.Serializable;

/**
 * 服务器返回：{"errorCode":..., "moreInfo":"...", "data":...}
 */
public class BaseResponse<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int errorCode;

	protected String moreInfo;

	protected T data;

	public int getErrorCode() {
		return errorCode;
	}

	public String getMoreInfo() {
		return moreInfo;
	}

	public T getData() {
		return data;
	}
}
