/*
 * Inherits the ids list and prepare() unchanged, so the same order applies: setIds first, then
 * prepare(), then send.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

/**
 * Same ids as BetchInstockReq; only the URL and the reply class differ.
 */
@ResponseClazz(clazz = "BetchOnsaleResp")
public class BetchOnsaleReq extends BetchInstockReq {

	private static final long serialVersionUID = 1L;

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.PRODUCT_API.BETCH_ONSALE;
	}
}
