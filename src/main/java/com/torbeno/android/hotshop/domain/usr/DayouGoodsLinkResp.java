/*
 * Response type carrying a DayouGoodsLinkVO payload through BaseResponse, with no members of its
 * own.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.DayouGoodsLinkVO;

public class DayouGoodsLinkResp  extends BaseResponse<DayouGoodsLinkVO>{

	private static final long serialVersionUID = 1L;

}
