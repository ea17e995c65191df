/*
 * Shows each SKU value as a centred TextView, with every row selected while edit mode is on.
 */
package com.torbeno.android.hotshop.ui.adapter.product;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.ui.adapter.BaseListAdapter;

/**
 * 规格值预览, 编辑规格名时各值显示为选中状态
 */
public class ProductPreviewSkuAdapter extends BaseListAdapter<String> {

	private boolean isEdit = false;

	public ProductPreviewSkuAdapter(Context context) {
		super(context);
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		// Notifying rebinds every row, so the new state reaches the rows already visible.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
		}
		tv.setText(getItem(position));
		// Every row gets the same selected state, so the drawable's selected look shows on all of
		// them at once.
		tv.setSelected(isEdit);
		return tv;
	}
}
