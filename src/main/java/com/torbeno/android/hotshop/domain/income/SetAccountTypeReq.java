/*
 * Request with one int type parameter, sent as decimal text through String.valueOf; for example, 2
 * becomes "2".
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class SetAccountTypeReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private int type;

	public void setType(int type) {
		this.type = type;
		add("type", String.valueOf(type));
	}
}
