/*
 * Renders a refund's operation history as a chat-like list whose rows cannot be selected. Each
 * entry's from value serves as the Android view type and picks one of three layouts (system, left,
 * right), so a recycled convertView always carries the layout that matches its entry. Inside that
 * layout, the entry's type decides whether the body shows text content, an image loaded from the
 * content URL, or the entry's default title and content.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.vo.RefundDetailVO;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;

public class MessageRefundDetailAdapter extends AbstractAdapter<RefundDetailVO.OperateDetail> {
    private final Context context;

    public MessageRefundDetailAdapter(Context context) {
        super(context);
        this.context = context;
        datas = new ArrayList<RefundDetailVO.OperateDetail>();
    }

    /**
     * The position itself serves as the row id.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Android requires this value to be in 0..getViewTypeCount()-1, so from must be 0, 1, 2 or
        // 3, and the item must not be null here.
        return getItem(position).getFrom();
    }

    @Override
    public int getViewTypeCount() {
        // Four types cover the from values 0 to 3, even though from 0 and from 2 both end up with
        // the left layout.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        Log.i(TAG, "getview(), position=" + position + ", from=" + getItem(position).getFrom());
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Left is the fallback layout, which is what from 0 gets.
            int layoutId = R.layout.layout_message_order_refund_detail_item_left;
            if (getItem(position).getFrom() == 1) {
                layoutId = R.layout.layout_message_order_refund_detail_item_system;
            } else if (getItem(position).getFrom() == 2) {
                layoutId = R.layout.layout_message_order_refund_detail_item_left;
            } else if (getItem(position).getFrom() == 3) {
                layoutId = R.layout.layout_message_order_refund_detail_item_right;
            }
            convertView = inflater.inflate(layoutId, null);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.time);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            holder.vLine = convertView.findViewById(R.id.line);
            holder.tvContent = (TextView) convertView.findViewById(R.id.content);
            holder.ivContent = (ImageView) convertView.findViewById(R.id.content_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.i(TAG, "getview(), 1");
        RefundDetailVO.OperateDetail opDetails = getItem(position);
        if (opDetails != null) {
            holder.tvTime.setText(AustriaUtil.formatYMDHMDate(Long.valueOf(opDetails.getTime())));
            // Each branch sets the visibility of the line, text and image explicitly, because a
            // recycled row of the same view type may last have shown an entry of a different type.
            if (opDetails.getType() == 0) {
                holder.tvTitle.setText(opDetails.getTitle());
                holder.vLine.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.ivContent.setVisibility(View.INVISIBLE);
                holder.tvContent.setText(opDetails.getContent());
            } else if (opDetails.getType() == 1) {
                holder.tvTitle.setText(opDetails.getTitle());
                holder.vLine.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.INVISIBLE);
                holder.ivContent.setVisibility(View.VISIBLE);
                // For type 1 the content field holds the image URL; a blank URL loads nothing and
                // leaves ivContent with whatever it showed before.
                if (StringUtils.isNotBlank(opDetails.getContent())) {
                    String imgUrl = AustriaUtil.replaceQiNiuUrl(opDetails.getContent(),SizeCst.IMAGE_WIDTH_DOUBLE_HALF,-1L);
                    mImageLoader.displayImage(imgUrl, holder.ivContent, options);
                }
            } else {
                // Any type other than 0 or 1 uses the entry's default title and content.
                holder.tvTitle.setText(opDetails.getDefaultTitle());
                holder.vLine.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.ivContent.setVisibility(View.INVISIBLE);
                holder.tvContent.setText(opDetails.getDefaultContent());
            }

            Log.i(TAG, "getview(), done");
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so taps and selection do nothing.
        return false;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        ImageView ivContent;
        View vLine;
    }

}
