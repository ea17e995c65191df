/*
 * Response type binding BaseResponse to a list of TagVO; it adds no fields.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.TagVO;

import java.util.List;

public class GetTagListResp extends BaseResponse<List<TagVO>> {

	private static final long serialVersionUID = 1L;

}
