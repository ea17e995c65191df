/*
 * Response type binding BaseResponse to a TaxRateVO payload, with no added fields or methods.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.TaxRateVO;

public class GetTaxRateResp extends BaseResponse<TaxRateVO> {

    private static final long serialVersionUID = 1L;

}
