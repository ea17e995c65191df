/*
 * Another parameterless BaseRequest subtype that declares no fields or setters.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetTotalIncomeListReq extends BaseRequest {

	private static final long serialVersionUID = 1L;
}
