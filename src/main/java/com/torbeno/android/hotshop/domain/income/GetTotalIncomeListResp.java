/*
 * BaseResponse reply whose data is a list of IncomeTotalVO entries.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.IncomeTotalVO;

import java.util.List;

public class GetTotalIncomeListResp extends BaseResponse<List<IncomeTotalVO>> {

	private static final long serialVersionUID = 1L;

}
