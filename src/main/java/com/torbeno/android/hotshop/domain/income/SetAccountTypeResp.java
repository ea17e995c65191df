/*
 * BaseResponse reply with a Boolean data payload and no fields.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseResponse;

public class SetAccountTypeResp extends BaseResponse<Boolean> {

	private static final long serialVersionUID = 1L;

}
