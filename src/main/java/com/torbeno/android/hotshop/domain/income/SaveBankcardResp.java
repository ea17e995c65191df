/*
 * BaseResponse reply whose data is a single UserBankVO.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UserBankVO;

public class SaveBankcardResp extends BaseResponse<UserBankVO> {

	private static final long serialVersionUID = 1L;

}
