/*
 * Response type binding BaseResponse to a list of ProductPlanVO; it adds no fields.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ProductPlanVO;

import java.util.List;

public class GetProductPlanListResp extends BaseResponse<List<ProductPlanVO>> {

	private static final long serialVersionUID = 1L;

}
