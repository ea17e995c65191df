/*
 * Shows models as a pick list in which the entry whose pid matches a preselected id gets a marker
 * icon. Tapping a row moves the marker to it, sets the hosting activity's result to RESULT_OK with
 * the chosen ModelVO under the PRODUCT_VO extra, and finishes that activity. currentView holds the
 * marker view last shown so that a tap can hide it first. The context must be a BaseActivity,
 * because it is cast to one and used to set the result.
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

import com.torbeno.android.hotshop.domain.vo.ModelVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 型号适配器
 * </p>
 * 
 */
public class AdminiModelAdapter extends AbstractAdapter<ModelVO> {

	private final Context mContext;
	private final LayoutInflater mInflater;
	private View currentView;
	/**
	 * Pid of the model to mark. It is null when the adapter is built with only a context or a
	 * list, and then every marker keeps its existing visibility.
	 */
	private String modelId;
	private BaseActivity activity;

	public AdminiModelAdapter(Context context) {
		this(context, null, null);
	}
	
	
	public AdminiModelAdapter(Context context,String modelId) {
		this(context, null, modelId);
	}

	public AdminiModelAdapter(Context context, List<ModelVO> datas) {
		this(context, datas, null);
	}

	private AdminiModelAdapter(Context context, List<ModelVO> datas,
			String modelId) {
		super(context);
		mContext = context;
		// Throws ClassCastException if the context is not a BaseActivity.
		activity = (BaseActivity)context;
		mInflater = LayoutInflater.from(context);
		this.datas = new ArrayList<ModelVO>();
		this.modelId = modelId;
		if (null != datas && datas.size() > 0) {
			this.datas.addAll(datas);
		}
	}

	@Override
	public ModelVO getItem(int position) {
		// Positions past the end return null.
		return position < datas.size() ? datas.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.layout_admini_model_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.mTxtName = (TextView) convertView
					.findViewById(R.id.admini_model_id_item_name);
			viewHolder.mIvPoint = (ImageView) convertView
					.findViewById(R.id.item_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			final ModelVO t = datas.get(position);
			if (null != t) {
				viewHolder.mTxtName.setTag(t.getPid());
				viewHolder.mTxtName.setText(StringUtils.nullToEmpty(t.getPname()));
				// Only the row whose pid equals modelId shows the marker, and that marker view
				// becomes currentView; other rows hide theirs.
				if (modelId != null) {
					if (t.getPid().equals(modelId)) {
						currentView = viewHolder.mIvPoint;
						viewHolder.mIvPoint.setVisibility(View.VISIBLE);
					} else {
						viewHolder.mIvPoint.setVisibility(View.GONE);
					}
				}

				final ViewHolder itemHolder = viewHolder;
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The previously marked view is hidden before the tapped row's marker is
						// shown, so a single marker is visible as the screen closes.
						if (currentView != null) {
							currentView.setVisibility(View.GONE);
						}
						itemHolder.mIvPoint.setVisibility(View.VISIBLE);
						
						
						Intent intent = new Intent();
						// The chosen ModelVO goes back to the calling screen under the PRODUCT_VO
						// key.
						intent.putExtra("PRODUCT_VO", t);
						activity.setResult(Activity.RESULT_OK, intent);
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
	public void update(List<ModelVO> list) {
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

	public List<ModelVO> getDatas() {
		return datas;
	}

	class ViewHolder {
		public TextView mTxtName;
		public ImageView mIvPoint;
	}

}
