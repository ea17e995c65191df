/*
 * BaseResponse reply whose data is one IncomeMainVO object.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;

public class GetIncomeResp extends BaseResponse<IncomeMainVO> {

	private static final long serialVersionUID = 1L;

}
