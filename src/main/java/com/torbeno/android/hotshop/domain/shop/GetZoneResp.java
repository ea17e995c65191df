/*
 * Response wrapper that binds the BaseResponse payload type to ZoneLstVO and adds nothing else.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ZoneLstVO;

public class GetZoneResp extends BaseResponse<ZoneLstVO> {
    private static final long serialVersionUID = 1L;
}
