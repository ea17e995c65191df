/*
 * Reply type whose data is a single ActivityVO rather than a flag.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class SaveActivityResp extends BaseHttpResponse<ActivityVO> {

	private static final long serialVersionUID = 1L;

}
