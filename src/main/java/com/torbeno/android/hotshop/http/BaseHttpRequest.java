/*
 * Base class for HTTP requests. As a loopj RequestParams, the request object itself is the form
 * parameter set sent to getUrl(). The paging setters store the value in the field and also put it
 * as a "page" or "size" parameter. Only values set through them reach the request; assigning the
 * protected fields directly changes nothing that is sent.
 */
package com.torbeno.android.hotshop.http;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;

/**
 * HttpLoader 请求：参数即表单参数，回复类由 @ResponseClazz 指定
 */
public abstract class BaseHttpRequest extends RequestParams implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int page;

	protected int size;

	public abstract String getUrl();

	/** 是否有需要提交的数据 */
	public boolean hasRequestData() {
		return true;
	}

	/** 发送前把字段整理为参数，子类按需覆盖 */
	public void prepare() {
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		// The parameter is a string copy, so setPage(2) sends "2", and a later direct change to
		// page does not update it.
		put("page", String.valueOf(page));
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
		put("size", String.valueOf(size));
	}
}
