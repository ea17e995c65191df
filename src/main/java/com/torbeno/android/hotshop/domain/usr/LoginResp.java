/*
 * Response type whose payload is a LoginVO; it only fixes the BaseResponse type parameter.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.LoginVO;

public class LoginResp extends BaseResponse<LoginVO> {

    private static final long serialVersionUID = 1L;

}
