/*
 * Response type binding BaseResponse to a GodayouCashTotalVO payload, declaring nothing beyond the
 * serial version.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.GodayouCashTotalVO;

public class GodayouCashTotalResp extends BaseResponse<GodayouCashTotalVO> {

    private static final long serialVersionUID = 1L;

}
