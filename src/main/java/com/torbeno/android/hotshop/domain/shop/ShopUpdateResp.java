/*
 * Response type binding BaseResponse to one ShopVO, with no fields of its own.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ShopVO;

public class ShopUpdateResp extends BaseResponse<ShopVO> {

	private static final long serialVersionUID = 1L;

}
