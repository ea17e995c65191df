/*
 * Parameterless request type built only on BaseRequest.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetProviceZoneReq extends BaseRequest {

	private static final long serialVersionUID = 1L;
}
