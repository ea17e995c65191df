/*
 * Response to the postage update; its payload is typed as a Boolean through BaseResponse.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.BaseResponse;

/**
 * 更新邮费配置
 */
public class UpdatePostageResp extends BaseResponse<Boolean> {
	private static final long serialVersionUID = 1L;
}
