/*
 * Shows each BankInfo as one line of text with its bank name.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.BankInfo;

/**
 * 银行列表, 每行显示银行名
 */
public class BankListAdapter extends BaseListAdapter<BankInfo> {

	public BankListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which is why convertView can be cast
			// directly below.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getBankName());
		return convertView;
	}
}
