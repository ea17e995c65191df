/*
 * Request with no parameters of its own that only supplies the ACTIVITY_API.DETAIL URL; unlike its
 * siblings, it carries no @ResponseClazz annotation.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;

public class GetActivityDetailReq extends BaseHttpRequest {

	private static final long serialVersionUID = 1L;

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.ACTIVITY_API.DETAIL;
	}
}
