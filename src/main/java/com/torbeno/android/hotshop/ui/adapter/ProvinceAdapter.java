/*
 * Lists regions for an AreaActivity and marks one region with a point image. The arealId passed to
 * the constructor picks the region marked at first. Clicking a row hides the point last shown,
 * shows the clicked row's point and reports that region's id and name to the activity. The single
 * currentView field holds the visible point between binds and clicks. update replaces the whole
 * list and clear empties it.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.ui.activity.AreaActivity;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends AbstractAdapter<ZoneVO> {
	private final LayoutInflater mInflater;
	private final Context mContext;
	private  String arealId;
	private  AreaActivity activity;
	/**
	 * The point image that is currently visible, so the next click can hide it.
	 */
	private View currentView;
	public ProvinceAdapter(Context context) {
		this(context,null,null);
	}

	public ProvinceAdapter(Context context,String arealId) {
		this(context,null,arealId);
	}

	public ProvinceAdapter(Context context, List<ZoneVO> datas) {
		this(context,datas,null);
	}

	/**
	 * All public constructors end here. The context must be an AreaActivity. The given items are
	 * added to a new list, and a null or empty list leaves the adapter empty.
	 */
	private ProvinceAdapter(Context context, List<ZoneVO> datas,String arealId) {
		super(context);
		mContext = context;
		activity = (AreaActivity) context;
		mInflater = LayoutInflater.from(context);
		
		this.datas = new ArrayList<ZoneVO>();
		this.arealId = arealId;
		if (datas != null && datas.size() > 0) {
			this.datas.addAll(datas);
		}
	}

	@Override
	public ZoneVO getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		if (position < datas.size())
			return datas.get(position);
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_area_item, null);
			holder = new ViewHolder();
			holder.mTxtName = (TextView) convertView.findViewById(R.id.item_name);
			holder.mIvPoint = (ImageView) convertView.findViewById(R.id.item_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Any exception while binding is logged, and the row is returned as it stands.
		try {
            final ZoneVO item = datas.get(position);
            if (item != null) {
            	holder.mTxtName.setTag(item.getRegion_id());
            	holder.mTxtName.setText(item.getRegion_name());
            	
            	// With no arealId the point's visibility is not touched on bind.
            	if(arealId != null){
            		if(item.getRegion_id().equals(arealId)){
            			currentView = holder.mIvPoint;
            			holder.mIvPoint.setVisibility(View.VISIBLE);
            		}else{
            			holder.mIvPoint.setVisibility(View.GONE);
            		}
            	}
            	
            	final ViewHolder viewHolder = holder;
            	convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(currentView != null){
							currentView.setVisibility(View.GONE);
						}
						viewHolder.mIvPoint.setVisibility(View.VISIBLE);
						currentView = viewHolder.mIvPoint;
						activity.chooseP(item.getRegion_id(),item.getRegion_name());
					}
				});
            }
		}catch (Exception e) {
			Log.e(TAG, "------> getView Exception ", e);
		}
		return convertView;
	}

	/**
	 * Replaces the contents rather than appending; a null list just leaves the adapter empty.
	 */
	public void update(List<ZoneVO> list) {
		datas.clear();

		if (list != null) {
			datas.addAll(list);
		}

		notifyDataSetChanged();
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	public List<ZoneVO> getDatas() {
		return datas;
	}

	class ViewHolder {
		public TextView mTxtName;
		public ImageView mIvPoint;
	}
}
