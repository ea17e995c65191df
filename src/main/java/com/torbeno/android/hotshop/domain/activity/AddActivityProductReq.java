/*
 * Request that adds activity products through the PRODUCT_ADD endpoint. The id becomes a parameter
 * as soon as it is set, while products and activityVO are only held until prepare flattens them
 * into indexed parameters.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.util.List;

@ResponseClazz (clazz = "AddActivityProductResp")
public class AddActivityProductReq extends BaseHttpRequest {

	private static long			serialVersionUID	= 1L;

	private String				id;

	private List<ActivityProductVO>	products;

	private ActivityVO				activityVO;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
		// activityVO must be set before prepare whenever products is non-empty; any exception
		// inside the loop is caught and printed, and only the parameters added before it remain.
		try {
			if (products != null) {
				for (int i = 0; i < products.size(); i++) {
					ActivityProductVO ap = products.get(i);
					add("products[" + i + "].productId", ap.getId());
					// The extra field depends on the activity's preferential type: for reduction
					// it is each product's own reduction, for discount it is the activity's single
					// discount repeated for every product, and for any other type neither is sent.
					// With two products under reduction this adds products[0].productId,
					// products[0].reduction, products[0].activityAmount, then the same three keys
					// for products[1].
					if (activityVO.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value) {
						add("products[" + i + "].reduction", String.valueOf(ap.getReduction()));
					}
					else if (activityVO.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value) {
						add("products[" + i + "].discount", String.valueOf(activityVO.getDiscount()));
					}
					add("products[" + i + "].activityAmount", String.valueOf(ap.getActivityAmount()));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.ACTIVITY_API.PRODUCT_ADD;
	}
}
