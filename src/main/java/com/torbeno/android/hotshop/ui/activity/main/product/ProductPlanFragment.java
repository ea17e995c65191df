/*
 * Lists a shop's planned products. Header rows are local products whose upload is running or
 * failed, queried through ProductBiz; content rows are plan items fetched from the server by
 * getProductPlanList. The fragment listens to ProductTask between onCreateView and onDestroy.
 * Progress callbacks update header rows, and at 100 it waits until no load is running, then drops
 * the header and reloads the list. The static forcedBackgroundRefresh flag lets other code request
 * a header refresh on the next onResume, and retryUpload re-queues a ProductTask after a delay.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.biz.ProductBiz;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.domain.product.GetProductPlanListReq;
import com.torbeno.android.hotshop.domain.product.GetProductPlanListResp;
import com.torbeno.android.hotshop.domain.vo.ProductPlanVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.network.FragmentAsynchResponseHandler;
import com.torbeno.android.hotshop.task.impl.ProductTask;
import com.torbeno.android.hotshop.task.service.TaskBind;
import com.torbeno.android.hotshop.task.service.TaskManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.product.PlanProductItemAdapter;
import com.torbeno.android.hotshop.ui.adapter.product.ProductPlanAdapter;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.List;

import org.apache.http.Header;

/**
 * 计划商品
 */
public class ProductPlanFragment extends AbstractProductListFragment implements ProductTask.ProductReleaseResultListener, PlanProductItemAdapter.ProductVOChangeListener {
	
	private View view;
	private boolean isInit = false;
	
	private ProductPlanAdapter mAdapter;
	private ListView mListView;
	private ProductVO currentProductVO;
	/**
	 * Static, so it can be set without an instance; findBgProductVOList clears it.
	 */
	public static boolean forcedBackgroundRefresh = false;
	
	ProductBiz mProductBiz;//商品业务类
	/**
	 * Created with the fragment; upload callbacks and delayed retries are all posted to it.
	 */
	Handler handler = new Handler();
	
