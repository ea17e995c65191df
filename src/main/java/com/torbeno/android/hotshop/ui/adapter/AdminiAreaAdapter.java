/*
 * Lists zones by region name in a single-text row and keeps each zone's region id as the tag of
 * the name view. Its data list is a private ArrayList filled from the list passed in. update
 * replaces that list's contents and clear empties it, and each of them redraws the rows.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class AdminiAreaAdapter extends AbstractAdapter<com.torbeno.android.hotshop.domain.vo.ZoneVO> {

	private final Context mContext;
	private final LayoutInflater mInflater;
	private String[] mNames;

	public AdminiAreaAdapter(Context context) {
		this(context, null, null);
	}

	public AdminiAreaAdapter(Context context, String[] names) {
		this(context, null, names);
	}

	public AdminiAreaAdapter(Context context, List<com.torbeno.android.hotshop.domain.vo.ZoneVO> datas) {
		this(context, datas, null);
	}

	/**
	 * Every public constructor ends here. The input list's items are copied into a new list, so
	 * later changes to the caller's list do not reach the adapter, and a null or empty list leaves
	 * the adapter empty.
	 */
	private AdminiAreaAdapter(Context context, List<com.torbeno.android.hotshop.domain.vo.ZoneVO> datas,
			String[] names) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.datas = new ArrayList<com.torbeno.android.hotshop.domain.vo.ZoneVO>();
		mNames = names;
		if (null != datas && datas.size() > 0) {
			this.datas.addAll(datas);
		}
	}

	@Override
	public com.torbeno.android.hotshop.domain.vo.ZoneVO getItem(int position) {
		// Positions past the end return null instead of throwing.
		return position < datas.size() ? datas.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.layout_admini_area_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTxtName = (TextView) convertView.findViewById(R.id.admini_area_id_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any exception during binding is logged, and the row is still returned with whatever it
		// showed before.
		try {
			com.torbeno.android.hotshop.domain.vo.ZoneVO t = datas.get(position);
			if (null != t) {
				viewHolder.mTxtName.setTag(t.getRegion_id());
				viewHolder.mTxtName.setText(StringUtils.nullToEmpty(t.getRegion_name()));
			
			}
		} catch (Exception e) {
			Log.e(TAG, "------> getView Exception ", e);
		}
		return convertView;
	}

	public void refresh(String[] names) {
		mNames = names;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents in place; a null list only empties it.
	 */
	public void update(List<com.torbeno.android.hotshop.domain.vo.ZoneVO> list) {
		datas.clear();
		if (null != list) {
			datas.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	public List<com.torbeno.android.hotshop.domain.vo.ZoneVO> getDatas() {
		// Returns the adapter's own list, so changes made through it appear in the rows after the
		// next notifyDataSetChanged.
		return datas;
	}

	class ViewHolder {
		public TextView mTxtName;
	}

}
