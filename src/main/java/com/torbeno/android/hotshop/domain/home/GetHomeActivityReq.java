/*
 * Parameterless request type that adds nothing to BaseRequest beyond its own type.
 */
package com.torbeno.android.hotshop.domain.home;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class GetHomeActivityReq extends BaseRequest {

	private static final long serialVersionUID = 1L;
}
