/*
 * Response type binding BaseResponse to a PolicyLstVO payload, adding no fields or methods.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.PolicyLstVO;

public class PolicyResp extends BaseResponse<PolicyLstVO>{

    private static final long serialVersionUID = 1L;

}
