/*
 * The response body is a single Boolean.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class ConfirmOrderRefundSignResp extends BaseHttpResponse<Boolean> {

	private static final long	serialVersionUID	= 1L;

}
