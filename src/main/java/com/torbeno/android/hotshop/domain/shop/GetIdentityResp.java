/*
 * Response wrapper that binds the BaseResponse payload type to IdentityLstVO and adds nothing
 * else.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.IdentityLstVO;

public class GetIdentityResp extends BaseResponse<IdentityLstVO> {
    private static final long serialVersionUID = 1L;
}