	@Override
	public void onDestroy() {
		ProductTask.removeListener(this);
		super.onDestroy();
	}
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(!isInit){
			view = inflater.inflate(R.layout.fragment_product_plan, null);
			initViews();
		}else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// Paired with removeListener in onDestroy so upload progress reaches this fragment while
		// it exists.
		ProductTask.addListener(this);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(forcedBackgroundRefresh){
			findBgProductVOList();
		}
	}
	
	/**
	 * 查询正在上传被失败的商品
	 */
	private void findBgProductVOList(){
		// Cleared up front, so one request leads to one query.
		forcedBackgroundRefresh = false;
		//正在上传的与失败的
		synchronized (mAdapter) {
			// When logged out the header rows are left unchanged.
			if(AppApplication.getInstance().getIsLogin()){
				List<ProductVO> bgProductVOList = null;
				String productStatus = ProductStatus.FORSALE.toString();
				bgProductVOList = mProductBiz.query4RunningOrFailure(BizCoreDataManager.getInstance(mApplication).getUserInfo().getId(), productStatus);
				mAdapter.updateHeaderItems(bgProductVOList);
			}
		}
	}

	/**
	 * 加载视图
	 */
	@Override
	protected void initViews() {
		mListView = (ListView) view.findViewById(R.id.product_list);
		
		initListeners();
	}

	/**
	 * 初始化监听
	 */
	@Override
	protected void initListeners() {
		super.initListeners();
		mListView.setOnScrollListener(this);
		view.findViewById(R.id.product_list_no_product).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the empty view retries the load.
				loadData();
			}
		});
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(!isInit){
			if (getAppApplication() != null) {
				// mShopVO stays unset when the application is unavailable, and loadData then does
				// nothing.
				mShopVO = BizCoreDataManager.getInstance(mApplication).getShop();
			}
			mProductBiz = new ProductBiz(getActivity());
			mAdapter = new ProductPlanAdapter((BaseActivity)getActivity(), this, this);
			mListView.setAdapter(mAdapter);
			// Runs only on first creation; later view re-creations keep the adapter's rows.
			initData();
		}
		isInit = true;
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		findBgProductVOList();
		loadData();
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData() {
		// isLoadDataing allows one request at a time and is cleared in onFinish; a missing client,
		// shop id or connection skips the load entirely.
		if (getActivity() != null && !isLoadDataing && mClient != null && mShopVO != null && !StringUtils.isBlank(mShopVO.getId()) && isConnected) {
			isLoadDataing = true;
			GetProductPlanListReq req = new GetProductPlanListReq();
			req.setShopId(mShopVO.getId());
			getActivity().showDialog(BaseActivity.DIALOG_ID_LOADING);
			mClient.getProductPlanList(req, new FragmentAsynchResponseHandler(mClient, this) {
				
				@Override
				public void onSuccess(int status, Header[] headers, byte[] body) {
					super.onSuccess(status, headers, body);
					if (body != null && body.length > 0) {
						String json = new String(body);
						Log.d(TAG, ">>>>>> getProductPlan.json=" + json);
						GetProductPlanListResp resp = mGson.fromJson(json, GetProductPlanListResp.class);
						if (resp != null) {
							switch (resp.getErrorCode()) {
							case 200:
								@SuppressWarnings("unchecked")
								List<ProductPlanVO> list = (List<ProductPlanVO>) resp.getData();
								if (list != null && list.size() > 0) {
									mAdapter.addContentItems(list);
									// Scrolls to just before the appended page, e.g. a count of 30
									// after adding 10 selects position 19, the last row of the
									// previous page.
									mListView.setSelection(mAdapter.getCount() - list.size() - 1);
									// The page index only advances when the server returned a
									// non-empty page.
									mCurrentPageIndex++;
								}
								break;
	
							default:
								toast(R.string.common_load_failure, resp.getMoreInfo());
								break;
							}
						} else {
							if (getActivity() != null) {
								toast(R.string.common_load_failure, getString(R.string.server_no_response));
							}
						}
					} else {
						if (getActivity() != null) {
							toast(R.string.common_load_failure, getString(R.string.server_no_response));
						}
					}
				}
				
				@Override
				public void onFailure(int status, Header[] headers, byte[] responseString, Throwable error) {
					super.onFailure(status, headers, responseString, error);
					toast(R.string.common_load_failure, status);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					removeDialog(BaseActivity.DIALOG_ID_LOADING);
					isLoadDataing = false;
					// The empty view is attached only after a load finishes, so it is not shown
					// while the first request is pending.
					mListView.setEmptyView(view.findViewById(R.id.product_list_no_product));
				}
			});
		}

	}

	/**
	 * 刷新列表
	 */
	@Override
	public void resetAdapter() {
		// Clears only the content rows and the page index; header rows stay.
		mCurrentPageIndex = 0;
		if (mAdapter != null) {
			mAdapter.clearContentAll();
		}
	}
	
	
	/**
	 * 重试上传
	 * @param product
	 * @return
	 */
	public boolean retryUpload(ProductVO product){
		// Task status is set to 300 before saving and changed to 400 if save returns false; the
		// caller receives the save result.
		product.setTaskStatus(300);
		if(mProductBiz.save(product)){
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					AppApplication application = AppApplication.getInstance();
					TaskBind taskBind = TaskManager.getInstance(application).getTaskBind();
					taskBind.add(new ProductTask(application, application.getClient()));
				}
			};
			// The new task is added to the TaskBind one second later through the handler.
			handler.postDelayed(runnable, 1000);
			return true;
		}else {
			product.setTaskStatus(400);
			return false;
		}
	}

	@Override
	public void onResult(final ProductVO productVO, final int process) {
		// Posted to the handler so adapter changes run on the thread that created the fragment.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// At 100, the check re-posts itself every 500 ms while a load is in flight, then
				// removes the header, clears the content and reloads; other values only refresh
				// that header row.
				if(100 == process){
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							if(isLoadDataing){
								handler.postDelayed(this, 500);
							}else {
								mAdapter.removeHeader(productVO);
								resetAdapter();
								loadData();
							}
						}
					};
					handler.post(runnable);
				}else {
					mAdapter.updateHeader(productVO);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 256 with RESULT_OK is handled, and only when the returned product has
		// the same id as currentProductVO.
		if(requestCode == 256 && resultCode == Activity.RESULT_OK){
			ProductVO resultProductVO = (ProductVO) data.getSerializableExtra("PRODUCT");
			if(currentProductVO != null && resultProductVO != null  && currentProductVO.getId().equals(resultProductVO.getId())){
				// An ONSALE result removes the row; a task status of 300 or 100 removes it and
				// refreshes the header rows.
				if(resultProductVO.getStatus().equals(ProductStatus.ONSALE.toString())){
					mAdapter.removeContent(currentProductVO);
				}else if(resultProductVO.getTaskStatus() == 300 || resultProductVO.getTaskStatus() == 100){
					mAdapter.removeContent(currentProductVO);
					findBgProductVOList();
				}
			}
		}
	}
	@Override
	public void onProductVoChanged(ProductVO productVO) {
		
	}

}
