/*
 * Renders a clickable area row whose check mark toggles the PostageAreaVO's checked flag in place.
 * Each tap updates the mark directly without a redraw. If a Handler is set, the tap also posts a
 * message carrying the item as obj, with what 0 after checking and 1 after unchecking.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;
import com.garvetor.saleschampion.R;

/**
 * Description: 自定义邮费——区域选择Item。
 */
public class PostageContentItem implements ListItem {

    /**
     * Null until setHandler is called; while it is null, taps still toggle the item but no message
     * is sent.
     */
    private Handler handler = null;
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    @Override
    public int getLayout() {
        return R.layout.layout_postage_area_content_item;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public View getView(Context context, View convertView, final PostageAreaVO item) {
        ViewHolder holder;
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(getLayout(), null);
            holder = new ViewHolder();
            holder.layoutItem = (RelativeLayout)convertView.findViewById(R.id.layout_item);
            holder.tvLabel = (TextView) convertView.findViewById(R.id.tvContent);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivChecked);
            // The row layout carries its own check icon as a tag, so the click handler can reach
            // the icon from the clicked view alone.
            holder.layoutItem.setTag(holder.ivCheck);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvLabel.setText(item.getName());

        final boolean isChecked = item.isChecked();
        if(isChecked) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the label does not shift when
            // the row is toggled.
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }

        holder.layoutItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageView ivCheck = (ImageView) v.getTag();
                // Reads the flag again at click time instead of using isChecked from the bind,
                // because earlier taps may have changed it.
                if(item.isChecked()) {
                    item.setChecked(false);
                    ivCheck.setVisibility(View.INVISIBLE);
                    if(handler != null) {
                        handler.obtainMessage(1, item).sendToTarget();
                    }
                } else {
                    item.setChecked(true);
                    ivCheck.setVisibility(View.VISIBLE);
                    if(handler != null) {
                        handler.obtainMessage(0, item).sendToTarget();
                    }
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView tvLabel;   // 区域名
        ImageView ivCheck;  // 勾选
        RelativeLayout layoutItem;
    }
}
