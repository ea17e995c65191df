/*
 * The response body is a list of RefundVO.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.vo.RefundVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetOrderRefundsResp extends BaseHttpResponse<List<RefundVO>>{

	private static final long	serialVersionUID	= 1L;

}
