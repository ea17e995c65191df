/*
 * Response type binding BaseHttpResponse to a list of OrderMessagePairVO; GetOrderMessageByIdReq
 * names it through ResponseClazz.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.vo.OrderMessagePairVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetOrderMessageByIdResp extends BaseHttpResponse<List<OrderMessagePairVO>> {

	private static final long serialVersionUID = 1L;

}
