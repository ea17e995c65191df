/*
 * Request for the bank list. It sends no extra parameters, and its annotation names
 * GetBankListResp as the response class.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz(clazz = "GetBankListResp")
public class GetBankListReq extends BaseHttpRequest {

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.INCOME_API.BANK_LIST;
	}
	
}
