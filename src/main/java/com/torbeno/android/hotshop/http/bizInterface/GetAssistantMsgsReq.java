/*
 * Request for the list of assistant messages. Its URL comes from the message API constants, and
 * its ResponseClazz annotation names GetAssistantMsgsResp as the class for the reply.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz="GetAssistantMsgsResp")
public class GetAssistantMsgsReq extends BaseHttpRequest {

	private static final long serialVersionUID = 1L;

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.MESSAGE_API.LIST_ASSISTANT_MSG;
	}

}
