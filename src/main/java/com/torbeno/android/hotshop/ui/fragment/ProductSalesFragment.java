/*
 * Supplies the product base fragment with the sales product type, the flag 256 and a false
 * isDelay.
 */
package com.torbeno.android.hotshop.ui.fragment;

import com.torbeno.android.hotshop.commons.ProductTypeCst;

public class ProductSalesFragment extends BaseProductFragment {

	@Override
	protected String getProductType() {
		return ProductTypeCst.TYPE_SALES;
	}

	@Override
	protected int getMyFlag() {
		return 256;
	}

	@Override
	protected boolean isDelay() {
		return false;
	}
}
