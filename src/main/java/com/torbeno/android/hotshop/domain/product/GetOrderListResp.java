/*
 * Response type binding BaseHttpResponse to a list of OrderVO; GetOrderListReq names it in its
 * annotation.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.vo.OrderVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetOrderListResp extends BaseHttpResponse<List<OrderVO>> {

	private static final long serialVersionUID = 1L;

}
