/*
 * Shows a paged list of orders filtered by a status string and loads further pages from the server
 * while rows are shown. Each getView binds one order, with its image, consignee, phone, address,
 * date, a coloured status label and a click that opens the order detail. It then calls the base
 * adapter's asynLoadItems with the current page and a page size of 20. Loading goes through
 * onItemsLoadBegin, which sends a request through httpLoader with this adapter as the callback.
 * onResponse appends the returned page and marks loading finished once a page comes back short. A
 * non-blank status must be set through setStatus before any request is sent, and the context must
 * be an OrderManagerActivity.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.product.GetOrderListReq;
import com.torbeno.android.hotshop.domain.vo.OrderAddressVO;
import com.torbeno.android.hotshop.domain.vo.OrderVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderManagerActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.DateUtils;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单列表
 * 
 */
public class OrderManagerAdapter extends AbstractAdapter<OrderVO> {

    private final Context context;
    /**
     * The order status sent as the filter of every list request; a null or blank value stops any
     * request from being sent.
     */
    private String status;

    public OrderManagerAdapter(Context context) {
        super(context);
        this.context = context;
        datas = new ArrayList<OrderVO>();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        Log.i(TAG, "position=" + position);
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_order_item, null);
            holder = new ViewHolder();
            holder.mItemImgIV = (ImageView) convertView.findViewById(R.id.product_img);
            holder.mItemCustomerNameTV = (TextView) convertView.findViewById(R.id.customer_name);
            holder.mItemPhoneTV = (TextView) convertView.findViewById(R.id.customer_phone);
            holder.mItemAddressTV = (TextView) convertView.findViewById(R.id.customer_address);
            holder.mItemDateTV = (TextView) convertView.findViewById(R.id.date);
            holder.mItemStatusTV = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderVO orderVo = getItem(position);
        
        if (orderVo != null) {
            
            if (!StringUtils.isBlank(orderVo.getImgUrl())) {
                // The image URL is rewritten to the IMAGE_WIDTH_DOUBLE_HALF size with -1 before
                // mImageLoader loads it.
                String imgUrl = AustriaUtil.replaceQiNiuUrl(orderVo.getImgUrl(), SizeCst.IMAGE_WIDTH_DOUBLE_HALF,-1l);
                mImageLoader.displayImage(imgUrl, holder.mItemImgIV, options);
            } else {
                // Without an image URL, the default picture replaces whatever image the recycled
                // row showed.
                holder.mItemImgIV.setImageResource(R.drawable.defult_img);
            }
            OrderAddressVO address = orderVo.getOrderAddress();
            // Without an address, the name, address, phone and date are cleared for this order.
            if (address != null) {
                holder.mItemCustomerNameTV.setText(address.getConsignee());
                holder.mItemAddressTV.setText(orderVo.getAddressDetails());
                holder.mItemPhoneTV.setText(address.getPhone());
                // createdAt is taken as milliseconds for new Date(long). A value of 0 or less
                // clears the date text.
                if (orderVo.getCreatedAt() > 0) {
                    String sd = DateUtils.formatDate(new Date(orderVo.getCreatedAt()), "yyyy-MM-dd");
                    holder.mItemDateTV.setText(sd);
                } else {
                    holder.mItemDateTV.setText("");
                }
            } else {
                holder.mItemCustomerNameTV.setText("");
                holder.mItemAddressTV.setText("");
                holder.mItemPhoneTV.setText("");
                holder.mItemDateTV.setText("");
            }
            // The listener captures this row's order, so it is replaced on each bind to open the
            // detail of the order now shown; the context is cast to Activity for the navigation
            // call.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentManager.goOrderDetailActivity((Activity) context, orderVo.getId());
                }
            });
            // CLOSED and REFUNDING share the yellow refund label, SUCCESS gets green and CANCELLED
            // gets light red.
            if (orderVo.getStatus() == OrderVO.OrderStatus.CLOSED || orderVo.getStatus() == OrderVO.OrderStatus.REFUNDING) {
                holder.mItemStatusTV.setVisibility(View.VISIBLE);
                holder.mItemStatusTV.setTextColor(context.getResources().getColor(R.color.common_yellow));
                holder.mItemStatusTV.setText(context.getString(R.string.ordermgr_status_refund));
            } else if (orderVo.getStatus() == OrderVO.OrderStatus.SUCCESS) {
                holder.mItemStatusTV.setVisibility(View.VISIBLE);
                holder.mItemStatusTV.setTextColor(context.getResources().getColor(R.color.common_green));
                holder.mItemStatusTV.setText(context.getString(R.string.ordermgr_status_success));
            } else if (orderVo.getStatus() == OrderVO.OrderStatus.CANCELLED) {
                holder.mItemStatusTV.setVisibility(View.VISIBLE);
                holder.mItemStatusTV.setText(context.getString(R.string.ordermgr_status_cancelled));
                holder.mItemStatusTV.setTextColor(context.getResources().getColor(R.color.common_lightred));
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so rows with other statuses
                // keep the same layout.
                holder.mItemStatusTV.setVisibility(View.INVISIBLE);
            }
        }

        // This runs for every bound row, whether or not it holds an order. The base adapter gets
        // the position, the current pageNo and a page size of 20, and decides from them whether to
        // load another page.
        asynLoadItems(position, this.pageNo, 20);
        return convertView;
    }

    @Override
    protected void onItemsLoadBegin(int pageNo, int pageSize) {
        // When no status is set, no request is sent and the list does not grow.
        if (!StringUtils.isBlank(status)) {
            getOrders(status, pageNo, pageSize);
        }
    }

    private void getOrders(String status, int page, int size) {
        GetOrderListReq req = new GetOrderListReq();
        req.setStatus(status);
        req.setPage(page);
        req.setSize(size);
        // The request code is 0, and the activity's current id goes along as user data, boxed as
        // an Integer; it comes back in onResponse as userData.
        this.httpLoader.getOrderList(req, 0, this, new Integer(((OrderManagerActivity) context).getCurrentId()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
        Log.v(TAG, "onResponse() code=" + code);
        // Codes 0, 2 and 3 are only logged here; code 1 carries the page of orders.
        switch (code) {
            case 0:

                Log.v(TAG, "onResponse()::code=" + "start" + ", ...");

                break;
            case 1:

                Log.v(TAG, "onResponse()::code=" + "success" + ", jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString())
                        + ",reqCode=" + reqCode + ", userData=" + userData);

                // The response data is cast to a list of OrderVO without a type check.
                List<OrderVO> eventList = (List<OrderVO>) ((BaseHttpResponse) jsonObject).getData();

                // A page of 20 or more means more may follow. For example, 20 orders are appended
                // and paging stays open, while 7 orders, or a null list, are appended and then
                // setItemsLoadDone ends paging.
                if (eventList != null && eventList.size() >= 20) {
                    this.addItems(eventList);
                } else {
                    this.addItems(eventList);
                    this.setItemsLoadDone();
                }

                break;
            case 2:

                Log.v(TAG, "onResponse()::code=" + "done" + ", jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode="
                        + reqCode + ", userData=" + userData);

                break;
            case 3:

                Log.v(TAG, "onResponse()::code=" + "fail" + ", jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode="
                        + reqCode + ", userData=" + userData);

                break;
        }
        // The base adapter's handling runs after this switch, for every code.
        super.onResponse(code, jsonObject, reqCode, userData);
    }

    class ViewHolder {
        ImageView mItemImgIV;
        TextView mItemCustomerNameTV;
        TextView mItemPhoneTV;
        TextView mItemAddressTV;
        TextView mItemDateTV;
        TextView mItemStatusTV;
    }
}
