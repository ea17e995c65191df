/*
 * Shows a list of area names in which at most one row is marked as selected. The selected position
 * lives in a static field of ViewHolder, so every instance of this adapter shares it and it
 * survives replacing the data; unselect resets it to -1. A tap on an unselected row stores its
 * position, sends an empty message whose what is that position, and redraws so the old mark
 * clears.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 包邮——区域筛选。
 */
public class PostageFreeAreaSelectionAdapter extends AbstractAdapter<String> {

    /** 信息提示 */
    private Handler handler;
    private final Context context;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public PostageFreeAreaSelectionAdapter(Context context) {
        super(context);
        this.context = context;
        this.datas = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return (datas != null)? datas.size():0;
    }

    @Override
    public String getItem(int pos) {
        // Returns null for an empty list instead of indexing; a non-empty list still needs a valid
        // position.
        return (datas != null && datas.size() > 0)? datas.get(pos):null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public void addItem(String areaName) {
        this.datas.add(areaName);
        this.notifyDataSetChanged();
    }

    @Override
    public void updateList(List<String> list) {
        if(list != null) {
            this.datas.clear();
            this.datas.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_express_selection_item, null);
            holder = new ViewHolder();
            holder.tvAreaName = (TextView) convertView.findViewById(R.id.expressName);
            holder.ivSelected = (ImageView) convertView.findViewById(R.id.checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        String areaName = this.getItem(position);
        // A blank or null name returns the row without setting its text, mark or click listener.
        if(StringUtils.isBlank(areaName)) {
            return convertView;
        }

        holder.tvAreaName.setText(areaName);
        // Set on each bind because holders are reused across positions; the click handler reads it
        // from the tag to learn which row was tapped.
        holder.position = position;
        if(position == ViewHolder.selPosition) {
            holder.ivSelected.setImageResource(R.drawable.btn_checked);
        } else {
            // A transparent colour resource blanks the mark while the image slot stays in place.
            holder.ivSelected.setImageResource(R.color.common_transparent);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewHolder h = (ViewHolder) v.getTag();
                // Tapping the row that is already selected does nothing, so no second message is
                // sent.
                if(h == null || h.position == ViewHolder.selPosition){
                    return;
                }

                ViewHolder.selPosition = h.position;
                Log.d(TAG, "position=" + h.position + ", AreaName=" + PostageFreeAreaSelectionAdapter.this.getItem(h.position));

                if(handler != null) {
                    // The message's what is the new position; for example, tapping the third row
                    // sends 2.
                    handler.sendEmptyMessage(ViewHolder.selPosition);
                }
                PostageFreeAreaSelectionAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public void clearAll() {
        this.datas.clear();
        this.notifyDataSetChanged();
    }

    public void unselect() {
        // -1 matches no row, so every mark clears on the redraw and the next tap on any row counts
        // as a change.
        ViewHolder.selPosition = -1;
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        public static int selPosition = -1;
        /** 区域名称 */
        public TextView tvAreaName;
        /** 是否被选中 */
        public ImageView ivSelected;
        /** 位置 */
        public int position = -1;
    }
}
