/*
 * Overrides getUrl to return CATEGORY_API.CATEGORY_PRODUCT_ADD and declares
 * CategoryProductOperateResp, a Boolean-payload reply, as its reply class; all parameter handling
 * comes from the parent.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

/**
 * Same fields and keys as CategoryProductRemoveReq; only the URL differs.
 */
@ResponseClazz(clazz = "CategoryProductOperateResp")
public class CategoryProductAddReq extends CategoryProductRemoveReq {

	private static final long serialVersionUID = 1L;

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.CATEGORY_API.CATEGORY_PRODUCT_ADD;
	}
}
