/*
 * Lists the products of one order on an order detail screen, showing for each row a picture, a
 * name, the SKU text, a quantity and a price. The context must be an OrderDetailActivity, because
 * getView casts it to format the price and to read strings. Rows are not enabled as list items.
 * Instead, each bound row gets its own click listener, which sends a message to the Handler if
 * setHandler supplied one and expands the row's SKU text onto several lines. Data changes go
 * through addItem, updateList and clearAll, and each is followed by notifyDataSetChanged.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.vo.OrderItemVO;
import com.torbeno.android.hotshop.ui.activity.main.shop.OrderDetailActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends AbstractAdapter<OrderItemVO> {
    /**
     * This is optional. When it is null, a row click only expands the SKU text.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private final Context context;

    public OrderDetailAdapter(Context context) {
        super(context);
        this.context = context;
        datas = new ArrayList<OrderItemVO>();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public OrderItemVO getItem(int position) {
        return datas != null && datas.size() > 0 ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the current order of the list.
        return position;
    }

    @Override
    public void addItem(OrderItemVO item) {
        this.datas.add(item);
        this.notifyDataSetChanged();
    }

    @Override
    public void updateList(List<OrderItemVO> list) {
        if(list!=null){
            this.datas.clear();
            this.datas.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_order_detail_product_item, null);
            holder = new ViewHolder();
            holder.ivProductImg = (ImageView)convertView.findViewById(R.id.product_img);
            holder.tvProductName = (TextView)convertView.findViewById(R.id.product_name);
            holder.tvProductSku = (TextView)convertView.findViewById(R.id.product_sku);
            holder.tvProductSubamount = (TextView)convertView.findViewById(R.id.product_num);
            holder.tvProductPrice = (TextView)convertView.findViewById(R.id.product_price);
            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderItemVO orderItemVo = getItem(position);
        
        if(orderItemVo!=null){
            if (!StringUtils.isBlank(orderItemVo.getProductImgUrl())) {
                // The image URL is rewritten by AustriaUtil.replaceQiNiuUrl with the
                // IMAGE_WIDTH_DOUBLE_HALF size and -1 before it is loaded; mImageLoader and
                // options come from the base adapter.
                String imgUrl = AustriaUtil.replaceQiNiuUrl(orderItemVo.getProductImgUrl(), SizeCst.IMAGE_WIDTH_DOUBLE_HALF,-1l);
                mImageLoader.displayImage(imgUrl, holder.ivProductImg, options);
            } else {
                // Without a URL the default picture is set, so a recycled row does not keep the
                // previous product's image.
                holder.ivProductImg.setImageResource(R.drawable.defult_img);
            }
            holder.tvProductName.setText(orderItemVo.getProductName());
            holder.tvProductSku.setText(orderItemVo.getSkuStr());
            // The full SKU text is kept in the view's tag, so the click handler can set it again
            // after turning off single-line mode.
            holder.tvProductSku.setTag(orderItemVo.getSkuStr());
            holder.tvProductPrice.setText(((OrderDetailActivity)context).formatPriceData(orderItemVo.getPrice()));
            holder.tvProductSubamount.setText(((OrderDetailActivity)context).getString(R.string.order_detail_products_num, orderItemVo.getAmount()));
            // This call replaces the text set on the line before it, so the row shows the
            // order_detail_products_price string with the raw price as its argument.
            holder.tvProductPrice.setText(((OrderDetailActivity)context).getString(R.string.order_detail_products_price, orderItemVo.getPrice()));
            // The view is captured as final so that the anonymous listener can reach this row's
            // SKU view.
            final TextView sku = holder.tvProductSku;
            // A new listener is set on every bind, replacing the one the recycled row had for its
            // earlier position.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(handler!=null){
                        // The message's what field is the item count at the time of the click, not
                        // the row's position.
                        Message msg = handler.obtainMessage(getCount());
                        msg.sendToTarget();
                    }
                    sku.setSingleLine(false);
                    sku.setText((String)sku.getTag());
                    v.invalidate();
                }
            });

        }
        
        
        
        return convertView;
    }

    @Override
    public void clearAll() {
        datas.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView ivProductImg;
        TextView tvProductName;
        TextView tvProductPrice;
        TextView tvProductSubamount;
        TextView tvProductSku;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position keeps the ListView from treating rows as clickable
        // items, so clicks reach only the listener set on each row view.
        return false;
    }
}
