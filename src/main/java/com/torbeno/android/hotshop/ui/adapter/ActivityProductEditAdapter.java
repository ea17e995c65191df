/*
 * Binds an activity's participating products into swipeable list rows. Each row is a SlideView
 * wrapping an inflated item layout that has an edit button and a delete area. getView decides
 * which controls and review panels each row shows, using the ActivityVO's type and preferential
 * type and the product's review state, and it writes the computed activity price back into the
 * product. The edit button opens EditActivityProductDialog with this adapter as its callback, so a
 * confirmed edit redraws the list. The delete area removes the product and reports it to
 * OnDeleteActivityProductListener, and because the adapter listens to every row's slides, opening
 * one row closes the row opened before it.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.ui.components.slidelistview.SlideView;
import com.torbeno.android.hotshop.ui.dialog.EditActivityProductDialog;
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
public class ActivityProductEditAdapter extends BaseListAdapter<ActivityProductVO> implements EditActivityProductDialog.ActivityProductSetOkListener, SlideView.OnSlideListener{

    /**
     * 最后一个滑动的View
     */
    private SlideView               mLastSlideViewWithStatusOn;
    
    /**
     * 活动的信息
     */
    private ActivityVO                  activityVO;
    /**
     * Receives each product removed through a row's delete area.
     */
    private final OnDeleteActivityProductListener  listener;

    /**
     * 构造方法
     * 
     * @param context 上下文环境
     * @param vo 活动的信息
     * @param listener 删除商品的监听
     */
    public ActivityProductEditAdapter(Context context, ActivityVO vo, OnDeleteActivityProductListener listener) {
        // The ActivityVO given here must not be null, because getView reads its type and
        // preferential type for every row.
        super(context);
        activityVO = vo;
        this.listener = listener;
    }
    
    /**
     * Swaps the activity and redraws all rows, because the visible buttons, review panels and
     * computed prices all depend on it.
     */
    public void setActivityVO(ActivityVO activityVO) {
        this.activityVO = activityVO;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ActivityProductVO item = getItem(position);
        ItemHolder holder = null;
        // Rows returned by this method are SlideViews, so a recycled convertView can be cast back
        // to one.
        SlideView slideView = (SlideView) convertView;
        if (slideView == null) {
            slideView = new SlideView(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The item layout becomes the SlideView's content, so every view looked up below,
            // including the delete area, is found through the SlideView.
            View itemView = inflater.inflate(R.layout.layout_activity_product_edit_item, null);
            slideView.setContentView(itemView);
            holder = new ItemHolder();
            holder.itemImage = (ImageView) slideView.findViewById(R.id.product_item_img);
            holder.itemName = (TextView) slideView.findViewById(R.id.product_item_desc);
            holder.itemPrices = (TextView) slideView.findViewById(R.id.product_item_price);
            holder.newItemPrices = (TextView) slideView.findViewById(R.id.new_product_item_price);
            holder.itemStock = (TextView) slideView.findViewById(R.id.product_item_stock);
            holder.itemNewStock = (TextView) slideView.findViewById(R.id.product_item_newstock);
            holder.operationBtn = (Button) slideView.findViewById(R.id.operation_btn);
            holder.deleteBtn = (RelativeLayout) slideView.findViewById(R.id.right_holder);
            holder.passLl = (LinearLayout) slideView.findViewById(R.id.pass_ll);
            holder.notPassLl = (LinearLayout) slideView.findViewById(R.id.not_pass_ll);
            holder.startTimeTv = (TextView) slideView.findViewById(R.id.start_time_tv);
            holder.endTimeTv = (TextView) slideView.findViewById(R.id.end_time_tv);
            holder.notPassTv = (TextView) slideView.findViewById(R.id.not_pass_tv);
            holder.itemSplitView = slideView.findViewById(R.id.product_item_split_view);
            // Every row reports its slides to this adapter, which is how onSlide can close the row
            // opened before.
            slideView.setOnSlideListener(this);
            slideView.setTag(holder);
        } else {
            holder = (ItemHolder) slideView.getTag();
            slideView.reset();
        }

        if (item != null) {
            // Clears all paint flags, including a strike-through left on a recycled row by an
            // earlier bind; the discount and reduction branches below set it again when they
            // apply.
            holder.itemPrices.getPaint().setFlags(0);

            // Every row starts from the same visibility defaults before the rules below hide
            // parts, so settings from a recycled row do not carry over.
            holder.operationBtn.setVisibility(View.VISIBLE);
            holder.deleteBtn.setVisibility(View.VISIBLE);
            holder.passLl.setVisibility(View.GONE);
            holder.notPassLl.setVisibility(View.GONE);

            // In a product-discount activity the edit button is hidden for every product, whatever
            // the activity type.
            if (activityVO.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value) {
                holder.operationBtn.setVisibility(View.GONE);
            }

            // Private activities lock both edit and delete once the activity has started or ended;
            // before that, both stay visible.
            if (activityVO.getType().equals(EActivityType.PRIVATE.toString())) {//私有活动
                if (activityVO.isStarting() || activityVO.isEnd()) {//进行中或已结束
                    holder.operationBtn.setVisibility(View.GONE);
                    holder.deleteBtn.setVisibility(View.GONE);
                }
            } else if (activityVO.getType().equals(EActivityType.PUBLIC.toString())
                    || activityVO.getType().equals(EActivityType.PUBLIC_FOREVER.toString())) {//公开活动
                // In public activities only products still in the none review state can be edited
                // or deleted. Passed products show their approved start and end times, and
                // rejected products show the review feedback.
                if (!item.isNoneState()) {
                    holder.operationBtn.setVisibility(View.GONE);
                    holder.deleteBtn.setVisibility(View.GONE);
                }

                if (item.isPass()) {//已通过
                    holder.passLl.setVisibility(View.VISIBLE);
                    holder.startTimeTv.setText(item.getStartTimeString());
                    holder.endTimeTv.setText(item.getEndTimeString());
                }

                if (item.isNotPass()) {//未通过
                    holder.notPassLl.setVisibility(View.VISIBLE);
                    holder.notPassTv.setText(item.getFeedback());
                }
            }

            // The divider shows under every row except the last: with five items, positions 0 to 3
            // show it and position 4 hides it.
            if (position < getCount() - 1) {
                holder.itemSplitView.setVisibility(View.VISIBLE);
            } else {
                holder.itemSplitView.setVisibility(View.GONE);
            }

            showThumbnail(holder.itemImage, item);

            if (!StringUtils.isBlank(item.getName())) {
                holder.itemName.setText(item.getName());
            } else {
                holder.itemName.setText("");
            }

            // Prices use two fixed decimals after the fullwidth yuan sign, so 12.5 shows as ￥12.50
            // and 0 shows as ￥0.00.
            DecimalFormat df = new DecimalFormat("#0.00");
            holder.itemPrices.setText("\uffe5" + df.format(item.getYuanJiaPrice()));
            // For the two price-changing types, the original price is struck through and the
            // activity price is computed and stored in the product with setPrice. A discount
            // multiplies: an original price of 100.00 with a discount of 0.8 gives ￥80.00. A
            // reduction subtracts: 100.00 minus 15 gives ￥85.00.
            if (activityVO.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value) {
                holder.itemPrices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                item.setPrice(item.getYuanJiaPrice() * activityVO.getDiscount());
                holder.newItemPrices.setText("\uffe5" + df.format(item.getPrice()));
            } else if (activityVO.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value) {
                holder.itemPrices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                item.setPrice(item.getYuanJiaPrice() - item.getReduction());
                holder.newItemPrices.setText("\uffe5" + df.format(item.getPrice()));
            }

            // Shows the product's own stock and the stock assigned to the activity through
            // formatted string resources.
            holder.itemStock.setText(context.getString(R.string.myshop_product_stock, String.valueOf(item.getAmount())));
            holder.itemNewStock.setText(context.getString(R.string.activity_new_stock, String.valueOf(item.getActivityAmount())));

            holder.operationBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //编辑商品
                    showEditActivityProductDialog(item, activityVO);
                }
            });

            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes the item at the position captured when this row was bound, and
                    // passes the removed object to the listener.
                    ActivityProductVO item = datas.remove(position);
                    listener.onDeleteActivityProduct(item);
                }
            });

            convertView = slideView;
        }

        // For a null item, the convertView passed in is returned as it was.
        return convertView;
    }

    /**
     * 编辑参加活动的商品
     * 
     * @param activityProductVO 商品
     * @param activityVO 活动的信息
     */
    protected void showEditActivityProductDialog(ActivityProductVO activityProductVO, ActivityVO activityVO) {
        // This adapter is the dialog's callback, so onActivityProductSetOk redraws the list after
        // an edit; touching outside the dialog does not dismiss it.
        EditActivityProductDialog dialog = new EditActivityProductDialog(context, activityVO, activityProductVO, this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onSlide(View view, int status) {
        // When a different row slides, the row opened before it is shrunk, so opening one row
        // closes the previous one.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 已滑开
        if (status == SLIDE_STATUS_ON) {
            // Only a row that ends fully open is remembered; any other status leaves the stored
            // reference as it was.
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onActivityProductSetOk() {
        // Redraws after the dialog confirms, so every row is rebound from the current product and
        // activity data.
        notifyDataSetChanged();
    }

    /**
     * 参加活动的商品的视图
     * 
     * 
     */
    public class ItemHolder {
        
        /** 商品图标 */
        ImageView  itemImage;

        /** 商品名称 */
        TextView   itemName;
        
        /** 商品价格 */
        TextView   itemPrices;
        
        /** 商品价格(参与活动后) */
        TextView   newItemPrices;
        
        /** 商品库存 */
        TextView   itemStock;
        
        /** 商品新库存 */
        TextView   itemNewStock;
        
        /** 编辑商品按钮视图 */
        Button     operationBtn;
        
        /** 删除商品按钮视图 */
        RelativeLayout deleteBtn;
        
        /** 审核通过 */
        LinearLayout passLl;
        
        /** 审核未通过 */
        LinearLayout notPassLl;
        
        /** 审核通过开始时间TextView */
        TextView   startTimeTv;
        
        /** 审核通过结束时间TextView */
        TextView   endTimeTv;
        
        /** 审核被拒 反馈 */
        TextView   notPassTv;
        
        /** 分隔视图 */
        View itemSplitView;
    }

    /**
     * 删除参加活动的商品的监听
     * 
     * 
     */
    public interface OnDeleteActivityProductListener {
        
        /**
         * 删除商品
         * 
         * @param product 商品
         */
        public void onDeleteActivityProduct(ActivityProductVO product);
    }

}
