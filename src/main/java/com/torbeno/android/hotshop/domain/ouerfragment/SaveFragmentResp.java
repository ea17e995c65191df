/*
 * BaseHttpResponse reply whose data is one OuerFragment rather than a flag.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.http.BaseHttpResponse;

public class SaveFragmentResp extends BaseHttpResponse<OuerFragment> {

	private static final long serialVersionUID = 1L;

}
