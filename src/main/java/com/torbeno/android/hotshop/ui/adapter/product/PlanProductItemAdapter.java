/*
 * Renders each row as a product card with thumbnail, name, price, stock, update time and a
 * divider, and passes the tapped product to a listener given at construction. Row views are
 * reused: the inflated child views are kept in an ItemHolder stored as the view's tag. Rows read
 * the content list directly, and clearAll clears nothing.
 */
package com.torbeno.android.hotshop.ui.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.DateUtils;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;

public class PlanProductItemAdapter extends AbstractProductAdapter {
    
    /**
     * Called with the product of the row that was tapped.
     */
    public interface ProductVOChangeListener {
        public void onProductVoChanged(ProductVO productVO);
    }
    
    private final ProductVOChangeListener listener;
    
    public PlanProductItemAdapter(BaseActivity _context,
            ProductVOChangeListener productVOChangeListener) {
        super(_context);
        listener = productVOChangeListener;
    }
    
    /**
     * Left empty, so calling it keeps both product lists.
     */
    @Override
    public void clearAll() {
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A new row is inflated and its child views looked up once; reused rows get them back from
        // the tag without calling findViewById again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.layout_product_default_item, null);
            
            holder = new ItemHolder();
            holder.mItemImage = (ImageView) convertView
                    .findViewById(R.id.product_item_img);
            holder.mItemName = (TextView) convertView
                    .findViewById(R.id.product_item_desc);
            holder.mItemPrices = (TextView) convertView
                    .findViewById(R.id.product_item_price);
            holder.mItemAmount = (TextView) convertView
                    .findViewById(R.id.product_item_amount);
            holder.mItemUpdatetime = (TextView) convertView
                    .findViewById(R.id.product_item_date);
            holder.mItemSplitView = (View) convertView
                    .findViewById(R.id.product_item_split_view);
            
            // The row handles its own clicks through the listener set further down.
            convertView.setClickable(true);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        
        // 分割线，最后一项不显示
        if (position < getCount() - 1) {
            holder.mItemSplitView.setVisibility(View.VISIBLE);
        } else {
            holder.mItemSplitView.setVisibility(View.GONE);
        }
        
        // Indexes the content list with the row position directly, without the header offset that
        // getItem applies.
        final ProductVO item = contentDatas.get(position);
        if (item != null) {
            showThumbnail(holder.mItemImage, item);
            
            // 商品名称
            if (!StringUtils.isBlank(item.getName())) {
                holder.mItemName.setText(item.getName());
            } else {
                holder.mItemName.setText("");
            }
            
            // 商品价格
            DecimalFormat df = new DecimalFormat("#0.00");
            holder.mItemPrices.setText("￥" + df.format(item.getPrice()));
            
            // 发布时间
            if (item.getUpdatedAt() != null) {
                String strDate = DateUtils.getTimeShowString(item
                        .getUpdatedAt());
                holder.mItemUpdatetime.setText(strDate);
            }
            
            // 商品库存
            if (item.getAmount() != null) {
                holder.mItemAmount.setText(mActivity.getString(
                        R.string.myshop_product_stock,
                        String.valueOf(item.getAmount())));
            } else {
                holder.mItemAmount.setText(mActivity.getString(
                        R.string.myshop_product_stock, "0"));
            }
            
            // A new listener is set on each bind and captures this row's item, so a reused view
            // reports the product it shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProductVoChanged(item);
                }
            });
        }
        return convertView;
    }
    
    /**
     * Holds a row's child views so a reused row can be filled without looking them up again.
     */
    public class ItemHolder {
        ImageView mItemImage;
        
        TextView mItemPrices;
        
        TextView mItemAmount;
        
        TextView mItemName;
        
        TextView mItemUpdatetime;
        
        View mItemSplitView;
    }
}
