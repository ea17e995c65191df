/*
 * Response type binding BaseResponse to a ProductListVO, with no members beyond the serial
 * version.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ProductListVO;

public class GetProductListResp extends BaseResponse<ProductListVO> {

	private static final long serialVersionUID = 1L;

}
