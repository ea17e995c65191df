/*
 * Shows the products of one category followed by products without a category, and saves the
 * membership changes the user made when the finish button is pressed. Loading runs in two phases
 * that feed one adapter: pages are fetched with the category id until the adapter holds the
 * category's total, then a delayed switch fetches pages with id 0. Each loaded product gets a
 * temporary category copied from its real one, and onNavRight compares the two to split the
 * products into an add request and a remove request. The add request goes first and, on success,
 * chains the remove request; only the last successful step sets the result and closes the screen.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.product.CategoryProductAddReq;
import com.torbeno.android.hotshop.domain.product.CategoryProductOperateResp;
import com.torbeno.android.hotshop.domain.product.CategoryProductRemoveReq;
import com.torbeno.android.hotshop.domain.product.GetCategoryProductReq;
import com.torbeno.android.hotshop.domain.product.GetProductListResp;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;
import com.torbeno.android.hotshop.domain.vo.ProductListVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.IHttpRespListener;
import com.torbeno.android.hotshop.http.bizInterface.HttpLoader;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.CategoryProductListAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.ui.views.RefreshListView;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.List;

import org.apache.http.Header;

/**
 * 此下品列Activity
 * @ClassName: CategoryProductActivity
 */
public class CategoryProductActivity extends BaseActivity implements BaseActivity.OnNavRightListener
{

    /**
     * Id passed to showDialog and removeDialog; onCreateDialog builds a TipDialog for it and hands
     * any other id to the base class.
     */
    private static final int DIALOG_LOADING = 1001;

    /**
     * Page size sent with every list request; in the uncategorized phase only a page of exactly
     * this size enables load-down.
     */
    private static final int MAX_ROWS       = 20;

    private RefreshListView  listview;
    private CategoryVO       category;

    /**
     * The category phase and the uncategorized phase keep separate page counters, so switching
     * phases starts the second sequence at page 0; each counter rises after every code 200
     * response of its phase, even an empty one.
     */
    private int              categoryPageIndex   = 0;  // 当前类型页码
    private int              noCategoryPageIndex   = 0;  // 当前无类型的页码

    /**
     * True while requests ask for products with id 0 instead of the category's; set in initPreData
     * and flipped to true once the category's products are all loaded, and never set back to false
     * afterwards.
     */
    private boolean          isNoCategoryDate;          // 是否全是无类型的数据

    private CategoryProductListAdapter adapter;

    /**
     * Rebuilt on each onNavRight and read again by the response callbacks, which use their id
     * counts to adjust the category's product count.
     */
    private CategoryProductAddReq  addReq;
    private CategoryProductRemoveReq removeReq;

