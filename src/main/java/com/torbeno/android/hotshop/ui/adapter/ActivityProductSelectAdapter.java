/*
 * Shows the products that can join an activity as rows with a thumbnail, name, original price,
 * stock and a checkbox. The checkbox state is read from and written to each product's isCustomJoin
 * value, 1 for checked and 0 for unchecked, so the selection lives in the data list rather than in
 * the views. Tapping anywhere on a row toggles its checkbox, and that change goes through the same
 * checkbox listener.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;

/**
 * <Pre>
 * 
 * 参加活动的商品-适配器
 * 
 * </Pre>
 * 
 */
public class ActivityProductSelectAdapter extends BaseListAdapter<ActivityProductVO> {

    /**
     * 构造方法
     * 
     * @param context 上下文环境
     */
    public ActivityProductSelectAdapter(Context context) {
        super(context);
    }

    /**
     * 设置缩略图显示
     * 
     * @param bgItemImg
     * @param item
     */
    protected void showThumbnail(ImageView bgItemImg, ActivityProductVO item) {
        mImageLoader.displayImage(item.getImgUrl(), bgItemImg, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ActivityProductVO item = getItem(position);
        ItemHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.layout_activity_product_select_item, null);
            holder = new ItemHolder();
            holder.mItemImage = (ImageView) convertView.findViewById(R.id.product_item_img);
            holder.mItemName = (TextView) convertView.findViewById(R.id.product_item_desc);
            holder.mItemPrices = (TextView) convertView.findViewById(R.id.product_item_price);
            holder.mItemStores = (TextView) convertView.findViewById(R.id.product_item_stock);
            holder.productCb = (CheckBox) convertView.findViewById(R.id.product_cb);
            holder.mItemSplitView = convertView.findViewById(R.id.product_item_split_view);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        if (item != null) {
            // The divider shows under every row except the last.
            if (position < getCount() - 1) {
                holder.mItemSplitView.setVisibility(View.VISIBLE);
            } else {
                holder.mItemSplitView.setVisibility(View.GONE);
            }

            showThumbnail(holder.mItemImage, item);

            if (!StringUtils.isBlank(item.getName())) {
                holder.mItemName.setText(item.getName());
            } else {
                holder.mItemName.setText("");
            }

            // Shows the original price with two fixed decimals after the fullwidth yuan sign, so 8
            // shows as ￥8.00.
            DecimalFormat df = new DecimalFormat("#0.00");
            holder.mItemPrices.setText("\uffe5" + df.format(item.getYuanJiaPrice()));
            holder.mItemStores.setText(context.getString(R.string.myshop_product_stock, String.valueOf(item.getAmount())));
            // The listener left by the row's previous item is removed first. Otherwise setChecked
            // on a recycled row would fire it and write this item's state into the earlier
            // product.
            holder.productCb.setOnCheckedChangeListener(null);
            // Only the value 1 counts as selected; any other isCustomJoin value shows as
            // unchecked.
            holder.productCb.setChecked(item.getIsCustomJoin() == 1);
            holder.productCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setIsCustomJoin(isChecked ? 1 : 0);
                }
            });

            final ItemHolder finalHolder = holder;
            // A row tap flips the checkbox, and the checkbox listener then updates isCustomJoin,
            // so both kinds of tap keep the product in step.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finalHolder.productCb.setChecked(!finalHolder.productCb.isChecked());
                }
            });
        }

        return convertView;
    }

    /**
     * 参加活动的商品的视图
     * 
     * 
     */
    public class ItemHolder {
        
        /** 图片的视图 */
        ImageView  mItemImage;

        /** 名称的视图 */
        TextView   mItemName;

        /** 价格的视图 */
        TextView   mItemPrices;
        
        /** 库存的视图 */
        TextView   mItemStores;
        
        /** 选择的按钮 */
        CheckBox productCb;
        
        /** 分隔视图 */
        View mItemSplitView;
    }

}
