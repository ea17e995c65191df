/*
 * Response type binding BaseHttpResponse to one ShopVO, with no fields of its own.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class ShopSettingUpdateResp extends BaseHttpResponse<ShopVO> {

	private static final long serialVersionUID = 1L;

}
