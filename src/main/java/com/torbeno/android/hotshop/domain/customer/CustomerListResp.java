/*
 * Reply envelope taken from BaseResponse rather than BaseHttpResponse, whose data is a list of
 * CustomerInfoVO.
 */
package com.torbeno.android.hotshop.domain.customer;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.CustomerInfoVO;

import java.util.List;

public class CustomerListResp extends BaseResponse<List<CustomerInfoVO>> {

	private static final long serialVersionUID = 1L;

}
