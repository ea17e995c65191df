/*
 * Binds this response's body type to BetchOperateVO.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.vo.BetchOperateVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class BetchInstockResp extends BaseHttpResponse<BetchOperateVO> {
	private static final long	serialVersionUID	= 1L;

}
