/*
 * Response wrapper that binds the BaseResponse payload type to CompanyLstVO and adds nothing else.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.CompanyLstVO;

public class GetCompanyResp extends BaseResponse<CompanyLstVO> {
    private static final long serialVersionUID = 1L;
}
