/*
 * Response type binding BaseHttpResponse to a list of OrderMessageVO, with no fields of its own.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.vo.OrderMessageVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetOrderMessagesResp extends BaseHttpResponse<List<OrderMessageVO>> {

	private static final long serialVersionUID = 1L;

}
