/*
 * Sends product ids to PRODUCT_API.BETCH_INSTOCK. setIds only keeps the list and prepare() turns
 * it into parameters, so prepare() must be called after setIds.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

import java.util.List;

@ResponseClazz(clazz = "BetchInstockResp")
public class BetchInstockReq extends BaseHttpRequest {

	private static final long serialVersionUID = 1L;

	private List<String> ids;

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public void prepare() {
		if (ids != null) {
			// Each id gets an indexed key: ["a","b"] gives ids[0]=a and ids[1]=b, while a null
			// list adds nothing.
			for (int i = 0; i < ids.size(); i++)
				add("ids[" + i + "]", ids.get(i));
		}
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.PRODUCT_API.BETCH_INSTOCK;
	}
}
