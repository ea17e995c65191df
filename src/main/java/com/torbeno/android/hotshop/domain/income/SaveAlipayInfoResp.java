/*
 * BaseResponse reply whose data is a single UserAliPayVO.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UserAliPayVO;

public class SaveAlipayInfoResp extends BaseResponse<UserAliPayVO> {

	private static final long serialVersionUID = 1L;

}
