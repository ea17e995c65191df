/*
 * Response type for the postage request, with a single PostageVO as its payload.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.vo.PostageVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class GetPostageResp extends BaseHttpResponse<PostageVO> {

	private static final long serialVersionUID = 1L;

}
