/*
 * Response type for the bank list request, with a list of BankInfo as its payload type.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.vo.BankInfo;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetBankListResp extends BaseHttpResponse<List<BankInfo>> {

	private static final long serialVersionUID = 1L;

}
