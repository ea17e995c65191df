/*
 * Request to the JOIN endpoint carrying an activity id, a reason, a preferential type and a
 * discount, each added as a parameter by its setter when called.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;
import com.torbeno.android.hotshop.utils.StringUtils;

@ResponseClazz (clazz = "JoinActivityResp")
public class JoinActivityReq extends BaseHttpRequest {

	private static long	serialVersionUID	= 1L;

	private String		id;

	private String		reason;

	private int			preferentialType;

	private double		discount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		// A blank id is kept in the field but not sent.
		if (!StringUtils.isBlank(id))
			add("id", id);
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
		add("reason", reason);
	}

	public int getPreferentialType() {
		return preferentialType;
	}

	public void setPreferentialType(int preferentialType) {
		this.preferentialType = preferentialType;
		// Sent on every call, 0 included, unlike the discount.
		add("preferentialType", String.valueOf(preferentialType));
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
		// A discount of 0 is not sent, so zero means the parameter is omitted; 0.85 would be sent
		// as the string "0.85".
		if(discount != 0)
		add("discount", String.valueOf(discount));
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.ACTIVITY_API.JOIN;
	}
}
