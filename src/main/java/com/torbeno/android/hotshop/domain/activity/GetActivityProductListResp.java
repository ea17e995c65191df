/*
 * Reply type named by GetActivityProductListReq's annotation; its data is a list of
 * ActivityProductVO.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetActivityProductListResp extends BaseHttpResponse<List<ActivityProductVO>> {

	private static final long serialVersionUID = 1L;

}
