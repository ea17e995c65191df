/*
 * Read-only id and name pair, both text, with getters only.
 */
package com.torbeno.android.hotshop.domain.vo;

public class IdentityVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
