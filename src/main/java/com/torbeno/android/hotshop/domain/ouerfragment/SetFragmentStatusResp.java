/*
 * Boolean-payload reply referenced by SetFragmentStatusReq's @ResponseClazz annotation.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class SetFragmentStatusResp extends BaseHttpResponse<Boolean> {

	private static final long serialVersionUID = 1L;

}
