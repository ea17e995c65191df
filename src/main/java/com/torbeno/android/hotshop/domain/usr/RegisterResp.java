/*
 * Registration response whose payload type is fixed to UserInfoVO through BaseResponse's type
 * argument.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;

public class RegisterResp extends BaseResponse<UserInfoVO> {

	private static final long serialVersionUID = 1L;

}
