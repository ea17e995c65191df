/*
 * Lists the products submitted to one activity, each wrapped in a SlideView. Each row shows image,
 * name, original price, price after the activity's offer, stock and feedback text. The activity
 * passed at construction decides which offer formula applies to every row. Views are recycled
 * through an ItemHolder kept in the SlideView's tag.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.domain.vo.ActivityCheckProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityProductVO;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.ui.components.slidelistview.SlideView;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;

public class ActivityProductCheckAdapter extends BaseListAdapter<ActivityCheckProductVO>  {

	/**
	 * Activity whose preferential type and discount set the new price for every row.
	 */
	private final ActivityVO vo;
	
	public ActivityProductCheckAdapter(Context context, ActivityVO vo) {
		super(context);
		this.vo = vo;
	}
	
	/**
	 * Loads the product image into the given view with the shared options.
	 */
	protected void showThumbnail(ImageView bgItemImg, ActivityProductVO item) {
		mImageLoader.displayImage(item.getImgUrl(), bgItemImg, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityCheckProductVO item = getItem(position);
		
        // Recycled rows are SlideViews created below, so the cast holds. The holder lives in the
        // SlideView's tag, not in the inner content view.
        SlideView slideView = (SlideView)convertView;
        ItemHolder holder = null;
        if (slideView == null) {
        	slideView = new SlideView(context);

        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	View itemView = inflater.inflate(R.layout.layout_activity_product_check_item, null);
        	
        	slideView.setContentView(itemView);
     		holder = new ItemHolder();
        	holder.itemImage = (ImageView) itemView.findViewById(R.id.product_item_img);
    		holder.itemName = (TextView) itemView.findViewById(R.id.product_item_desc);
    		holder.itemPrices = (TextView) itemView.findViewById(R.id.product_item_price);
    		holder.newItemPrices = (TextView) itemView.findViewById(R.id.new_product_item_price);
    		holder.itemStores = (TextView) itemView.findViewById(R.id.product_item_stock);
    		holder.feedbackTv = (TextView) itemView.findViewById(R.id.feedback_tv);
    		holder.operationBtn = (Button) itemView.findViewById(R.id.operation_btn);
    		holder.itemSplitView = itemView.findViewById(R.id.product_item_split_view);

    		slideView.setTag(holder);
        }
        else {
        	holder = (ItemHolder) convertView.getTag();
        }
		
		if(null != item) {
			// The divider shows under every row but the last. Example: with 5 rows, positions 0 to
			// 3 show it and position 4 hides it.
			if(position < getCount() - 1) {
				holder.itemSplitView.setVisibility(View.VISIBLE);
			}
			else {
				holder.itemSplitView.setVisibility(View.GONE);
			}

			mImageLoader.displayImage(item.getImgUrl(), holder.itemImage, options);
			if(!StringUtils.isBlank(item.getName())) {
				holder.itemName.setText(item.getName());
			}
			// Two decimals with at least one integer digit: 5 prints 5.00 and 0.5 prints 0.50.
			DecimalFormat df =new java.text.DecimalFormat("#0.00");  
			holder.itemPrices.setText("￥" + df.format(item.getPrice()));
			
			//优惠
			if(this.vo.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value) {
			    // The price is multiplied by the activity's discount rate. For example, a price of
			    // 30 and a discount of 0.8 show "￥24.00".
			    holder.newItemPrices.setText("￥" + df.format(item.getPrice() * this.vo.getDiscount()));
			}
			else if(this.vo.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value) {
			    // Subtracts the product's fixed reduction; for example, a price of 30 less 5 shows
			    // ￥25.00.
			    holder.newItemPrices.setText("￥" + df.format(item.getPrice() - item.getPreferentialReductionPrice()));
			}
			holder.itemStores.setText(context.getString(R.string.myshop_product_stock, String.valueOf(item.getAmount())));
			holder.operationBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}); 
			
			holder.feedbackTv.setText(item.getFeedback());
			// Hands back the SlideView, which for a new row takes the place of the null
			// convertView.
			convertView = slideView;
		}
		
		return convertView;
	}

	/**
	 * Holds the child views of the inner content layout for reuse.
	 */
	public class ItemHolder {
		ImageView itemImage;
		TextView itemName;
		TextView itemPrices;
		TextView newItemPrices;
		TextView itemStores;
		TextView feedbackTv;
		Button operationBtn;
		
		View itemSplitView;
	}
}
