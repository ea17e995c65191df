/*
 * Shows identities as a pick list in which the entry matching a preselected id gets a marker icon.
 * Tapping a row moves the marker to it, sets the hosting activity's result to RESULT_OK with the
 * chosen IdentityVO under the IDENTITY_VO extra, and finishes that activity. The marker view last
 * shown is held in currentView so that a tap can hide it first. The context must be a
 * BaseActivity, because it is cast to one and used to set the result.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.IdentityVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 身份适配器
 * </p>
 * 
 */
public class AdminiIdentityAdapter extends AbstractAdapter<IdentityVO> {

	private final Context mContext;
	private final LayoutInflater mInflater;
	/**
	 * Id of the identity to mark; when it is null, getView leaves every marker's visibility as it
	 * was.
	 */
	private String IdentityId;
	private BaseActivity activity;
	private View currentView;

	public AdminiIdentityAdapter(Context context, String IdentityId) {
		this(context, null, IdentityId);
	}

	public AdminiIdentityAdapter(Context context, List<IdentityVO> datas) {
		this(context, datas, null);
	}

	private AdminiIdentityAdapter(Context context, List<IdentityVO> datas,
			String IdentityId) {
		super(context);
		mContext = context;
		// Throws ClassCastException if the context is not a BaseActivity.
		activity = (BaseActivity) context;
		mInflater = LayoutInflater.from(context);
		this.datas = new ArrayList<IdentityVO>();
		this.IdentityId = IdentityId;
		if (null != datas && datas.size() > 0) {
			this.datas.addAll(datas);
		}
	}

	@Override
	public IdentityVO getItem(int position) {
		// Positions past the end return null.
		return position < datas.size() ? datas.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.layout_admini_identity_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mTxtName = (TextView) convertView.findViewById(R.id.admini_identity_id_item_name);
			viewHolder.mIvPoint = (ImageView) convertView.findViewById(R.id.item_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			final IdentityVO t = datas.get(position);
			if (null != t) {
				viewHolder.mTxtName.setTag(t.getId());
				viewHolder.mTxtName.setText(StringUtils.nullToEmpty(t.getName()));
				
				// Only the row whose id equals IdentityId shows the marker, and that marker view
				// becomes currentView; other rows hide theirs.
				if(IdentityId != null)
				{
					if(t.getId().equals(IdentityId))
					{
						currentView = viewHolder.mIvPoint;
						viewHolder.mIvPoint.setVisibility(View.VISIBLE);
					}
					else
					{
						viewHolder.mIvPoint.setVisibility(View.GONE);
					}
				}
				final ViewHolder itemHolder = viewHolder;
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The previously marked view is hidden before the tapped row's marker is
						// shown, so a single marker is visible as the screen closes.
						if(currentView != null)
						{
							currentView.setVisibility(View.GONE);
						}
						itemHolder.mIvPoint.setVisibility(View.VISIBLE);
						//返回选择好的身份
						Intent i = new Intent();
						// The chosen identity goes back to the calling screen under the
						// IDENTITY_VO key.
						i.putExtra("IDENTITY_VO", t);
						activity.setResult(Activity.RESULT_OK, i);
						
						activity.finish();
					}
				});
				
			}
		} catch (Exception e) {
			// Binding errors are logged, and the row is still returned.
			Log.e(TAG, "------> getView Exception ", e);
		}
		return convertView;
	}
	
	
	/**
	 * Replaces the contents in place; a null list only empties it.
	 */
	public void update(List<IdentityVO> list) {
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

	public List<IdentityVO> getDatas() {
		return datas;
	}

	class ViewHolder {
		public TextView mTxtName;
		public ImageView mIvPoint;
	}

}
