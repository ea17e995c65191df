/*
 * Request with no parameters of its own that targets the SHOP_STATISTICAL URL constant.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

/**
 * The response class is named by a plain string, so the compiler does not check it.
 */
@ResponseClazz(clazz = "GetShopDataResp")
public class GetShopDataReq  extends BaseHttpRequest {
    private static final long serialVersionUID = 1L;
    
    @Override
	public String getUrl() {
        return AConstants.REQUEST_API.SHOP_API.SHOP_STATISTICAL;
    }
    
}
