/*
 * Response type binding BaseResponse to one UpgradeVO, with no fields of its own.
 */
package com.torbeno.android.hotshop.domain.update;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UpgradeVO;

public class CheckUpdateResp extends BaseResponse<UpgradeVO> {

	private static final long serialVersionUID = 1L;

}
