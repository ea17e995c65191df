/*
 * Response type for the product list request, with a ProductListVO as its payload.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.vo.ProductListVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class GetProductsResp extends BaseHttpResponse<ProductListVO> {

	private static final long serialVersionUID = 1L;

}
