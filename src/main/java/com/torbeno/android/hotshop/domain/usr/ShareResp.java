/*
 * Response type whose payload is a ShareVO; it only fixes the BaseResponse type parameter.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ShareVO;

public class ShareResp extends BaseResponse<ShareVO>{

    private static final long serialVersionUID = 1L;

}
