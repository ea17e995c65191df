/*
 * Request to PRODUCT_FRAGMENT_SAVE that links one product id with a list of ids: productId is
 * added when set, while the list is held and only flattened by prepare.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

import java.util.List;

@ResponseClazz (clazz = "ProductFragmentSaveResp")
public class ProductFragmentSaveReq extends BaseHttpRequest {
	private static long		serialVersionUID	= 1L;

	private String			productId;

	private List<String>	fragmentIds;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
		add("productId", productId);
	}

	public List<String> getFragmentIds() {
		return fragmentIds;
	}

	public void setFragmentIds(List<String> fragmentIds) {
		this.fragmentIds = fragmentIds;
	}

	@Override
	public void prepare() {
		// A null or empty list adds nothing; ids a and b become fragmentIds[0]=a and
		// fragmentIds[1]=b.
		if (null != fragmentIds) {
			for (int i = 0; i < fragmentIds.size(); i++)
				add("fragmentIds[" + i + "]", fragmentIds.get(i));
		}
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.FRAGMENT_API.PRODUCT_FRAGMENT_SAVE;
	}
}
