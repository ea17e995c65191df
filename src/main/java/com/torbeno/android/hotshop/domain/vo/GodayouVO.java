/*
 * Holds a single tips string with a getter only.
 */
package com.torbeno.android.hotshop.domain.vo;

public class GodayouVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String tips;

	public String getTips() {
		return tips;
	}
}
