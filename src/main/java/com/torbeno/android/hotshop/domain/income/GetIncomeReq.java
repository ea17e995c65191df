/*
 * Parameterless BaseRequest subtype with no fields beyond its serial version.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetIncomeReq extends BaseRequest {

	private static final long serialVersionUID = 1L;
}
