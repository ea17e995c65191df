/*
 * Response whose payload is a Boolean, set through BaseResponse's type argument.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;

public class VerifyAuthCodeResp extends BaseResponse<Boolean> {

	private static final long serialVersionUID = 1L;

}
