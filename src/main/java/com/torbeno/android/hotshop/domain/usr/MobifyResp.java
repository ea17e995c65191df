/*
 * Response type whose payload is a MobifyVO; it only fixes the BaseResponse type parameter.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.MobifyVO;

public class MobifyResp extends BaseResponse<MobifyVO> {

    private static final long serialVersionUID = 1L;

}
