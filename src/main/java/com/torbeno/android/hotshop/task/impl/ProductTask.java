/*
 * Publishes locally saved products one at a time. run checks the network and calls execute, which,
 * under a lock, queries status-300 products for the logged-in user and takes the first. It fills
 * in missing shop and user ids, copies the related lists, marks the product 100, saves it and
 * hands it to a ProductReleaseTransaction with this task as callback. The success, failure and
 * progress callbacks save the updated product and notify a listener list shared by all instances.
 * Success and failure then call next, which resubmits this task to the pool set by
 * invokeThreadPool so the following pending product is picked up.
 */
package com.torbeno.android.hotshop.task.impl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.biz.ProductBiz;
import com.torbeno.android.hotshop.biz.transaction.ProductReleaseTransaction;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.NetworkClient;
import com.torbeno.android.hotshop.task.IProductTask;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 异步任务-商品发布
 */
public class ProductTask implements IProductTask {

    private static final long serialVersionUID = 1L;

    private static final String TAG = ProductTask.class.getSimpleName();

    private final AppApplication mApplication;

    private final NetworkClient mHttpClient;

    private final ProductBiz mProductBiz;

    private ThreadPoolExecutor mThreadPool;

    /**
     * Monitor for execute, so pool threads running this same instance never run its body at the
     * same time.
     */
    private final byte[] lock = new byte[1];

    boolean isConnected = true;

    public ProductTask(AppApplication application, NetworkClient mHttpClient) {
        this.mApplication = application;
        this.mProductBiz = new ProductBiz(application);
        this.mHttpClient = mHttpClient;
    }

    /**
     * Static, so one listener set serves every ProductTask instance.
     */
    private static final List<ProductReleaseResultListener> listenerList = new CopyOnWriteArrayList<ProductReleaseResultListener>();

    public interface ProductReleaseResultListener {
        public void onResult(ProductVO productVo, int uploadProgress);
    }

    /**
     * Rejects null and listeners already registered, returning false; otherwise returns the result
     * of add.
     */
    public static boolean addListener(ProductReleaseResultListener listener) {
        if (listener != null && !listenerList.contains(listener)) {
            return listenerList.add(listener);
        }
        return false;
    }

    /**
     * Null returns false; otherwise true only if the listener was registered.
     */
    public static boolean removeListener(ProductReleaseResultListener listener) {
        if (listener != null) {
            return listenerList.remove(listener);
        }
        return false;
    }

    @Override
    public void execute() {
    	
        synchronized (lock) {
            // Without a login nothing is queried, and execution falls through to finish.
            if (mApplication.getIsLogin()) {
                // Queries by status 300 and the current user's id; getUserInfo is dereferenced
                // directly, so a logged-in state must come with user info.
                List<ProductVO> list = mProductBiz.query4Status(300,
                        BizCoreDataManager.getInstance(mApplication).getUserInfo().getId());
                
                if (list != null) {
                    list.size();
                }
                
                if (list != null && list.size() > 0) {
                    Log.d(TAG, "------> 获取的任务数据列表不为空");
                    // Only the first product is handled per run; the rest wait for later runs
                    // triggered through next.
                    ProductVO vo = list.get(0);
                    
                    // Missing shop or user ids are filled from the cached core data when it is
                    // available.
                    if(StringUtils.isBlank(vo.getShopId())){
                    	ShopVO sv = BizCoreDataManager.getInstance(mApplication).getShop();
                    	if(sv != null){
                    		vo.setShopId(sv.getId());
                    	}
                    }
                    
                    if(StringUtils.isBlank(vo.getUserId())){
                    	UserInfoVO uiv = BizCoreDataManager.getInstance(mApplication).getUserInfo();
                    	if(uiv != null){
                    		vo.setUserId(uiv.getId());
                    	}
                    }
                    
                    // If either id is still blank, the task ends without saving or calling next,
                    // so this run stops the resubmission chain.
                    if(StringUtils.isBlank(vo.getShopId()) || 
                    		StringUtils.isBlank(vo.getUserId())){
                    	finish();
                    	return;
                    }
                    
                    // Each relation list (images, SKUs, SKU mappings, tags) is copied into a new
                    // ArrayList and set on its matching field, so the two fields hold separate
                    // list objects with the same elements.
                    if(vo.getProductImages() != null){
                    	List<ProductImageVO> pList = new ArrayList<ProductImageVO>();
                    	for(ProductImageVO piv : vo.getProductImages()){
                    		pList.add(piv);
                    	}
                    	vo.setImgs(pList);
                    }
                    
                    if(vo.getProductSkus() != null){
                    	List<ProductSkuVO> sList = new ArrayList<ProductSkuVO>();
                    	for(ProductSkuVO psv : vo.getProductSkus()){
                    		sList.add(psv);
                    	}
                    	vo.setSkus(sList);
                    }
                    
                    if(vo.getProductSkuMappings() != null){
                    	List<ProductSkuMappingVO> smList = new ArrayList<ProductSkuMappingVO>();
                    	for(ProductSkuMappingVO psmv : vo.getProductSkuMappings()){
                    		smList.add(psmv);
                    	}
                    	vo.setSkuMappings(smList);
                    }
                    
                    if(vo.getProductTags() != null){
                    	List<TagVO> tList = new ArrayList<TagVO>();
                    	for(TagVO tv : vo.getProductTags()){
                    		tList.add(tv);
                    	}
                    	vo.setTags(tList);
                    }
                    
                    // Status 100 marks the product as in progress; notificaProductReleaseResult
                    // maps it to progress 0.
                    vo.setTaskStatus(100);
                    // After a successful save, this task is handed to the transaction as its
                    // callback and execute returns without finish; a failed save falls through to
                    // finish.
                    if(mProductBiz.save(vo)){
                    	ProductReleaseTransaction prt = new ProductReleaseTransaction(this, mHttpClient, mProductBiz, vo);
                    	prt.startUploadImage();
                    	
                    	return;
                    }
                }
            }
            
            finish();
        }

    }

