/*
 * Backs a list that shows products still being uploaded in the background first, then dated plan
 * groups of products already online, flattened into one sequence of positions. Positions below the
 * header count map to the upload entries; the rest map to the plan groups. Each row inflates one
 * layout and shows either its upload panel or its plan panel, and each plan row nests its own
 * product adapter. Content loaded through addContentItems drops products whose id matches an
 * upload entry, so the header should be filled before the content. Callers change the two lists
 * only through the public methods, and most of those refresh the list when they finish.
 */
package com.torbeno.android.hotshop.ui.adapter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductPlanVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.main.product.ProductPlanFragment;
import com.torbeno.android.hotshop.ui.adapter.AbstractAdapter;
import com.torbeno.android.hotshop.ui.views.ScrollListView;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.DateUtils;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductPlanAdapter extends AbstractAdapter {

    private final BaseActivity mActivity;
    /**
     * Receives retryUpload calls when a failed upload row is tapped.
     */
    private final ProductPlanFragment productPlanListFragment;
    /**
     * Passed on to every nested PlanProductItemAdapter so that product changes inside a plan row
     * reach the caller.
     */
    private final PlanProductItemAdapter.ProductVOChangeListener listener;
    /**
     * Cached by getCount and read by getItem, so getItem's mapping is only correct after getCount
     * has run for the current data. The list view calls getCount before it asks for items.
     */
    int headerCount;
    int contentCount;

    protected List<ProductVO> headerDatas = new ArrayList<ProductVO>();
    private final List<ProductPlanVO> contentDatas = new ArrayList<ProductPlanVO>();


    public ProductPlanAdapter(BaseActivity activity, ProductPlanFragment productPlanListFragment, PlanProductItemAdapter.ProductVOChangeListener listener) {
        super(activity);
        mActivity = activity;
        this.productPlanListFragment = productPlanListFragment;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        headerCount = headerDatas == null ? 0 : headerDatas.size();
        contentCount = contentDatas == null ? 0 : contentDatas.size();

        return headerCount + contentCount;
    }

    @Override
    public Object getItem(int position) {
        Object o = null;
        // Position 3 with headerCount 2 falls through to content index 1. A position past both
        // lists returns null.
        if (position < headerCount) {
            if (headerDatas != null) {
                o = headerDatas.get(position);
            }
        } else {
            int i = position - headerCount;
            if (i < contentCount) {
                if (contentDatas != null) {
                    o = contentDatas.get(i);
                }
            }
        }

        return o;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list view cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ItemHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Both kinds of row share this layout, and the two panels are toggled below. Any
            // recycled view may therefore have last shown either kind.
            convertView = inflater.inflate(R.layout.layout_product_plan2_item, null);

            holder = new ItemHolder();

            holder.onlineLl = (LinearLayout)convertView.findViewById(R.id.online_ll);
            holder.mItemName = (TextView) convertView.findViewById(R.id.plan2_product_release_desc);
            holder.mItemList = (ScrollListView) convertView.findViewById(R.id.plan2_product_list);
            // Each holder owns one nested adapter for its whole life. Recycling a row reuses that
            // adapter and only swaps its items.
            holder.mItemAdapter = new PlanProductItemAdapter(mActivity, listener);
            holder.mItemList.setAdapter(holder.mItemAdapter);

            holder.bgItemImg = (ImageView) convertView.findViewById(R.id.bg_product_item_img);
            holder.bgLl = (LinearLayout) convertView.findViewById(R.id.background_ll);
            holder.bgSuccessTv = (TextView) convertView.findViewById(R.id.bg_upload_success_tv);
            holder.bgUploadingTv = (TextView) convertView.findViewById(R.id.bg_uploading_tv);
            holder.bgFailureTv = (TextView) convertView.findViewById(R.id.bg_upload_falure_tv);
            holder.bgRetryTv = (TextView) convertView.findViewById(R.id.bg_upload_retry_tv);
            holder.bgProgressBar = (ProgressBar) convertView.findViewById(R.id.bg_progressbar);


            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        final ItemHolder finalHolder = holder;

        Object object = getItem(position);
        // Upload entries are ProductVO and plan groups are ProductPlanVO. Anything else, including
        // a null from an out-of-range position, takes the plan branch.
        if(object instanceof ProductVO) {
            final ProductVO productVO = (ProductVO) object;

            holder.bgLl.setVisibility(View.VISIBLE);
            holder.onlineLl.setVisibility(View.GONE);

            showThumbnail(holder.bgItemImg, productVO);
            // task status: 200 uploaded, 400 failed, 100 uploading, 300 waiting for upload
            if (productVO.getTaskStatus() == 200) {
                holder.bgSuccessTv.setVisibility(View.VISIBLE);
                holder.bgRetryTv.setVisibility(View.GONE);
                holder.bgFailureTv.setVisibility(View.GONE);
                holder.bgUploadingTv.setVisibility(View.GONE);
                holder.bgProgressBar.setVisibility(View.GONE);
            }else if (productVO.getTaskStatus() == 400) {
                holder.bgRetryTv.setVisibility(View.VISIBLE);
                holder.bgFailureTv.setVisibility(View.VISIBLE);

                holder.bgSuccessTv.setVisibility(View.GONE);
                holder.bgUploadingTv.setVisibility(View.GONE);
                holder.bgProgressBar.setVisibility(View.GONE);
            }else if (productVO.getTaskStatus() == 100) {
                holder.bgUploadingTv.setText(productVO.getTaskStatusDetail());
                holder.bgUploadingTv.setVisibility(View.VISIBLE);
                holder.bgProgressBar.setVisibility(View.VISIBLE);

                holder.bgSuccessTv.setVisibility(View.GONE);
                holder.bgRetryTv.setVisibility(View.GONE);
                holder.bgFailureTv.setVisibility(View.GONE);
            }else if (productVO.getTaskStatus() == 300) {
                holder.bgUploadingTv.setText(R.string.product_waiting_upload);
                holder.bgUploadingTv.setVisibility(View.VISIBLE);
                holder.bgProgressBar.setVisibility(View.VISIBLE);

                holder.bgSuccessTv.setVisibility(View.GONE);
                holder.bgRetryTv.setVisibility(View.GONE);
                holder.bgFailureTv.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and reads the status when the tap happens,
            // not when the row was bound. So only a row that is still failed (400) at click time
            // starts a retry.
            holder.bgLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (productVO.getTaskStatus() == 200) {
                        return;
                    }else if (productVO.getTaskStatus() == 300) {
                        return;
                    }else if (productVO.getTaskStatus() == 100) {
                        return;
                    }else if (productVO.getTaskStatus() == 400) {
                        productPlanListFragment.retryUpload(productVO);
                        // Switches the row to its uploading look at once, without waiting for a
                        // refresh. The uploading text keeps whatever it last held.
                        finalHolder.bgUploadingTv.setVisibility(View.VISIBLE);
                        finalHolder.bgProgressBar.setVisibility(View.VISIBLE);

                        finalHolder.bgSuccessTv.setVisibility(View.GONE);
                        finalHolder.bgRetryTv.setVisibility(View.GONE);
                        finalHolder.bgFailureTv.setVisibility(View.GONE);
                    }

                }
            });

        }
        else
        {
            holder.bgLl.setVisibility(View.GONE);
            holder.onlineLl.setVisibility(View.VISIBLE);

            ProductPlanVO item = (ProductPlanVO)object;
            if (item != null) {
                // A null date or an empty product list leaves that part of a recycled row
                // unchanged.
                if (item.getDate() != null) {
                    String dt = DateUtils.getPlanShowString(item.getDate());
                    holder.mItemName.setText(dt);
                }

                if (item.getList() != null && item.getList().size() > 0) {
                    holder.mItemAdapter.updateItems(item.getList());
                }
            }

        }

        return convertView;
    }

    /**
     * Picks an image in this order: the first product image's local file if that file exists, then
     * that image's remote URL, then the default drawable. When the product has no images, it uses
     * the product's own imgUrl or the default drawable. mImageLoader and options are inherited.
     */
    protected void showThumbnail(ImageView bgItemImg, ProductVO item) {
        //显示图片列表第一张
        ProductImageVO image = null;
        if (item.getProductImages() != null) {
            for (ProductImageVO piv : item.getProductImages()) {
                image = piv;
                break;
            }
        }
        if (image != null) {
            //后台图片
            final String imgUrl = AustriaUtil.replaceQiNiuUrl(image.getImgUrl(), SizeCst.IMAGE_WIDTH_DOUBLE_HALF, -1);
            if(!StringUtils.isBlank(image.getPath())) {
                String path = image.getPath();
                File f = new File(path);
                if (f.exists()) {
                    if (!path.startsWith("file://")) {
                        path = "file://" + image.getPath();
                    }
                    mImageLoader.displayImage(path, bgItemImg, options);
                } else {
                    //后台图片
                    if (!StringUtils.isBlank(imgUrl)) {
                        mImageLoader.displayImage(imgUrl, bgItemImg, options);
                    } else {
                        bgItemImg.setImageResource(R.drawable.defult_img);
                    }
                }
            } else {
                //后台图片
                if (!StringUtils.isBlank(imgUrl)) {
                    mImageLoader.displayImage(imgUrl, bgItemImg, options);
                } else {
                    bgItemImg.setImageResource(R.drawable.defult_img);
                }
            }
        } else {
            if(!StringUtils.isBlank(item.getImgUrl())) {
                final String url = AustriaUtil.replaceQiNiuUrl(item.getImgUrl(), SizeCst.IMAGE_WIDTH_DOUBLE_HALF, -1);
                mImageLoader.displayImage(url, bgItemImg, options);
            } else {
                bgItemImg.setImageResource(R.drawable.defult_img);
            }
        }
    }

    /**
     * Returns true when some upload entry has the same id string as productVO. Entries or
     * arguments with a null id never match.
     */
    private boolean isOnlineProductUpload(ProductVO productVO){
        boolean isUpload = false;
        if(headerDatas != null && headerDatas.size() != 0){
            for(ProductVO item : headerDatas){
                if(item.getId() != null && productVO.getId() != null) {
                    String id1 = productVO.getId();
                    String id2 = item.getId();
                    if (id1.equals(id2)) {
                        isUpload = true;
                        break;
                    }
                }
            }
        }
        return isUpload;
    }

    /**
     * Changes each passed group's product list in place and appends only the groups that still
     * have products. At most one product per group is dropped, namely the first one also found
     * among the uploads. Example: a group [A, B] while A is uploading becomes [B] and is added,
     * but a group [A] is skipped.
     */
    public void addContentItems(List<ProductPlanVO> contentData) {

        if (contentData != null) {
            for(ProductPlanVO productPlanVO : contentData){
                ArrayList<ProductVO> list = productPlanVO.getList();
                int index = -1;
                for(int i = 0; i < list.size(); i++){
                    ProductVO productVO = list.get(i);

                    if(isOnlineProductUpload(productVO) == true){
                        index = i;
                        break;
                    }
                }

                if(index != -1){
                    list.remove(index);
                }
                    if(list.size() == 0 ){
                        continue;
                    }else{
                    this.contentDatas.add(productPlanVO);}

              }
         }

        // Runs even when contentData is null, so the list refreshes anyway.
        notifyDataSetChanged();
    }

    /**
     * Replaces the content but keeps the header. Because addContentItems filters against the
     * current upload entries, call updateHeaderItems first when both change.
     */
    public void updateContentItems(List<ProductPlanVO> contentData) {

        contentDatas.clear();
        addContentItems(contentData);

    }


    /**
     * Caches the views of one row, which is shared by both row kinds. The fields without a bg
     * prefix belong to the plan panel and the bg fields to the upload panel.
     */
    public class ItemHolder {
        LinearLayout onlineLl;
        TextView mItemName;
        ScrollListView mItemList;
        PlanProductItemAdapter mItemAdapter;

        ImageView bgItemImg;
        LinearLayout bgLl;
        TextView bgSuccessTv;
        TextView bgUploadingTv;
        TextView bgFailureTv;
        TextView bgRetryTv;
        ProgressBar bgProgressBar;
    }

    public void removeHeader(ProductVO productVO){

        // This first removal matches by equals and does not refresh the list by itself.
        headerDatas.remove(productVO);

        synchronized(headerDatas) {
            // Then removes at most one further entry whose pid matches by ==, and refreshes only
            // when that happens.
            for(int i = 0; i < headerDatas.size(); i++) {
                ProductVO pvo = headerDatas.get(i);
                if(pvo.getPid() == productVO.getPid()) {
                    headerDatas.remove(i);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Finds the first group that holds a product with the same id, removes that product, and drops
     * the group once it is empty so that no empty plan row remains. It stops after the first
     * match. Groups with a null or empty list are skipped.
     */
    public void removeContent(ProductVO productVO){

        synchronized(contentDatas) {
            for(int i = 0; i < contentDatas.size(); i++) {
                ProductPlanVO pplan = contentDatas.get(i);
                ArrayList<ProductVO> productVOs = pplan.getList();
                if(productVOs == null || productVOs.size() == 0) {
                    continue;
                } else {
                    int index = -1;
                    for (int j = 0; j < productVOs.size(); j++) {
                        ProductVO pvo = productVOs.get(j);
                        if (pvo.getId().equals(productVO.getId())) {
                            index = j;
                            break;
                        }
                    }

                    if(index != -1){
                        productVOs.remove(index);
                        if(productVOs.size() == 0){
                            contentDatas.remove(pplan);
                        }
                        notifyDataSetChanged();
                        break;
                    }
                }

            }
        }

    }


    /**
     * Copies the entries into the adapter's own list, so later changes to headData do not show. A
     * null argument just empties the header.
     */
    public void updateHeaderItems(List<ProductVO> headData) {

        headerDatas.clear();
        if (headData != null) {
            headerDatas.addAll(headData);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the first upload entry whose pid equals productVo's pid (compared with ==) at the
     * same position, so the row keeps its place. Does nothing if there is no match or the argument
     * is null.
     */
    public void updateHeader(ProductVO productVo){
        if(productVo != null) {
            int index = -1;
            for(int i = 0; i < headerDatas.size(); i++){
                ProductVO pvo = headerDatas.get(i);
                if(pvo.getPid() == productVo.getPid()){
                    index = i;
                    break;
                }
            }

            if(index != -1) {
                headerDatas.remove(index);
                headerDatas.add(index,productVo);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears only the plan groups, and upload entries stay.
     */
    public void clearContentAll(){
        contentDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public void clearAll(){
        contentDatas.clear();
        notifyDataSetChanged();
    }

}
