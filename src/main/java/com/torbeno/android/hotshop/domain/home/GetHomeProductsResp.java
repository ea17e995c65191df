/*
 * BaseResponse reply carrying a list of HProductVO as its data.
 */
package com.torbeno.android.hotshop.domain.home;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.HProductVO;

import java.util.List;

public class GetHomeProductsResp extends BaseResponse<List<HProductVO>> {

	private static final long serialVersionUID = 1L;

}
