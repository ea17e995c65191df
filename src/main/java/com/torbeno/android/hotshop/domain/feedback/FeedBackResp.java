/*
 * Reply envelope from BaseResponse with a Boolean data payload.
 */
package com.torbeno.android.hotshop.domain.feedback;

import com.torbeno.android.hotshop.domain.BaseResponse;

public class FeedBackResp extends BaseResponse<Boolean> {

	private static final long serialVersionUID = 1L;

}
