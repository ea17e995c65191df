/*
 * Abstract base for paged requests on loopj's RequestParams: each setter keeps the value in a
 * field for its getter and also adds it as a parameter, under the key page or size.
 */
package com.torbeno.android.hotshop.domain;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

public abstract class BaseRequest extends RequestParams implements Serializable {

	private static final long	serialVersionUID	= 1L;

	protected final String		TAG					= getClass().getSimpleName();

	protected String			page;

	/**
	 * Gson names this field pageSize, but setSize adds the parameter under the key size.
	 */
	@SerializedName ("pageSize")
	protected String			size;

	public String getPage() {
		return page;
	}

	public void setPage(int page) {
		this.setPage(String.valueOf(page));
	}

	public void setPage(String page) {
		this.page = page;
		add("page", page);
	}

	public String getSize() {
		return size;
	}

	public void setSize(int size) {
		this.setSize(String.valueOf(size));
	}

	public void setSize(String size) {
		this.size = size;
		add("size", size);
	}
}
