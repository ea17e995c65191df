/*
 * BaseHttpResponse reply whose data is a list of OuerFragment items.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

import java.util.List;

public class GetFragmentListResp extends BaseHttpResponse<List<OuerFragment>> {

	private static final long serialVersionUID = 1L;

}
