/*
 * Read-only pair of an id and a message, with getters only.
 */
package com.torbeno.android.hotshop.domain.vo;

public class BetchInstockErrorVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String id;
	private String message;

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}
}
