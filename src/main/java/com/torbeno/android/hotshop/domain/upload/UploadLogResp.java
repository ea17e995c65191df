/*
 * Response type whose BaseResponse type argument is Boolean.
 */
package com.torbeno.android.hotshop.domain.upload;

import com.torbeno.android.hotshop.domain.BaseResponse;

public class UploadLogResp extends BaseResponse<Boolean> {

	private static final long serialVersionUID = 1L;

}
