/*
 * Request that removes activity products through the PRODUCT_REMOVE endpoint. Only each product's
 * id is sent, flattened by prepare into indexed parameters, and hasRequestData is false for a null
 * or empty list.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.util.List;

@ResponseClazz (clazz = "RemoveActivityProductResp")
public class RemoveActivityProductReq extends BaseHttpRequest {

	private static long			serialVersionUID	= 1L;

	private String				id;

	private List<ActivityProductVO>	products;

	private ActivityVO				activityVO;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		// Only a non-blank id is added as a parameter.
		if (!StringUtils.isBlank(id))
			add("id", id);
	}

	public List<ActivityProductVO> getProducts() {
		return products;
	}

	public void setProducts(List<ActivityProductVO> products) {
		this.products = products;
	}

	public ActivityVO getActivityVO() {
		return activityVO;
	}

	public void setActivityVO(ActivityVO activityVO) {
		this.activityVO = activityVO;
	}

	@Override
	public boolean hasRequestData() {
		return products != null && products.size() != 0;
	}

	@Override
	public void prepare() {
		try {
			if (products != null) {
				for (int i = 0; i < products.size(); i++) {
					ActivityProductVO ap = products.get(i);
					// For products whose ids are a and b this adds productIds[0]=a and
					// productIds[1]=b; any exception in the loop is caught and printed, and the
					// entries already added are kept.
					add("productIds[" + i + "]", ap.getId());
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.ACTIVITY_API.PRODUCT_REMOVE;
	}
}
