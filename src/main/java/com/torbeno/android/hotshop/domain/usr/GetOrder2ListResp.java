/*
 * Typed response whose payload is a ProductOrderLstVo, built on BaseHttpResponse instead of the
 * BaseResponse base that other responses here use.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.vo.ProductOrderLstVo;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class GetOrder2ListResp extends BaseHttpResponse<ProductOrderLstVo> {

	private static final long serialVersionUID = 1L;

}
