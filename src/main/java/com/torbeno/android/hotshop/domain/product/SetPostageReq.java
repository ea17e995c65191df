/*
 * Shop postage settings. Each setter adds its parameter at once under a server-side key name that
 * differs from the field name: shopId as "id", enable as "postageStatus" and the free area as
 * "freeZone".
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class SetPostageReq extends BaseRequest {

	private static final long	 serialVersionUID	= 1L;

	private String shopId;
	private boolean enable;
	/**免邮地区**/
	private String postageFreeArea;
	private String postage;
	
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
		add("id", shopId);
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
		// Sent as "true" or "false".
		add("postageStatus", String.valueOf(enable));
	}
	public String getPostageFreeArea() {
		return postageFreeArea;
	}
	public void setPostageFreeArea(String postageFreeArea) {
		this.postageFreeArea = postageFreeArea;
		// String.valueOf turns a null area into the text "null" instead of omitting it. The same
		// applies to postage.
		add("freeZone", String.valueOf(postageFreeArea));
	}
	public String getPostage() {
		return postage;
	}
	public void setPostage(String postage) {
		this.postage = postage;
		add("postage", String.valueOf(postage));
	}
}
