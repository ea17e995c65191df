/*
 * Banner update request: setBanner passes the banner to add, while setId only stores the id, which
 * is read back via getId.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class UpdateShopBannerReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String id;
	private String banner;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBanner(String banner) {
		this.banner = banner;
		add("banner", banner);
	}
}
