/*
 * Response type for the assistant-message request, with a list of AssistantMsgVO as its payload
 * type.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.vo.AssistantMsgVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetAssistantMsgsResp extends BaseHttpResponse<List<AssistantMsgVO>> {

	private static final long serialVersionUID = 1L;

}
