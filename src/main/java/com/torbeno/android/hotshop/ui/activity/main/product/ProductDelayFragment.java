/*
 * Product list fragment that gives its base class the delay product type, a fixed flag value and
 * an isDelay switch of true.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import com.torbeno.android.hotshop.commons.ProductTypeCst;
import com.torbeno.android.hotshop.ui.fragment.BaseProductFragment;

public class ProductDelayFragment extends BaseProductFragment
{
	@Override
	protected String getProductType()
	{
		return ProductTypeCst.TYPE_DELAY;
	}

	@Override
	protected int getMyFlag()
	{
		return 65536;
	}

	@Override
	protected boolean isDelay()
	{
		return true;
	}

}
