/*
 * Response type whose BaseResponse type argument is the request class ShopDecorationReq.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;

public class ShopDecDefaultResp extends BaseResponse<ShopDecorationReq> {

	private static final long serialVersionUID = 1L;

}
