/*
 * Lists regions by name and shows a marker next to the region whose id equals the id given at
 * construction. The adapter keeps its own list, filled from the constructor and replaced by update
 * or emptied by clear, and each change triggers a redraw. Rows are recycled through a ViewHolder,
 * and each name view carries its region id as its tag.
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
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends AbstractAdapter<ZoneVO> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private BaseActivity activity;
    /**
     * The region id to mark; when null, getView never changes the marker's visibility.
     */
    private String arealId;
    /**
     * Set to the marker view of the last bound row whose id matched.
     */
    private View currentView;

    public CityAdapter(final Context context) {
        this(context, null, null);
    }

    public CityAdapter(final Context context, String arealId) {
        this(context, null, arealId);
    }

    public CityAdapter(final Context context, List<ZoneVO> datas) {
        this(context, datas, null);
    }

    private CityAdapter(final Context context, List<ZoneVO> datas, String arealId) {
        super(context);
        this.mContext = context;
        // Every constructor ends here, so the context must be a BaseActivity or this cast throws
        // ClassCastException.
        this.activity = (BaseActivity)context;
        this.mInflater = LayoutInflater.from(mContext);
        // The incoming items are copied into a new list, so later changes to the caller's list do
        // not reach the adapter.
        this.datas = new ArrayList<ZoneVO>();
        this.arealId = arealId;
        if (null != datas && datas.size() > 0) {
            this.datas.addAll(datas);
        }
    }

    @Override
    public ZoneVO getItem(int position) {
        // Positions past the end return null instead of throwing.
        if (position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_area_item, null);
            holder = new ViewHolder();
            holder.mTxtName = (TextView) convertView.findViewById(R.id.item_name);
            holder.mIvPoint = (ImageView) convertView.findViewById(R.id.item_point);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {        
            final ZoneVO item = datas.get(position);
            if (item != null) {
                holder.mTxtName.setTag(item.getRegion_id());
                holder.mTxtName.setText(item.getRegion_name());
                // With no id to match, the marker keeps whatever visibility it had from inflation
                // or from its previous row.
                if(arealId != null){
                	if (item.getRegion_id().equals(arealId)) {
                		currentView = holder.mIvPoint;
						holder.mIvPoint.setVisibility(View.VISIBLE);
					}else {
						holder.mIvPoint.setVisibility(View.GONE);
					}
                }
            }
            	
        } catch (Exception e) {
            // Any failure while binding is logged, and the row is still returned without its data.
            Log.e(TAG, "------> getView Exception ", e);
        }

        return convertView;
    }

    /**
     * Replaces all items; a null list leaves the adapter empty.
     */
    public void update(List<ZoneVO> list) {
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
    
    /**
     * Returns the adapter's own list, so changes made through it bypass notifyDataSetChanged.
     */
    public List<ZoneVO> getDatas(){
    	return datas;
    }
}
