/*
 * Request for a shop's postage. It uses the shop API postage URL, and its annotation names
 * GetPostageResp as the response class.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz="GetPostageResp")
public class GetPostageReq extends BaseHttpRequest {
	private static final long serialVersionUID = 1L;
	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.SHOP_API.SHOP_GET_POSTAGE;
	}

}
