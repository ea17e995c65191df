/*
 * Response type binding BaseHttpResponse to one ShopDataVO, with no fields of its own.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.vo.ShopDataVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class GetShopDataResp extends BaseHttpResponse<ShopDataVO> {

	private static final long serialVersionUID = 1L;

}
