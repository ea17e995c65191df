/*
 * Response type binding BaseResponse to a NewPolicyNumVO payload, with no members beyond the
 * serial version.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.NewPolicyNumVO;

public class NewPolicyNumResp extends BaseResponse<NewPolicyNumVO>{
    private static final long serialVersionUID = 1L;

}
