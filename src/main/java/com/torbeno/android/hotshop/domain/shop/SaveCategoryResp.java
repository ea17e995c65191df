/*
 * Response type binding BaseResponse to one CategoryVO, with no fields of its own.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;

public class SaveCategoryResp extends BaseResponse<CategoryVO> {

	private static final long serialVersionUID = 1L;

}
