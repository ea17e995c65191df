/*
 * Holds a single shareUrl string that code can read but not set.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ShareVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String shareUrl;

	public String getShareUrl() {
		return shareUrl;
	}
}
