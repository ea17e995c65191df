/*
 * Order list request whose URL ends with the order status; the annotation pairs it with
 * GetOrderListResp by that class's simple name as plain text.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "GetOrderListResp")
public class GetOrderListReq extends BaseHttpRequest {

	private static final long serialVersionUID = 1L;

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getUrl() {
		// status is appended with no separator, so set it before calling getUrl; a null status
		// would append the text "null".
		return AConstants.REQUEST_API.ORDER_API.LIST + status;
	}
}
