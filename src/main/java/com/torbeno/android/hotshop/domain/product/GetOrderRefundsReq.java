/*
 * Request with no parameters of its own. It only supplies the refund-list endpoint and the
 * GetOrderRefundsResp response type.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "GetOrderRefundsResp")
public class GetOrderRefundsReq extends BaseHttpRequest {

	private static final long	 serialVersionUID	= 1L;

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.MESSAGE_API.LIST_ORDERREFUNDS;
	}
	
}
