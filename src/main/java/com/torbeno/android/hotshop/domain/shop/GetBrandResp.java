/*
 * Response wrapper that binds the BaseResponse payload type to BrandLstVO and adds nothing else.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.BrandLstVO;

public class GetBrandResp extends BaseResponse<BrandLstVO> {
    private static final long serialVersionUID = 1L;
}
