/*
 * BaseHttpResponse reply type whose data payload is a Boolean.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class DispatchResp extends BaseHttpResponse<Boolean> {

	private static final long serialVersionUID = 1L;

}