    @Override
    public void next() {
        // Resubmits this same instance, so the next run queries again for status-300 products.
        // Without a pool set by invokeThreadPool, the chain just ends.
        if (mThreadPool != null) {
            Log.d(TAG, "---> NEXT");
            mThreadPool.submit(this);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Only logs; nothing is reset here.
        Log.d(TAG, "---> FINISH");
    }

    @Override
    public void run() {
        Log.d(TAG, "------> run");

        // 如果WIFI和网络可用
        if (AustriaUtil.isNetworkAvailable(mApplication)
                && AustriaUtil.isNetworkConnected(mApplication)) {
            // Reached only when both checks pass. An offline run does nothing, not even finish, so
            // the chain stops until the task is submitted again.
            execute();
        }
    }

    @Override
    public void failure(Object... values) {
        Log.d(TAG, "----> failure ");

        // Expects at least one argument, and a non-null first value must be a ProductVO. The
        // product is saved and listeners are notified only if the save succeeds; next runs
        // regardless.
        if (values[0] != null) {
            ProductVO vo = (ProductVO) values[0];
            if (mProductBiz.save(vo)) {
                Log.d(TAG, "----> failure 保存商品结果成功 ");
                notificaProductReleaseResult(vo);
            }
        }

        next();
    }

    @Override
    public void progress(Object... values) {
        Log.d(TAG, "----> failure ");

        // Same save-and-notify as failure but without next, so progress updates never advance the
        // queue.
        if (values[0] != null) {
            ProductVO vo = (ProductVO) values[0];
            if (mProductBiz.save(vo)) {
                notificaProductReleaseResult(vo);
            }
        }
    }

    @Override
    public void success(Object... values) {
        Log.d(TAG, "----> success ");

        if (values[0] != null) {
            ProductVO vo = (ProductVO) values[0];
            // After a successful save, a broadcast carrying the product goes out before listeners
            // are notified; next runs whether or not the save succeeded.
            if (mProductBiz.save(vo)) {
                Log.d(TAG, "----> success 保存商品结果成功 ");
                // 发送本地商品变更的广播
                sendSuccessBroadcase(vo);
                notificaProductReleaseResult(vo);
            }
        }

        next();
    }

    // 任务状态 200 -> 100, 400 -> -1, 100 -> 0
    private void notificaProductReleaseResult(ProductVO productVO) {
        if (productVO != null) {
            // Any status other than the three mapped ones keeps -1, e.g. a product still at 300
            // reports -1, just as 400 does.
            int process = -1;

            if (productVO.getTaskStatus() == 200) {
                process = 100;
            } else if (productVO.getTaskStatus() == 400) {
                process = -1;
            } else if (productVO.getTaskStatus() == 100) {
                process = 0;
            }

            // Listeners run on the callback's thread. The loop walks a snapshot, so listeners
            // may be added or removed while it runs.
            for (ProductReleaseResultListener listener : listenerList) {
                listener.onResult(productVO, process);
            }
        }
    }

    /**
     * Receivers must filter on this action string and read the product from the "PRODUCT"
     * serializable extra.
     */
    private void sendSuccessBroadcase(ProductVO vo) {
        Intent i = new Intent();
        i.setAction("com.vdlm.android.PRODUCT_RELEASE_SUCCESS_ACTION");
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCT", vo);
        i.putExtras(bundle);
        mApplication.sendBroadcast(i);
    }

    @Override
    public void invokeThreadPool(ThreadPoolExecutor mThreadPoolExecutor) {
        // Stores the executor that next uses; until this is called, next only finishes.
        mThreadPool = mThreadPoolExecutor;

    }

}
