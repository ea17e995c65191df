/*
 * Keeps two product lists, a header list and a content list, and shows them to the list view as
 * one run with all header items first, then content items. getCount stores both sizes in fields
 * that getItem then reads to map a position onto the right list. Loading or appending content
 * skips any product whose id already appears in the header list, so each product appears once.
 * bg2Online moves a header product to the top of the content list, and update swaps one entry in
 * place. Subclasses build the rows and can call showThumbnail to pick an image source for a
 * product.
 */
package com.torbeno.android.hotshop.ui.adapter.product;

import android.app.Activity;
import android.widget.ImageView;

import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.AbstractAdapter;
import com.torbeno.android.hotshop.ui.dialog.ProductShareDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractProductAdapter extends AbstractAdapter {
    
    public AbstractProductAdapter(
            BaseActivity activity) {
        super(activity);
        // Kept as an Activity so that subclasses can inflate row layouts and read string
        // resources; one share dialog is built per adapter.
        mActivity = activity;
        shareDialog = new ProductShareDialog(activity);
    }
    
    protected List<ProductVO> headerDatas = new ArrayList<ProductVO>();
    protected List<ProductVO> contentDatas = new ArrayList<ProductVO>();
    
    protected ProductShareDialog shareDialog;
    protected Activity mActivity;
    
    /**
     * Written only by getCount and read by getItem, so getItem sees the sizes from the last
     * getCount call, not the lists' current sizes.
     */
    private int headerCount;
    private int contentCount;
    
    @Override
    public int getCount() {
        // With 2 header and 3 content products this returns 5; a null list counts as 0.
        headerCount = null == headerDatas ? 0 : headerDatas.size();
        contentCount = null == contentDatas ? 0 : contentDatas.size();
        return headerCount + contentCount;
    }
    
    /**
     * 
     * getAllProducts:获取脱机和在线商品数据列表
     */
    public List<ProductVO> getAllProducts() {
        List<ProductVO> datas = new ArrayList<ProductVO>();
        if (headerDatas != null) {
            datas.addAll(headerDatas);
        }
        if (contentDatas != null) {
            datas.addAll(contentDatas);
        }
        return datas;
    }
    
    @Override
    public ProductVO getItem(int position) {
        ProductVO product = null;
        // With headerCount 2, position 1 reads header index 1 and position 3 reads content index 3
        // - 2 = 1; a position past both lists returns null instead of throwing.
        if (position < headerCount) {
            if (null != headerDatas) {
                product = headerDatas.get(position);
            }
        } else {
            int _id = position - headerCount;
            if (_id < contentCount && contentDatas != null) {
                product = contentDatas.get(_id);
            }
        }
        return product;
    }
    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    /**
     * 
     * updateHeaderItems:更新脱机商品数据（上架，下架）
     */
    public void updateHeaderItems(List<ProductVO> list) {
        // The header list object is kept and refilled; the content list is not filtered again, so
        // content entries added before this call whose ids now match a header entry stay in place.
        headerDatas.clear();
        if (null != list) {
            headerDatas.addAll(list);
        }
        notifyDataSetChanged();
    }
    
    /**
     * 初次加载
     */
    public void updateItems(List<ProductVO> list) {
        // Replaces all content but drops each incoming product that the header list already holds,
        // so the header list must be filled first for that filter to work.
        synchronized (contentDatas) {
            contentDatas.clear();
            if (null != list) {
                for (ProductVO productVO : list) {
                    if (!isOnlineProductUpload(productVO)) {
                        contentDatas.add(productVO);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
    
    public void appendItems(List<ProductVO> list) {
        // A null or empty list changes nothing and sends no change notice; otherwise the same
        // header filter applies and products are added at the end.
        if (null != list && list.size() > 0) {
            for (ProductVO productVO : list) {
                if (!isOnlineProductUpload(productVO)) {
                    contentDatas.add(productVO);
                }
            }
            notifyDataSetChanged();
        }
    }
    
    /**
     * Linear scan matching on getId with equals; a null id on either side never matches, so
     * products without an id are always kept.
     */
    private boolean isOnlineProductUpload(ProductVO productVO) {
        boolean isExist = false;
        if (null != headerDatas && headerDatas.size() != 0) {
            for (ProductVO productVO2 : headerDatas) {
                if (null != productVO2.getId() && null != productVO.getId()
                        && productVO.getId().equals(productVO2.getId())) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }
    
    /**
     * 
     * getContentDatas:获取在线商品数据(本地)
     */
    public List<ProductVO> getContentDatas() {
        return contentDatas;
    }
    
    public void setContentDatas(List<ProductVO> contentDatas) {
        // The caller's list itself becomes the content list, so later adapter changes write into
        // that same object.
        this.contentDatas = contentDatas;
        this.notifyDataSetChanged();
    }
    
    /**
     * 
     * bg2Online:将脱机转换为在线
     */
    public boolean bg2Online(ProductVO productVO) {
        boolean flag = false;
        // Acts only when the product's task status is 200; any other status, or null, returns
        // false and changes nothing.
        if (null != productVO && productVO.getTaskStatus() == 200) {
            synchronized (headerDatas) {
                synchronized (contentDatas) {
                    int postion = -1;
                    // The loop does not break, so if several header entries share the pid, the
                    // last one is removed.
                    for (int i = 0; i < headerDatas.size(); i++) {
                        ProductVO product = headerDatas.get(i);
                        if (product.getPid() == productVO.getPid()) {
                            postion = i;
                        }
                    }
                    
                    // No header entry with this pid means nothing moves and false is returned.
                    if (postion == -1) {
                        return flag;
                    }
                    headerDatas.remove(postion);
                    // The status is reset to 0 and the product goes to content index 0, so it
                    // appears right after the remaining header rows.
                    productVO.setTaskStatus(0);
                    contentDatas.add(0, productVO);
                    notifyDataSetChanged();
                    flag = true;
                }
            }
        }
        return flag;
    }
    
    /**
     * 
     * clearAllOnline:清空在线商品数据
     *
     */
    public void clearAllOnline() {
        contentDatas.clear();
        notifyDataSetChanged();
    }
    
    /**
     * 
     * removeContent:移除在线产品信息
     */
    public void removeContent(ProductVO productVO) {
        // List.remove matches with ProductVO.equals and removes the first match; a change notice
        // goes out only if something was removed.
        boolean isOk = contentDatas.remove(productVO);
        if (isOk) {
            notifyDataSetChanged();
        }
    }
    
    /**
     * 
     * update:更新商品信息
     *
     * @param isContent:true 在线商品,false 脱机商品
     */
    public void update(ProductVO productVo, boolean isContent) {
        if (null != productVo) {
            if (isContent) {
                int postion = -1;
                // Content entries are matched on getId with equals, and each entry's id is
                // dereferenced; the first match is replaced at the same index so the order stays
                // the same.
                for (int i = 0; i < contentDatas.size(); i++) {
                    if (contentDatas.get(i).getId().equals(productVo.getId())) {
                        postion = i;
                        break;
                    }
                }
                if (postion != -1) {
                    contentDatas.remove(postion);
                    contentDatas.add(postion, productVo);
                    notifyDataSetChanged();
                }
            } else {
                int postion = -1;
                // Header entries are matched on pid with ==, unlike the content branch; if there
                // is no match, no change or notice happens.
                for (int i = 0; i < headerDatas.size(); i++) {
                    if (headerDatas.get(i).getPid() == productVo.getPid()) {
                        postion = i;
                        break;
                    }
                }
                if (postion != -1) {
                    headerDatas.remove(postion);
                    headerDatas.add(postion, productVo);
                    notifyDataSetChanged();
                }
            }
            
        }
    }
    
    protected void showThumbnail(ImageView bgItemImg, ProductVO item) {
        ProductImageVO productImage = null;
        
        // Only the first image in the collection is used; the loop breaks at once.
        if (item.getProductImages() != null) {
            for (ProductImageVO piv : item.getProductImages()) {
                productImage = piv;
                break;
            }
        }
        if (productImage != null) {
            // Order of choice: a local path that exists on disk, then the image's remote URL as
            // is, then the default drawable; when there is no local path, the remote URL is passed
            // through replaceQiNiuUrl first.
            if (!StringUtils.isBlank(productImage.getPath())) {
                String url = productImage.getPath();
                File file = new File(url);
                if (file.exists()) {
                    if (!url.startsWith("file://")) {
                        url = "file://" + productImage.getPath();
                    }
                    mImageLoader.displayImage(url, bgItemImg, options);
                } else {
                    // The path was set but the file is missing; here the remote URL is used
                    // without the resize step used below.
                    if (!StringUtils.isBlank(productImage.getImgUrl())) {
                        mImageLoader.displayImage(productImage.getImgUrl(),
                                bgItemImg, options);
                    } else {
                        bgItemImg.setImageResource(R.drawable.defult_img);
                    }
                }
            } else {
                if (!StringUtils.isBlank(productImage.getImgUrl())) {
                    String img_Url = AustriaUtil
                            .replaceQiNiuUrl(
                                    productImage.getImgUrl(),
                                    SizeCst.IMAGE_WIDTH_DOUBLE_HALF,
                                    -1L);
                    mImageLoader.displayImage(img_Url, bgItemImg, options);
                } else {
                    bgItemImg.setImageResource(R.drawable.defult_img);
                }
            }
        } else {
            // A product with no image list falls back to its own imgUrl, resized the same way, or
            // the default drawable.
            if (!StringUtils.isBlank(item.getImgUrl())) {
                String img_Url = AustriaUtil
                        .replaceQiNiuUrl(item.getImgUrl(),
                                SizeCst.IMAGE_WIDTH_DOUBLE_HALF,
                                -1L);
                mImageLoader.displayImage(img_Url, bgItemImg, options);
            } else {
                bgItemImg.setImageResource(R.drawable.defult_img);
            }
        }
    }
}
