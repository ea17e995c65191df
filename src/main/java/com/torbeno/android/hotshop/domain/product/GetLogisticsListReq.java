/*
 * Parameterless request type; it only inherits from BaseRequest.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetLogisticsListReq extends BaseRequest {

	private static final long serialVersionUID = 1L;
}
