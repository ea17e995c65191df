/*
 * Response type binding BaseResponse to a GodayouVO payload, adding no fields or methods.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.GodayouVO;

public class GodayouResp extends BaseResponse<GodayouVO> {

    private static final long serialVersionUID = 1L;

}
