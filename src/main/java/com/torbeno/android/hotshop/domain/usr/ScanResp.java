/*
 * Response type whose payload is a ScanVo; it only fixes the BaseResponse type parameter.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.ScanVo;

public class ScanResp extends BaseResponse<ScanVo> {

    private static final long serialVersionUID = 1L;

}
