/*
 * Lists the shop's products of type "postage" page by page and lets the user tick which ones ship
 * free. Each getView binds a recycled row from the ProductVO at that position, draws its thumbnail
 * through showThumbnail and calls asynLoadItems with page size 20. The overridden onItemsLoadBegin
 * sends the request in getProducts, and onResponse appends each returned page. The tick state is
 * kept on the ProductVO itself. Each change, and each already free-postage item in a loaded page,
 * goes to the Handler from setHandler as what 0 (selected) or what 1 (deselected), with the
 * product id as obj.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductListVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.http.bizInterface.GetProductsReq;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PostageFreeProductsAdapter extends AbstractAdapter<ProductVO> {

    /**
     * Used to inflate rows and read string resources. In onResponse it is cast to BaseActivity to
     * show and dismiss the loading dialog, so it must be a BaseActivity whenever a response with
     * reqCode 0 arrives.
     */
    private final Context context;
    
    /**
     * Optional receiver of selection messages. While it is null, ticks still change the ProductVO
     * but nothing is reported, and free-postage items loaded before it is set are never reported
     * by addToSelected.
     */
    private Handler handler;
    
    public PostageFreeProductsAdapter(Context context) {
        super(context);
        this.context = context;
        datas = new ArrayList<ProductVO>();
    }
    
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ProductVO item;
        // Child views are inflated and cached only for a new row. A recycled row reuses its
        // ViewHolder from the tag, so every field below must be set on each call to overwrite the
        // previous item's values.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater localInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = localInflater.inflate(
                    R.layout.layout_postagefree_product_item, null);
            holder.checked = (CheckBox) convertView.findViewById(R.id.product_cb);
            holder.image = (ImageView) convertView.findViewById(R.id.product_image);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.product_title);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.product_price);
            holder.tvSale = (TextView) convertView.findViewById(R.id.product_sale);
            holder.tvStock = (TextView) convertView.findViewById(R.id.product_stock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        item = getItem(position);

        showThumbnail(holder.image, item);

        // A blank name is written as an empty string so a recycled row never keeps the old title.
        if(!StringUtils.isBlank(item.getName())) {
            holder.tvTitle.setText(item.getName());
        } else {
            holder.tvTitle.setText("");
        }
        
        holder.tvPrice.setText(AustriaUtil.formatPriceData(new BigDecimal(item.getPrice())));
        
        // A null stock or sales count is shown as 0 instead of failing on intValue.
        holder.tvStock.setText(context.getString(R.string.myshop_product_stock, String.valueOf(item.getAmount()==null?0:item.getAmount().intValue())));
        
        holder.tvSale.setText(context.getString(R.string.myshop_product_sale, String.valueOf(item.getSales()==null?0:item.getSales().intValue())));
        Log.i(TAG, "position= " + position +", isFreePostage=" + getItem(position).isFreePostage());
        // The box is always reset from the model, because the recycled row may have been showing
        // another product's tick.
        holder.checked.setChecked(item.isFreePostage());
        
        // A new listener is set on every bind, so it captures this position's item and holder
        // rather than the ones the recycled row showed before.
        holder.checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is flipped first and the box made to match. The Handler then gets what
                // 0 with the id when the product becomes free-postage, or what 1 when it stops
                // being so.
                if(!item.isFreePostage()) {
                    item.setFreePostage(true);
                    holder.checked.setChecked(true);
                    if(handler != null) {
                        handler.obtainMessage(0, item.getId()).sendToTarget();
                    }
                }else {
                    item.setFreePostage(false);
                    holder.checked.setChecked(false);
                    if(handler != null) {
                        handler.obtainMessage(1, item.getId()).sendToTarget();
                    }
                }
            } 
        });
        
        // Passes the row position, the current page and a fixed size of 20 to the inherited paging
        // logic. The 20 must stay equal to the full-page threshold in onResponse.
        asynLoadItems(position, pageNo, 20);
        return convertView;
    }

    @Override
    protected void onItemsLoadBegin(int pageNo, int pageSize) {
        getProducts(pageNo, pageSize);
    }

    /**
     * Builds a product request of type "postage" for the page and hands it to the inherited HTTP
     * loader. The page number is also passed as the request code, and onResponse compares the
     * request code with 0 to decide whether to touch the loading dialog.
     */
    private void getProducts(int page, int size) {
        GetProductsReq req = new GetProductsReq();
        req.setType("postage");
        req.setPage(page);
        req.setSize(size);

        httpLoader.getProductList(req, page, this, null);
    }

    @Override
    public void onResponse(int code, Object jsonObject, int reqCode,
            Object userData) {
        Log.v(TAG, "onResponse() code=" + code);
        // Codes 0 to 3 are start, success, done and fail, as the log messages name them, and code
        // 4 only dismisses the dialog. Every path ends by passing the response on to the base
        // class.
        switch (code) {
        case 0: {
            Log.v(TAG, "onResponse()::code=start, ...");
            // The loading dialog is shown only for request code 0. An IllegalStateException from
            // the activity is logged and ignored, so it does not escape onResponse.
            if (reqCode == 0) {
                try {
                    ((BaseActivity) context)
                            .showDialog(BaseActivity.DIALOG_ID_LOADING);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "IllegalStateException " + e.getMessage());
                }
            }
            break;
        }
        case 1: {
            if (reqCode == 0) {
                try {
                    ((BaseActivity) context)
                            .dismissDialog(1);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "IllegalStateException " + e.getMessage());
                }
            }
            Log.v(TAG, "onResponse()::code=success, jsonObject="
                    + jsonObject.toString() + ", reqCode=" + reqCode
                    + ", userData=" + userData);
            // The body is cast to a BaseHttpResponse whose data is a ProductListVO. A null
            // ProductListVO or null list goes to the else branch.
            ProductListVO productListVO = (ProductListVO) ((BaseHttpResponse)jsonObject).getData();

            // a full page means more items may follow
            if (productListVO != null
                    && productListVO.getList() != null
                    && productListVO.getList().size() >= 20) {

                // Items already marked free-postage are reported to the Handler before the page is
                // appended to the rows.
                addToSelected(productListVO.getList());
                
                addItems(productListVO.getList());

            } else {
                // A page of fewer than 20 items, or an empty or missing list, is treated as the
                // last one. For example, 7 items are reported, appended, and then setItemsLoadDone
                // is called.
                List<ProductVO> list = productListVO != null ? productListVO.getList() : null;

                addToSelected(list);

                addItems(list);

                setItemsLoadDone();

            }

            break;
        }
        case 2: {
            if (reqCode == 0) {
                try {
                    ((BaseActivity) context)
                            .dismissDialog(1);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "IllegalStateException " + e.getMessage());
                }
            }
            Log.v(TAG, "onResponse()::code=done, jsonObject="
                    + jsonObject.toString() + ",reqCode=" + reqCode
                    + ", userData=" + userData);
            break;
        }
        case 3: {
            if (reqCode == 0) {
                try {
                    ((BaseActivity) context)
                            .dismissDialog(1);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "IllegalStateException " + e.getMessage());
                }
            }
            Log.v(TAG, "onResponse()::code=fail,reqCode=" + reqCode
                    + ", userData=" + userData);
            break;
        }
        case 4: {

            if (reqCode == 0) {
                try {
                    ((BaseActivity) context)
                            .dismissDialog(1);
                } catch (IllegalStateException e) {
                    Log.e(TAG, "IllegalStateException " + e.getMessage());
                }
            }

            break;
        }
        default:
            break;
        }
        super.onResponse(code, jsonObject, reqCode, userData);
    }
    
    @Override
    public void clearAll() {
        // Empties the rows and tells the list to redraw at once.
        datas.clear();
        notifyDataSetChanged();
    }
    
    class ViewHolder {
        ImageView image;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvStock;
        TextView tvSale;
        CheckBox checked;
    }
    protected void showThumbnail(ImageView bgItemImg, ProductVO item) {
        ProductImageVO image = null;
        if (item.getProductImages() != null) {
            Iterator<ProductImageVO> iter = item.getProductImages().iterator();
            if (iter.hasNext()) {
                ProductImageVO piv = (ProductImageVO) iter.next();
                image = piv;
            }
        }
        if (image != null) {
            if (!StringUtils.isBlank(image.getPath())) {
                String path = image.getPath();

                File f = new File(path);
                if (f != null && f.exists()) {
                    if (!path.startsWith("file://")) {
                        path = "file://" + image.getPath();
                    }
                    mImageLoader.displayImage(path, bgItemImg,
                            options);
                } else {
                    if (!StringUtils.isBlank(image.getImgUrl())) {
                        mImageLoader.displayImage(image.getImgUrl(), bgItemImg,
                                options);

                    } else {
                        bgItemImg.setImageResource(R.drawable.defult_img);
                    }
                }
            } else {
                if (!StringUtils.isBlank(image.getImgUrl())) {
                    String imgUrl = AustriaUtil.replaceQiNiuUrl(image.getImgUrl(),
                            SizeCst.IMAGE_WIDTH_DOUBLE_HALF, -1);
                    mImageLoader.displayImage(imgUrl, bgItemImg, options);
                } else {
                    bgItemImg.setImageResource(R.drawable.defult_img);
                }
            }

        } else {
            if (!StringUtils.isBlank(item.getImgUrl())) {
                String imgUrl = item.getImgUrl();
                ImageViewAware iva = new ImageViewAware(bgItemImg);
                // Uses twice the view's reported width. A 160 px view gives 320, so every "480" in
                // the URL becomes "320". A width that is not positive leaves the URL unchanged.
                int w = 2 * iva.getWidth();
                Log.d(TAG, "------> width=" + w);
                if (w > 0) {
                    imgUrl = imgUrl.replace("480", String.valueOf(w));
                }

                mImageLoader.displayImage(imgUrl, bgItemImg,
                        options);
            } else {
                bgItemImg.setImageResource(R.drawable.defult_img);
            }
        }
    }
    
    /**
     * Reports each loaded item that already has free postage to the Handler as what 0 with its id.
     * A null or empty list, or a missing Handler, sends nothing.
     */
    private void addToSelected(List<ProductVO> items) {
        if(items != null && items.size() > 0) {
            for(ProductVO item : items) {
                if(item.isFreePostage() && handler!=null) {
                    handler.obtainMessage(0, item.getId()).sendToTarget();
                }
            }
        }
    }
}
