/*
 * Parameterless request for the fragment list: it only supplies the FRAGMENT_API.LIST endpoint and
 * adds no fields of its own.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz (clazz = "GetFragmentListResp")
public class GetFragmentListReq extends BaseHttpRequest {
	private static long	serialVersionUID	= 1L;

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.FRAGMENT_API.LIST;
	}
}
