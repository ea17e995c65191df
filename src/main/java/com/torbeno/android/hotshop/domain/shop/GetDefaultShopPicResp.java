/*
 * Response type binding BaseResponse to a list of ShopPicVO; nothing else is declared.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ShopPicVO;

import java.util.List;

public class GetDefaultShopPicResp extends BaseResponse<List<ShopPicVO>> {

	private static final long serialVersionUID = 1L;

}
