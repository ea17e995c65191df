/*
 * Response type whose BaseResponse type argument is List<String>; it declares no fields of its
 * own.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseResponse;

import java.util.List;

public class GetLogisticsListResp extends BaseResponse<List<String>> {

	private static final long serialVersionUID = 1L;

}
