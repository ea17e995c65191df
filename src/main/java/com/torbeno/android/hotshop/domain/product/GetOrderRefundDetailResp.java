/*
 * Binds this response's body type to RefundDetailVO.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.vo.RefundDetailVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class GetOrderRefundDetailResp extends BaseHttpResponse<RefundDetailVO>{

	private static final long	serialVersionUID	= 1L;

}
