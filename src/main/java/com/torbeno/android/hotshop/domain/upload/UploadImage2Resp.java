/*
 * Response wrapper that binds the BaseResponse payload type to UploadImageVO and adds nothing
 * else.
 */
package com.torbeno.android.hotshop.domain.upload;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;

public class UploadImage2Resp extends BaseResponse<UploadImageVO> {
    private static final long serialVersionUID = 1L;
}
