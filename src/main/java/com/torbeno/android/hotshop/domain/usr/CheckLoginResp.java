/*
 * Response type whose payload is a CheckLoginVO; all its behaviour comes from BaseResponse.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.CheckLoginVO;

public class CheckLoginResp extends BaseResponse<CheckLoginVO> {

    private static final long serialVersionUID = 1L;

}