    /**
     * Read from BizCoreDataManager in initPreData; loadData does nothing while it is null or its
     * id is blank.
     */
    private ShopVO           shopVO;
    /**
     * Uses the deprecated managed-dialog API: showDialog creates the dialog the first time for an
     * id, and removeDialog drops it so the next showDialog builds a fresh one.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id)
    {
    	Dialog dialog = null;
    	switch (id)
		{
			case DIALOG_LOADING:
			{
				dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
				break;
			}
			default:
				dialog = super.onCreateDialog(id);
		}
    	return dialog;
    }

    @Override
    protected void initPreData()
    {
    	super.initPreData();
        category = (CategoryVO) getIntent().getSerializableExtra("category");
        // A missing category, or one with zero products, skips the category phase, so the very
        // first request already asks for id 0 at page 0.
        if (category == null || category.getProductCount() == 0)
        {
            isNoCategoryDate = true;
        }
        else
        {
            isNoCategoryDate = false;
        }
        shopVO = BizCoreDataManager.getInstance(mApplication).getShop();
    }

    @Override
    protected void initTop()
    {
        enableBack(true);
        // A fixed all-products title is used when no category was passed in the intent.
        enableNormalTitle(true, category == null ? "所有商品" : category.getName());
        enableRightNav(true, R.string.common_finish);
        enableLeftNav(true, R.drawable.ic_bar_category);
        // The finish button routes to onNavRight, which sends the pending changes.
        setOnNavRightListener(this);
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_category_product);
    }

    @Override
    protected void initView()
    {
        listview = (RefreshListView) findViewById(R.id.product_list);
        adapter = new CategoryProductListAdapter(this, category);
        listview.setAdapter(adapter);
        this.initListener();
        // The listener is registered before the first load, and loadData runs at once so the first
        // page appears without a pull.
        this.loadData();
    }

    @Override
    protected void initListener()
    {
        listview.setOnDownRefreshListener(new RefreshListView.OnDownRefreshListener()
        {
            @Override
            public void onDownRefresh()
            {
                // Load-down reuses loadData, which reads the phase flag and the page counters to
                // choose the next page.
                loadData();
            }
        });
    }

    /**
     * Requests the next page of the current phase and appends it to the adapter; the response is
     * handled later in the callbacks below, which advance the counters and may switch phase.
     */
    private synchronized void loadData()
    {
        // Returns silently without a shop, client or connection: no dialog is shown and no
        // callback runs, so the list keeps whatever it already had.
        if (shopVO == null || mClient == null || !isConnected)
            return;

        final String shopId = shopVO.getId();
        if (StringUtils.isBlank(shopId))
            return;

        // Only the first load shows the blocking dialog; later pages rely on the list's own
        // load-down indicator.
        if (adapter.getCount() == 0)
        {
            showDialog(DIALOG_LOADING);
        }

        AustriaAsynchResponseHandler austriaAsynchResponseHandler = new AustriaAsynchResponseHandler(mClient)
        {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body)
            {
                super.onSuccess(status, headers, body);
                // An empty or missing body is treated like no server response and only shows a
                // toast.
                if (body != null && body.length > 0)
                {
                    String resp = new String(body);
                    GetProductListResp getProductsResp = mGson.fromJson(resp,
                            GetProductListResp.class);

                    if (getProductsResp != null)
                    {
                        switch (getProductsResp.getErrorCode())
                        {
                            case 200:
                            {
                                ProductListVO productListVo = getProductsResp
                                        .getData();
                                if (productListVo != null
                                        && productListVo.getList().size() > 0)
                                {
                                    List<ProductVO> list = productListVo
                                            .getList();
                                    // 解析完成才可以打开加载下一页方法
                                    if (list.size() == MAX_ROWS || !isNoCategoryDate)
                                    {
                                        // In the category phase load-down stays enabled even after
                                        // a short page, because the next load may be the switch to
                                        // uncategorized products; in the uncategorized phase a
                                        // page shorter than 20 rows leaves it off.
                                        listview.enableLoadDown();
                                    }
                                    for (ProductVO productVO : list)
                                    {
                                        // With both values equal, onNavRight puts the product in
                                        // neither request until its temporary category is changed.
                                        productVO.setTempCategory(productVO.getCategory());
                                    }
                                    adapter.addList(list);
                                }
                                else if(isNoCategoryDate)
                                {
                                    // The empty-result toast appears only in the uncategorized
                                    // phase; an empty category page just advances its counter.
                                    AustriaUtil.toast(CategoryProductActivity.this, "暂无数据");
                                }
                                if (isNoCategoryDate)
                                {
                                    noCategoryPageIndex++;
                                }
                                else
                                {
                                    categoryPageIndex++;
                                }
                                // 如不是全为无类别的数据，添加完所有之后，延迟加载无类别
                                if (!isNoCategoryDate && productListVo != null
                                        && productListVo.getCategoryTotal() == adapter.getCount())
                                {
                                    // Example: a category total of 25 with 20-row pages; the first
                                    // response adds 20 (count 20, no switch), load-down adds 5
                                    // (count 25 equals the total), so after 500 ms the flag flips
                                    // and page 0 with id 0 is requested. The check compares
                                    // against the whole adapter count.
                                    CategoryProductActivity.this.handler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            isNoCategoryDate = true;
                                            loadData();
                                        }
                                    }, 500);
                                }
                                break;
                            }
                            default:
                                // A non-200 code shows the server's moreInfo; the page counters
                                // are not advanced, so the next load asks for the same page.
                                AustriaUtil.toast(CategoryProductActivity.this, getString(
                                        R.string.common_load_failure, getString(R.string.common_error_info_tip,
                                        getProductsResp.getMoreInfo())));
                                break;
                        }
                    }
                    else
                    {
                        // Reached when Gson yields null for a non-empty body.
                        AustriaUtil.toast(CategoryProductActivity.this, getString(
                                R.string.common_load_failure, getString(R.string.common_error_info_tip,
                                getString(R.string.server_no_response))));
                    }
                }
                else
                {
                    AustriaUtil.toast(CategoryProductActivity.this, getString(
                            R.string.common_load_failure, getString(R.string.common_error_info_tip,
                            getString(R.string.server_no_response))));
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body,
                    Throwable e)
            {
                super.onFailure(status, headers, body, e);
                // An HTTP failure shows the status code and leaves the page counters unchanged.
                AustriaUtil.toast(CategoryProductActivity.this, getString(
                        R.string.common_load_failure,
                        getString(R.string.common_error_code_tip, status)));
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // Runs after success and after failure: it ends the load-down indicator, closes
                // the loading dialog and attaches the no-product view only once a response has
                // finished.
                listview.onLoadDownComplete();
                removeDialog(DIALOG_LOADING);
                listview.setEmptyView(findViewById(R.id.product_list_no_product));
            }
        };

        GetCategoryProductReq getCategoryProductsReq = new GetCategoryProductReq();
        // The category is non-null whenever the flag is false, because initPreData sets the flag
        // for a null category and nothing clears it later.
        if (isNoCategoryDate)
        {
            getCategoryProductsReq.setPage(noCategoryPageIndex);
            getCategoryProductsReq.setId(0);
        }
        else
        {
            getCategoryProductsReq.setPage(categoryPageIndex);
            getCategoryProductsReq.setId(category.getId());
        }
        getCategoryProductsReq.setSize(MAX_ROWS);

        mClient.getCategoryProductList(getCategoryProductsReq, austriaAsynchResponseHandler);
    }

    /**
     * Collects the pending changes from the loaded products and sends at most two requests, add
     * before remove; with nothing to change it closes without setting a result.
     */
    @Override
    public void onNavRight()
    {
        addReq = new CategoryProductAddReq();
        removeReq = new CategoryProductRemoveReq();

        List<ProductVO> list = adapter.getDatas();
        // With no loaded products there is nothing to compare, so the screen simply closes.
        if(list == null || list.size() == 0) {
            // 清空情况的处理
            finish();
            return;
        }

        for (ProductVO op : list)
        {
            // Example: a product loaded with a category whose temporary category is now null goes
            // to the remove list; one loaded without a category but now given one goes to the add
            // list.
            if(op.getCategory() != null && op.getTempCategory() == null)
                removeReq.addProductId(op.getId());
            if(op.getCategory() == null && op.getTempCategory() != null)
                addReq.addProductId(op.getId());
        }
        // Without a category, the category id on both requests is left unset.
        if(category != null)
        {
            addReq.setCategoryId(String.valueOf(category.getId()));
            removeReq.setCategoryId(String.valueOf(category.getId()));
        }

        // When adds exist the remove request is sent later from the add success handler, so a
        // remove-only change goes straight to removeToCatagory.
        if (addReq.getProductIds().size() > 0)
        {
            addToCatagory();
        }
        else if (removeReq.getProductIds().size() > 0)
        {
            removeToCatagory();
        }
        else
        {
            finish();
        }
    }

    /**
     * Sends addReq and handles the listener's staged codes: 0 (logged as start) shows the loading
     * dialog and any other code closes it; 1 checks the boolean result; 2 and 3 show an error and,
     * like unknown codes, are passed on to the activity's own onResponse.
     */
    private void addToCatagory()
    {
        addReq.prepare();
        HttpLoader.getDefault(this).addCategoryProduct(addReq, new IHttpRespListener()
        {

			@Override
			public void onResponse(int code, Object jsonObject, int reqCode, Object userData)
			{
				Log.v(TAG, "onResponse() code=" + code);
				if(code == 0) {
					showDialog(DIALOG_LOADING);
				} else {
					removeDialog(DIALOG_LOADING);
				}

				switch (code) {
					case 0:
					{
						Log.v(TAG, "onResponse()::code=start, ...");
						break;

					}
					case 1:
					{
						Log.v(TAG, "onResponse()::code=success, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) +
								",reqCode=" + reqCode + ", userData=" + userData);
						CategoryProductOperateResp resp = (CategoryProductOperateResp) jsonObject;
						// Only a data flag of true counts as success; false or null data shows
						// moreInfo, a null response shows a generic failure, and in both cases the
						// screen stays open.
						if (resp != null && resp.getData() != null && resp.getData())
						{
							// Example: a count of 5 with 3 ids added becomes 8 before the remove
							// step, which then subtracts its own id count from that new value.
							category.setProductCount(category.getProductCount() + addReq.getProductIds().size());
							if(removeReq.getProductIds().size() > 0)
							{
								removeToCatagory();
							}
							else
							{
								AustriaUtil.toast(CategoryProductActivity.this, R.string.common_success);
								Intent data = new Intent();
								// The updated category goes back to the caller with RESULT_OK.
								data.putExtra("category", category);
								setResult(RESULT_OK, data);
								finish();
							}
						}
						else if (resp != null) {
							AustriaUtil.toast(CategoryProductActivity.this, resp.getMoreInfo());
						}
						else {
							AustriaUtil.toast(CategoryProductActivity.this, R.string.common_failure);
						}
						break;
					}
					case 2:
					{
						Log.v(TAG, "onResponse()::code=done, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) +
								",reqCode=" + reqCode + ", userData=" + userData);
						CategoryProductOperateResp resp = (CategoryProductOperateResp) jsonObject;
						if(resp != null) {
							AustriaUtil.toast(CategoryProductActivity.this, resp.getError());
						} else {
							AustriaUtil.toast(CategoryProductActivity.this, R.string.common_failure);
						}
						CategoryProductActivity.this.onResponse(code, jsonObject, reqCode, userData);
						break;
					}
					case 3:
					{
						Log.v(TAG, "onResponse()::code=fail, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) +
								",reqCode=" + reqCode + ", userData=" + userData);
						AustriaUtil.toast(CategoryProductActivity.this, R.string.common_failure);
						CategoryProductActivity.this.onResponse(code, jsonObject, reqCode, userData);
						break;
					}
					default:
						CategoryProductActivity.this.onResponse(code, jsonObject, reqCode, userData);
						break;
				}
			}
        });
    }

    /**
     * Sends removeReq with the same staged handling as addToCatagory; it is the last step, so its
     * success branch finishes the screen with the lowered product count.
     */
    private void removeToCatagory()
    {
        removeReq.prepare();
        HttpLoader.getDefault(this).removeCategoryProduct(removeReq, new IHttpRespListener()
        {

            @Override
            public void onResponse(int code, Object jsonObject, int reqCode, Object userData)
            {
                Log.v(TAG, "onResponse() code=" + code);
                if(code == 0) {
                    showDialog(DIALOG_LOADING);
                } else {
                    removeDialog(DIALOG_LOADING);
                }

                switch (code) {
                    case 0:
                    {
                        Log.v(TAG, "onResponse()::code=start, ...");
                        break;

                    }
                    case 1:
                    {
                        Log.v(TAG, "onResponse()::code=success, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) +
                                ",reqCode=" + reqCode + ", userData=" + userData);
                        CategoryProductOperateResp resp = (CategoryProductOperateResp)jsonObject;
                        if (resp != null && resp.getData() != null && resp.getData())
                        {
                            AustriaUtil.toast(CategoryProductActivity.this, R.string.common_success);
                            // Example: a count of 8 with 2 ids removed becomes 6 in the returned
                            // category.
                            category.setProductCount(category.getProductCount() - removeReq.getProductIds().size());
                            Intent data = new Intent();
                            data.putExtra("category", category);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                        else if (resp != null)
                        {
                            // Unlike the add path, a false or null data flag shows the error field
                            // here rather than moreInfo.
                            AustriaUtil.toast(CategoryProductActivity.this, resp.getError());
                        }
                        else
                        {
                            AustriaUtil.toast(CategoryProductActivity.this, R.string.common_failure);
                        }
                        break;
                    }
                    case 2:
                    {
                        Log.v(TAG, "onResponse()::code=done, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) +
                            ",reqCode=" + reqCode + ", userData=" + userData);
                        CategoryProductOperateResp resp = (CategoryProductOperateResp)jsonObject;
                        if(resp != null) {
                            AustriaUtil.toast(CategoryProductActivity.this, resp.getError());
                        } else {
                            AustriaUtil.toast(CategoryProductActivity.this, R.string.common_failure);
                        }
                        CategoryProductActivity.this.onResponse(code, jsonObject, reqCode, userData);
                        break;
                    }
                    case 3:
                    {
                        Log.v(TAG, "onResponse()::code=fail, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) +
                            ",reqCode=" + reqCode + ", userData=" + userData);
                        AustriaUtil.toast(CategoryProductActivity.this, R.string.common_failure);
                        CategoryProductActivity.this.onResponse(code, jsonObject, reqCode, userData);
                        break;
                    }
                    default:
                        CategoryProductActivity.this.onResponse(code, jsonObject, reqCode, userData);
                        break;
                }
            }
        });
    }

}
