/*
 * Request posting a message on an order with optional group id. Each setter adds its parameter
 * immediately, and the URL comes from the message API constants.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "LeaveOrderMessageResp")
public class LeaveOrderMessageReq extends BaseHttpRequest {

	private static final long	 serialVersionUID	= 1L;

	private String orderId;
	private String content;
	private String groupId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		add("orderId", orderId);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		add("content", content);
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
		add("groupId", groupId);
	}
	
	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.MESSAGE_API.LEAVE_MESSAGE;
	}
}
