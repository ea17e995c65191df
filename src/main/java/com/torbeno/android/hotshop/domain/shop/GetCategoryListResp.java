/*
 * Response type binding BaseResponse to a list of CategoryVO; it declares no other members.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;

import java.util.List;

public class GetCategoryListResp extends BaseResponse<List<CategoryVO>> {

	private static final long serialVersionUID = 1L;

}
