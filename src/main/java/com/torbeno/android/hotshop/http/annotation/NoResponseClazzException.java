/*
 * Checked exception whose message is the fixed text that a ResponseClazz annotation is required.
 * The only exception is the throwable-only constructor, which leaves the message to Exception's
 * cause-based default.
 */
package com.torbeno.android.hotshop.http.annotation;

public class NoResponseClazzException extends Exception {

	private static final long serialVersionUID = 1L;

	private static final String EXCEPTION = "ResponseClazz annotation is a must";

	public NoResponseClazzException() {
		super(EXCEPTION);
	}

	/**
	 * Any detailMessage passed in is not used; the message stays the EXCEPTION constant.
	 */
	public NoResponseClazzException(String detailMessage, Throwable throwable) {
		super(EXCEPTION, throwable);
	}

	public NoResponseClazzException(String detailMessage) {
		super(EXCEPTION);
	}

	public NoResponseClazzException(Throwable throwable) {
		super(throwable);
	}
}
