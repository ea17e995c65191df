/*
 * The response body is a list of ProductVO.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class SearchProductResp extends BaseHttpResponse<List<ProductVO>> {

	private static final long	serialVersionUID	= 1L;

}
