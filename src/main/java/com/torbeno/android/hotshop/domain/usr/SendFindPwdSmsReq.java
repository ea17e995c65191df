/*
 * Request type with no fields of its own beyond what BaseRequest holds.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class SendFindPwdSmsReq extends BaseRequest {

	private static final long serialVersionUID = 1L;
}
