/*
 * Typed reply whose data payload is a Boolean; it adds no fields of its own.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class AddActivityProductResp extends BaseHttpResponse<Boolean> {

	private static final long serialVersionUID = 1L;

}
