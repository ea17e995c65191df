/*
 * Typed BaseHttpResponse carrying a ScanResultLstVo payload; only the generic parameter and serial
 * version are declared.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.vo.ScanResultLstVo;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class GetScanListResp extends BaseHttpResponse<ScanResultLstVo> {

	private static final long serialVersionUID = 1L;
	



}
