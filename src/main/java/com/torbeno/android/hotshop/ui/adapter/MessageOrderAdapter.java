/*
 * Shows one row per order conversation: product image, buyer avatar, buyer nickname, last message
 * text and time, and an unread marker. Rows arrive in pages of 20. Every getView call hands its
 * position to asynLoadItems, the onItemsLoadBegin override builds a GetOrderMessagesReq for the
 * requested page, and onResponse appends the returned page and marks loading done when a page
 * comes back short. Tapping a row opens the message screen for that order and marks the item read
 * locally.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.product.GetOrderMessagesReq;
import com.torbeno.android.hotshop.domain.vo.OrderMessageVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.DateUtils;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class MessageOrderAdapter extends AbstractAdapter<OrderMessageVO> {
    private final Context context;

    public MessageOrderAdapter(Context context) {
        super(context);
        this.context = context;
        datas = new ArrayList<OrderMessageVO>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        Log.i(TAG, "position=" + position);
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_message_order_item, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.message_title);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.message_desc);
            holder.tvDate = (TextView) convertView.findViewById(R.id.message_date);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.message_image);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.buyer_header);
            holder.ivIndictor = (ImageView) convertView.findViewById(R.id.message_indictor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderMessageVO orderMessageVo = getItem(position);
        if (orderMessageVo != null) {
            if (!StringUtils.isBlank(orderMessageVo.getProductImg())) {
                String imgUrl = AustriaUtil.replaceQiNiuUrl(orderMessageVo.getProductImg(),SizeCst.IMAGE_WIDTH_DOUBLE_HALF,-1L);
                mImageLoader.displayImage(imgUrl, holder.ivImage, options);
            } else {
                holder.ivImage.setImageResource(R.drawable.defult_img);
            }
            
            if (!StringUtils.isBlank(orderMessageVo.getAvatar())) {
                String imgUrl = AustriaUtil.replaceQiNiuUrl(orderMessageVo.getAvatar(),SizeCst.IMAGE_WIDTH_DOUBLE_HALF,-1L);
                mImageLoader.displayImage(imgUrl, holder.ivAvatar, options);
            } else {
                holder.ivAvatar.setImageResource(R.drawable.default_header);
            }
            
            // INVISIBLE rather than GONE keeps the indicator's space in the layout, so read and
            // unread rows line up.
            if(orderMessageVo.hasRead()) {
            	holder.ivIndictor.setVisibility(View.INVISIBLE);
            }else {
            	holder.ivIndictor.setVisibility(View.VISIBLE);
            }

            holder.tvTitle.setText(orderMessageVo.getBuyerNick());
            if(orderMessageVo.getLastMsgTime() != null)
                holder.tvDate.setText(DateUtils.getTimeShowString(orderMessageVo.getLastMsgTime()));
            holder.tvDesc.setText(orderMessageVo.getLastMsgCont());
            
            // The indicator is captured so a click can hide it at once without
            // notifyDataSetChanged; setHasRead(true) makes the next bind of this item keep it
            // hidden.
            final ImageView ivIndictor = holder.ivIndictor;
            convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentManager.goOrderMessageLeaveActivity(context, orderMessageVo.getOrderId());
					orderMessageVo.setHasRead(true);
					ivIndictor.setVisibility(View.INVISIBLE);
				}
			});
        }

        // Runs on every bind, passing the position, the current pageNo and a page size of 20 to
        // the base class. onResponse compares against the same 20 to tell whether more pages
        // exist, so the two values must change together.
        asynLoadItems(position, pageNo, 20);

        return convertView;
    }

    @Override
    protected void onItemsLoadBegin(int pageNo, int pageSize) {
        getOrderMessages(pageNo, pageSize);
    }

    private void getOrderMessages(int page, int size) {
        GetOrderMessagesReq req = new GetOrderMessagesReq();
        req.setPage(page);
        req.setSize(size);
        // Request code 0 travels with this request and returns as reqCode in onResponse; this
        // adapter is the callback.
        httpLoader.getOrderMessages(req, 0, this);
    }

    @Override
    public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
        Log.v(TAG, "onResponse() code=" + code);

        switch (code) {
            case 0: {
                Log.v(TAG, "onResponse()::code=start, ...");
                break;
            }
            case 1: {
                Log.v(TAG, "onResponse()::code=success, jsonObject="
                        + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData="
                        + userData);
                // The response data is cast without a check to the list of items.
                List<OrderMessageVO> orderMessages = (List) ((BaseHttpResponse) jsonObject).getData();

                // A full page of 20 or more means another page may follow, so loading stays open.
                // Anything shorter, for example 13 items, an empty list or null, is appended and
                // then closes loading through setItemsLoadDone.
                if ((orderMessages != null) && (orderMessages.size() >= 20)) {
                    addItems(orderMessages);
                } else {
                    addItems(orderMessages);
                    setItemsLoadDone();
                }
                break;
            }
            case 2: {
                Log.v(TAG, "onResponse()::code=done, jsonObject="
                        + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData="
                        + userData);
                break;
            }
            case 3: {
                Log.v(TAG, "onResponse()::code=fail, jsonObject="
                        + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData="
                        + userData);
                break;
            }
            default:
                break;
        }

        // The base class receives every code after this adapter has handled it, including codes
        // not matched above.
        super.onResponse(code, jsonObject, reqCode, userData);
    }


    class ViewHolder {
        ImageView ivIndictor;
        ImageView ivImage;
        ImageView ivAvatar;
        TextView tvTitle;
        TextView tvDate;
        TextView tvDesc;
    }

}
