/*
 * Response type for the postage zones request, with a list of PostageZoneVO as its payload.
 */
package com.torbeno.android.hotshop.http.bizInterface;

import com.torbeno.android.hotshop.domain.vo.PostageZoneVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetPostageZonesResp extends BaseHttpResponse<List<PostageZoneVO>> {

	private static final long serialVersionUID = 1L;

}
