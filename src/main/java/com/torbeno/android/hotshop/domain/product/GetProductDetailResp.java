/*
 * Response type binding BaseResponse to one ProductVO; it declares nothing further.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ProductVO;

public class GetProductDetailResp extends BaseResponse<ProductVO> {

	private static final long serialVersionUID = 1L;

}
