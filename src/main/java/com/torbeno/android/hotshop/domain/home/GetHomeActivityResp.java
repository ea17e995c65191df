/*
 * BaseResponse reply whose data is a single HomeVO object.
 */
package com.torbeno.android.hotshop.domain.home;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.HomeVO;

public class GetHomeActivityResp extends BaseResponse<HomeVO> {

	private static final long serialVersionUID = 1L;

}
