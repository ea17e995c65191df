/*
 * Shows a paged list of Product2VO goods for a ProductActivity, each row giving name, price,
 * sales, color, stock and a share or self-sourced label, and opening the detail screen on tap.
 * Nothing is fetched until setReq supplies a GetProduct2ListReq. onItemsLoadBegin then writes page
 * and size into that same request object and sends it. onResponse appends the returned list and
 * calls setItemsLoadDone once a page holds fewer than 20 items, while getView calls asynLoadItems
 * with size 20 on each bind.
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
import com.torbeno.android.hotshop.domain.usr.GetProduct2ListReq;
import com.torbeno.android.hotshop.domain.vo.Product2LstVO;
import com.torbeno.android.hotshop.domain.vo.Product2VO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.ProductActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends AbstractAdapter<Product2VO> {
    private Context context;

    /**
     * Cast once in the constructor, so the adapter can only be built with a ProductActivity. Its
     * current id is sent as userData with every request.
     */
    private ProductActivity activity;
    private GetProduct2ListReq req;


    public ProductAdapter(Context context) {
        super(context);
        this.context = context;
        this.activity = (ProductActivity) context;
        datas = new ArrayList<Product2VO>();
    }

    public void setReq(GetProduct2ListReq req) {
        this.req = req;
    }

    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        
        Log.i(TAG, "position="+position);
        final ViewHolder holder;

        if (convertView == null) {
            LayoutInflater localInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            convertView = localInflater.inflate(R.layout.layout_product_list_item, null);
            
            holder.mItemImage = (ImageView) convertView.findViewById(R.id.product_item_img);
            holder.mItemName = (TextView) convertView.findViewById(R.id.product_item_desc);
            holder.mItemPrices = (TextView) convertView.findViewById(R.id.product_item_price);
            holder.mItemSold = (TextView) convertView.findViewById(R.id.product_item_sale);
            holder.mItemColor = (TextView)convertView.findViewById(R.id.product_item_color);
            holder.mItemStores = (TextView) convertView.findViewById(R.id.product_item_stock);
            holder.mItemCategory = (TextView)convertView.findViewById(R.id.product_item_category);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For a null item the recycled row keeps its old contents and listener, and only the
        // paging call below still runs.
        final Product2VO item = getItem(position);

        if (item != null) {
            holder.mItemName.setText(item.getGoodsName());
            // Formats with two decimals and at least one integer digit, e.g. 5 becomes "5.00" and
            // 0.5 becomes "0.50".
            DecimalFormat df = new DecimalFormat("#0.00");
            // The sales line is filled from the click count.
            holder.mItemSold.setText(context.getString(R.string.myshop_product_sale, String.valueOf(item.getClickCount())));
            holder.mItemColor.setText(context.getString(R.string.myshop_product_color, String.valueOf(item.getGoodsColor())));
            holder.mItemStores.setText(context.getString(R.string.myshop_product_stock, String.valueOf(item.getGoodsNumber())));
            String category = null;
            // isShare 1 gives the label "分享" and the lowest share price. Any other value gives
            // "自采" and the promoter price.
            if(item.getIsShare()==1){
            	category = "分享";
            	holder.mItemPrices.setText("￥"+df.format(item.getShareMinPrice()));
            }else{
            	category = "自采";
            	holder.mItemPrices.setText("￥"+df.format(item.getPromoterPrice()));
            }
            holder.mItemCategory.setText(category);
            
            showThumbnail(holder.mItemImage, item);

            // The listener is replaced on each bind, so a tap opens the detail screen for this
            // row's item. isShare is passed as a string.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goProductDetailActivity(context, item.getGoodsId(),
                    		item.getGoodsName(),
                    		item.getShopPrice(),
                    		item.getGoodsThumb(),
                    		item.getIsShare()+"",
                    		item.getClickCount(),
                    		item.getGoodsColor(),
                    		item.getGoodsNumber(),
                    		item.getShareMinPrice(),
                    		item.getShareMaxPrice(),
                    		item.getShareLimitPrice(),
                    		item.getShop());
                }
            });
        }

        asynLoadItems(position, pageNo, 20);

        return convertView;
    }

    /**
     * Loads the thumbnail resized through AustriaUtil.replaceQiNiuUrl at the double-half width
     * constant. A blank URL sets the default drawable instead, so a recycled row loses its old
     * picture.
     */
    protected void showThumbnail(ImageView bgItemImg, Product2VO item) {
        if (!StringUtils.isBlank(item.getGoodsThumb())) {
            String imgUrl = AustriaUtil.replaceQiNiuUrl(item.getGoodsThumb(),
                    SizeCst.IMAGE_WIDTH_DOUBLE_HALF, -1);
            mImageLoader.displayImage(imgUrl, bgItemImg, options);
        } else {
            bgItemImg.setImageResource(R.drawable.defult_img);
        }
    }

    @Override
    protected void onItemsLoadBegin(int pageNo, int pageSize) {
        // Without a request set through setReq, the page is not fetched.
        if (req != null) {
            getProduct(req, pageNo, pageSize);
        }
    }

    /**
     * Mutates the caller's request in place, so the object given to setReq carries the last page
     * and size sent. The request code is fixed at 0.
     */
    private void getProduct(GetProduct2ListReq req, int page, int size) {
        req.setPage(page);
        req.setSize(size);

        httpLoader.getProductList(req, 0, this, new Integer(activity.getCurrentId()));
    }

    @SuppressWarnings("unchecked")
	@Override
    public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
        Log.v(TAG, "onResponse() code=" + code);
        switch (code) {
        case 0:
            Log.v(TAG, "onResponse()::code=start, ...");
            break;
        case 1:
            Log.v(TAG, "onResponse()::code=success, jsonObject=" + ( jsonObject == null ? "null" : jsonObject.toString() ) + ",reqCode=" + reqCode 
                    + ", userData=" + userData);
    
            // The success body is cast without a null check, so it must be a BaseHttpResponse
            // whose data is a non-null Product2LstVO.
            Product2LstVO vo = (Product2LstVO) ((BaseHttpResponse)jsonObject).getData();
            List<Product2VO> scans = vo.getList();
            
            // A page of 20 or more items is only appended. A shorter or null list is appended as
            // is and then setItemsLoadDone is called, e.g. for 13 items.
            if (scans != null && scans.size() >= 20) {

                addItems(scans);

            } else {

                addItems(scans);

                setItemsLoadDone();

            }

            break;
        case 2:
            Log.v(TAG, "onResponse()::code=done, jsonObject=" + ( jsonObject == null ? "null" : jsonObject.toString() ) + ",reqCode=" + reqCode
                    + ", userData=" + userData);
            break;
        case 3:
            Log.v(TAG, "onResponse()::code=fail, jsonObject=" + ( jsonObject == null ? "null" : jsonObject.toString() ) + ",reqCode=" + reqCode
                    + ", userData=" + userData);
            break;
        default:
            break;
        }
        super.onResponse(code, jsonObject, reqCode, userData);
    }

    class ViewHolder {
        ImageView mItemImage;
        TextView mItemName;
        TextView mItemPrices;
        TextView mItemSold;
        TextView mItemColor;
        TextView mItemStores;
        TextView mItemCategory;
    }
}
