/*
 * Read-only pair of a title and a value, both text.
 */
package com.torbeno.android.hotshop.domain.vo;

public class HSortTypeVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
