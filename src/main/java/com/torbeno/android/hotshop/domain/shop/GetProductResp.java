/*
 * Response wrapper that binds the BaseResponse payload type to ModelLstVO and adds nothing else.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ModelLstVO;

public class GetProductResp extends BaseResponse<ModelLstVO> {
    private static final long serialVersionUID = 1L;
}
