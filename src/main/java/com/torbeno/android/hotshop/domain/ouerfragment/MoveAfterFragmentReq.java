/*
 * Request to the MOVE_AFTER endpoint carrying two ids, srcId and desId, each added as a parameter
 * by its setter.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;

@ResponseClazz (clazz = "MoveBeforFragmentResp")
public class MoveAfterFragmentReq extends BaseHttpRequest {

	private static long	serialVersionUID	= 1L;

	private String		srcId;

	private String		desId;

	public String getSrcId() {
		return srcId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
		// Added without a blank check, unlike the id setters of the activity requests.
		add("srcId", srcId);
	}

	public String getDesId() {
		return desId;
	}

	public void setDesId(String desId) {
		this.desId = desId;
		add("desId", desId);
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.FRAGMENT_API.MOVE_AFTER;
	}
}
