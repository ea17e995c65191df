/*
 * Reply type whose data is a list of ActivityVO, with nothing beyond the inherited envelope.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetActivityListResp extends BaseHttpResponse<List<ActivityVO>> {

	private static final long serialVersionUID = 1L;

}
