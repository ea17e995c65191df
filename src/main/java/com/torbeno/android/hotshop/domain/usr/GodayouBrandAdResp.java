/*
 * Response type whose payload is a GodayouBrandAdLstVO; it only binds the BaseResponse type
 * parameter.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.GodayouBrandAdLstVO;

public class GodayouBrandAdResp extends BaseResponse<GodayouBrandAdLstVO>{

    private static final long serialVersionUID = 1L;

}
