/*
 * Response type binding BaseResponse to a list of UploadImageVO; it declares nothing else.
 */
package com.torbeno.android.hotshop.domain.upload;

import com.torbeno.android.hotshop.domain.BaseResponse;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;

import java.util.List;

public class UploadImageResp extends BaseResponse<List<UploadImageVO>> {

	private static final long serialVersionUID = 1L;

}
