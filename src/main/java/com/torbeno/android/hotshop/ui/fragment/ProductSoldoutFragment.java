/*
 * Supplies the product base fragment with the sold-out product type, the flag 1 and a false
 * isDelay. Before building its view, it also registers itself with the host activity as the batch
 * in-stock listener.
 */
package com.torbeno.android.hotshop.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeno.android.hotshop.commons.ProductTypeCst;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductManagerActivity;

public class ProductSoldoutFragment extends BaseProductFragment {

	/**
	 * The host activity must be a ProductManagerActivity, or the cast throws ClassCastException
	 * when the view is created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((ProductManagerActivity) getActivity()).setOnOperateBatchInstockListener(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected String getProductType() {
		return ProductTypeCst.TYPE_SOLDOUT;
	}

	@Override
	protected int getMyFlag() {
		return 1;
	}

	@Override
	protected boolean isDelay() {
		return false;
	}
}
