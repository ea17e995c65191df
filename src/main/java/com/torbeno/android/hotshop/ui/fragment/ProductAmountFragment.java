/*
 * Configures BaseProductFragment for ProductTypeCst.TYPE_AMOUNT, with flag value 16 and isDelay
 * returning false.
 */
package com.torbeno.android.hotshop.ui.fragment;

import com.torbeno.android.hotshop.commons.ProductTypeCst;

public class ProductAmountFragment extends BaseProductFragment {

    @Override
    protected String getProductType() {
        return ProductTypeCst.TYPE_AMOUNT;
    }

    @Override
    protected int getMyFlag() {
        return 16;
    }

    @Override
    protected boolean isDelay() {
        return false;
    }

}
