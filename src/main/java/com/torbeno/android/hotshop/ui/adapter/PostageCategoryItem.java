/*
 * Renders a non-clickable header row in the postage area list, showing only the item's name.
 * getView inflates the layout once and keeps the label in a ViewHolder tag, so recycled views skip
 * the lookup.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.PostageAreaVO;
import com.garvetor.saleschampion.R;

public class PostageCategoryItem implements ListItem {

    @Override
    public int getLayout() {
        return R.layout.layout_postage_area_lebel_item;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public View getView(Context context, View convertView, PostageAreaVO item) {
        ViewHolder holder;
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating through getLayout keeps the view in step with the layout this item
            // reports.
            convertView = inflater.inflate(getLayout(), null);
            holder = new ViewHolder();
            holder.tvLabel = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvLabel.setText(item.getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView tvLabel;
    }
}
