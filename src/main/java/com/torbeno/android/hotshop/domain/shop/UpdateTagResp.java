/*
 * Response type binding BaseResponse to one TagVO, with nothing else declared.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.TagVO;

public class UpdateTagResp extends BaseResponse<TagVO> {

	private static final long serialVersionUID = 1L;

}
