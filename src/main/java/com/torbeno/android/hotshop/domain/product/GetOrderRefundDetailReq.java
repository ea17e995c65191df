/*
 * Request for one refund's detail: setId passes the id to add under "id", getUrl returns a fixed
 * constant, and the annotation names GetOrderRefundDetailResp by string.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "GetOrderRefundDetailResp")
public class GetOrderRefundDetailReq extends BaseHttpRequest {

	private static final long serialVersionUID = 1L;

	private String id;

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.MESSAGE_API.ORDERREFUND_DETAIL;
	}
}
