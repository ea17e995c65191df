/*
 * Lists express company names and reports a tapped name to the registered Handler as a message
 * with what 0 and the name as obj. updateList replaces the contents on each search.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递公司搜索结果, 点击一行把公司名(msg.obj)发给handler
 */
public class ExpressSearchAdapter extends AbstractAdapter<String> {

	private Handler handler;

	public ExpressSearchAdapter(Context context) {
		super(context);
		// Starting with an empty list guarantees that datas is never null when updateList clears
		// it.
		datas = new ArrayList<String>();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 没有匹配时列表也要清空
	 */
	@Override
	public void updateList(List<String> items) {
		datas.clear();
		// items must not be null; addAll would throw.
		datas.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_express_selection_item, null);
			// The check mark is hidden once, at inflation, and recycled rows keep it hidden.
			convertView.findViewById(R.id.checked).setVisibility(View.GONE);
		}
		final String expressName = getItem(position);
		((TextView) convertView.findViewById(R.id.expressName)).setText(expressName);
		// The listener is rebound on every call so that it captures this row's current name, not
		// the one from the view's previous use.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.obtainMessage(0, expressName).sendToTarget();
				}
			}
		});
		return convertView;
	}
}
