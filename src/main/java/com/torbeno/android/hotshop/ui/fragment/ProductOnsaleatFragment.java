/*
 * Configures BaseProductFragment for ProductTypeCst.TYPE_ONSALEAT, with flag value 4096 and
 * isDelay returning false.
 */
package com.torbeno.android.hotshop.ui.fragment;

import com.torbeno.android.hotshop.commons.ProductTypeCst;

public class ProductOnsaleatFragment extends BaseProductFragment {
	
	@Override
	protected String getProductType() {
		return ProductTypeCst.TYPE_ONSALEAT;
	}
	
	@Override
	protected int getMyFlag() {
		return 4096;
	}

	@Override
	protected boolean isDelay() {
		return false;
	}

}
