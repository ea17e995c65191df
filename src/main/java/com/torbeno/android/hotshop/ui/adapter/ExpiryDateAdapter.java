/*
 * Lets the user pick an expiry option from a list and returns the choice to the calling activity.
 * A marker shows the option whose id equals the id given at construction. Tapping any row moves
 * the marker to that row, puts the item into a result Intent under "EXPIRYDATE_VO" with RESULT_OK,
 * and finishes the activity. The adapter keeps its own copy of the items, and update and clear
 * change that copy.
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

import com.torbeno.android.hotshop.domain.vo.ExpiryDateVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class ExpiryDateAdapter extends AbstractAdapter<ExpiryDateVO> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private BaseActivity activity;
    /**
     * The id of the option marked when rows are bound; when null, the marker visibility is left as
     * inflated or recycled.
     */
    private String expiryDateId;
    /**
     * The marker of the last bound row that matched the id; a tap hides it before showing the
     * tapped row's marker.
     */
    private View currentView;

    public ExpiryDateAdapter(final Context context, String expiryDateId) {
        this(context, null, expiryDateId);
    }

    public ExpiryDateAdapter(final Context context, List<ExpiryDateVO> datas) {
        this(context, datas, null);
    }

    private ExpiryDateAdapter(final Context context, List<ExpiryDateVO> datas, String expiryDateId) {
        super(context);
        this.mContext = context;
        // The context must be a BaseActivity, since setResult and finish are called on it when a
        // row is tapped.
        this.activity = (BaseActivity)context;
        this.mInflater = LayoutInflater.from(mContext);
        this.datas = new ArrayList<ExpiryDateVO>();
        this.expiryDateId = expiryDateId;
        if (null != datas && datas.size() > 0) {
            this.datas.addAll(datas);
        }
    }

    @Override
    public ExpiryDateVO getItem(int position) {
        // Both negative and out-of-range positions return null.
        if (position >= 0 && position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_expirydate_list_item, null);
            holder = new ViewHolder();
            holder.mTxtName = (TextView) convertView.findViewById(R.id.expirydate_name);
            holder.mIvPoint = (ImageView) convertView.findViewById(R.id.item_point);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {        
            final ExpiryDateVO item = datas.get(position);
            if (item != null) {
                holder.mTxtName.setTag(item.getId());
                holder.mTxtName.setText(StringUtils.nullToEmpty(item.getName()));
                // Only the row whose id equals the saved id shows the marker, and matching rows
                // record their marker in currentView.
                if(expiryDateId != null){
                	if (item.getId().equals(expiryDateId)) {
                		currentView = holder.mIvPoint;
						holder.mIvPoint.setVisibility(View.VISIBLE);
					}else {
						holder.mIvPoint.setVisibility(View.GONE);
					}
                }
                // A final copy of the holder lets the click listener reach this row's marker.
                final ViewHolder itemHolder = holder;
                convertView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// currentView is null when no bound row has matched, and then only the new
						// marker is shown.
						if(currentView != null) {
							currentView.setVisibility(View.GONE);
						}
						itemHolder.mIvPoint.setVisibility(View.VISIBLE);
						// The picked option travels back to the caller in the result Intent, and
						// finishing the activity delivers it.
						Intent i = new Intent();
	        			i.putExtra("EXPIRYDATE_VO", item);
						activity.setResult(Activity.RESULT_OK, i);
						activity.finish();
					}
				});
            }
            	
        } catch (Exception e) {
            Log.e(TAG, "------> getView Exception ", e);
        }

        return convertView;
    }

    /**
     * Replaces the items with the given list and redraws; null leaves the list empty.
     */
    public void update(List<ExpiryDateVO> list) {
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

    class ViewHolder {
        public TextView mTxtName;
        public ImageView mIvPoint;
    }
    
    public List<ExpiryDateVO> getDatas(){
    	return datas;
    }
}
