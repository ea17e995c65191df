/*
 * Response wrapper that binds the BaseResponse payload type to ArticleLstVO and adds nothing else.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ArticleLstVO;

public class GetArticleResp extends BaseResponse<ArticleLstVO> {
    private static final long serialVersionUID = 1L;
}
