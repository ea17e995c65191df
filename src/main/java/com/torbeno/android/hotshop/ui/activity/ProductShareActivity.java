/*
 * Loads and shows the user's share records and starts sharing one of them. initData requests page
 * 1 of up to 20 records, tagging the request with currentId. The loader then reports stages to
 * onResponse: 0 start, 1 success, 2 done with an error, 3 fail. That method switches between the
 * list and a no-content tip and handles an expired session. share opens the confirm screen with
 * request code 100. When it returns RESULT_OK, onActivityResult builds the share content from its
 * extras and opens ProductShareDialog.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.usr.GetProductShareListReq;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.ProductShareLstVO;
import com.torbeno.android.hotshop.domain.vo.ProductShareVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.adapter.ProductShareAdapter;
import com.torbeno.android.hotshop.ui.dialog.ProductShareDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;
import java.util.List;

public class ProductShareActivity extends BaseActivity {
	/**
	 * Value 0, used both as the request code passed to the loader and as the initial currentId
	 * tag.
	 */
	public static final int FRAGMENT_SCAN1 = 0X000;
	
	private LoginVO mLogin;
	
	private ListView mListView;
	private ProductShareAdapter mAdapter;
	private TextView noDataTip;

	/**
	 * Tag compared in showErrorView. Only its initializer sets it in this class, so responses to
	 * this screen's own request always match.
	 */
	private int currentId = FRAGMENT_SCAN1;
	
	/**
	 * Share dialog created in initView and filled with content in onActivityResult.
	 */
	protected ProductShareDialog shareDialog;
	protected DecimalFormat df = new DecimalFormat("#0.00");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Prices are turned into strings by joining with "". Request code 100 is the one
	 * onActivityResult handles.
	 */
	public void share(ProductShareVO productShareVO){
		IntentManager.goProductShareCfmActivity(this, productShareVO.getShareGoodsId(), productShareVO.getGoodsName(),
				productShareVO.getShareArticleId(),
				productShareVO.getSharePrice() + "",
				productShareVO.getShareMinPrice() + "",
				productShareVO.getShareEndTime(),
				productShareVO.getShareLimitNum(),
				productShareVO.getGoodsThumb(),
				productShareVO.getShareUrl(),
				productShareVO.getShop(),
				100);
	}

	@Override
	protected void initPreData() {
		if (BizCoreDataManager.getInstance(this).getUserInfo() != null) {
			// mLogin is read only when user info is stored; loadProductShareList dereferences it
			// without a check.
			mLogin = BizCoreDataManager.getInstance(this).getLogin();
		}
	}

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);

		enableNormalTitle(true, "分享记录");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_share_manager);
	}

	@Override
	protected void initListener() {

	}


	@Override
	public void onResponse(int code, Object jsonObject, int reqCode,
			Object userData) {
		// userData is cast to Integer in every branch, so each request must pass an Integer tag.
		// loadProductShareList passes currentId.
		Log.i(TAG, "onResponse, code=" + code + ",curentId=" + ((Integer) userData).intValue());
		// Codes 1, 2 and 3 remove the loading dialog that code 0 showed. Codes 3 and 4 also pass
		// the event to the base class before showing the no-content tip.
		switch (code) {
		case 1:
			removeDialog(DIALOG_ID_LOADING);
			Log.v(TAG, "onResponse()::code=success, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData=" + userData);
			// Treats the payload as a BaseHttpResponse of ProductShareLstVO. A null or empty list
			// shows the no-content tip instead of the list.
			ProductShareLstVO vo = ((BaseHttpResponse<ProductShareLstVO>)jsonObject).getData();
			List<ProductShareVO> scanResultrs = vo.getList();
			if(scanResultrs == null || scanResultrs.size() == 0){
				showErrorView(((Integer) userData).intValue());
			}else{
				showListView(scanResultrs, ((Integer) userData).intValue());
			}
			break;
		case 0:
			Log.v(TAG, "onResponse()::code=start, ...");
			showDialog(DIALOG_ID_LOADING);
			break;
		case 2:
			Log.v(TAG, "onResponse()::code=done, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData=" + userData);
			BaseHttpResponse<ProductShareLstVO> resp = (BaseHttpResponse<ProductShareLstVO>) jsonObject;
			removeDialog(DIALOG_ID_LOADING);
			
			// Error code 2 means the session expired: the user is told, the cookie is cleared and
			// the screen finishes. The no-content tip is still set afterwards.
			if (resp != null && resp.getErrorCode() == 2) {				
				AustriaUtil.toast(getBaseContext(), "登陆用户已过期，请重新登陆");
				getAppApplication().clearCookie(this);				
				// 会话已过期，需要重新登陆
				finish();				
			}
			showErrorView(((Integer) userData).intValue());
			break;
		case 3:
			Log.v(TAG, "onResponse()::code=fail, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString()) + ",reqCode=" + reqCode + ", userData=" + userData);
			removeDialog(DIALOG_ID_LOADING);
			super.onResponse(code, jsonObject, reqCode, userData);
			showErrorView(((Integer) userData).intValue());
			break;
		case 4:
			super.onResponse(code, jsonObject, reqCode, userData);
			showErrorView(((Integer) userData).intValue());
			break;
		default:
			// Codes other than 0 to 4 are left entirely to the base class.
			super.onResponse(code, jsonObject, reqCode, userData);
			break;
		}
	}

	@Override
	protected void initData() {
		// The list is fetched once here; this class never refreshes it later.
		loadProductShareList();
	}

	@Override
	protected void initView() {
		// The dialog is created here so it exists before any share result comes back.
		shareDialog = new ProductShareDialog(this);
		
		noDataTip = (TextView) findViewById(R.id.no_content);
		
		mListView = (ListView) findViewById(R.id.product_share_list);
		mAdapter = new ProductShareAdapter(this);
		mListView.setAdapter(mAdapter);
	}
	
	public int getCurrentId(){
		return currentId;
	}
	private void loadProductShareList() {
		GetProductShareListReq req = new GetProductShareListReq();
		// The uid is the promoter's id, not the login id. Session and client come from the same
		// login record.
		req.setUid(mLogin.getPromoters().getId());
		req.setSessionId(mLogin.getSessionId());
		req.setClient(mLogin.getClient());
		// The adapter receives the same request object before its page and size are set.
		mAdapter.setReq(req);
		req.setPage(1);
		req.setSize(20);
		// Passes currentId boxed as an Integer because onResponse casts userData to Integer in
		// every branch.
		httpLoader.getProductShareList(req, FRAGMENT_SCAN1, ProductShareActivity.this, new Integer(currentId));
	}


	public void showErrorView(int currentId){
		// Acts only when the response tag equals currentId, so a response tagged for another view
		// is ignored.
		if(this.currentId == currentId){
			mListView.setVisibility(View.GONE);
			noDataTip.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Unlike showErrorView, it does not compare currentId and always replaces the adapter's
	 * contents.
	 */
	public void showListView(List<ProductShareVO> list, int currentId){
		Log.i(TAG, "showListView, curentId=" + currentId);

		mListView.setVisibility(View.VISIBLE);
		noDataTip.setVisibility(View.GONE);
		mAdapter.updateList(list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Extras are read only when the confirm screen returns RESULT_OK. The description is fixed
		// text, and the other four fields come from the returned intent.
		case 100:
			if(resultCode ==RESULT_OK){
				String productId = data.getStringExtra("productId");
				String title = data.getStringExtra("title");
				String shareUrl = data.getStringExtra("shareUrl");
				String imageUrl = data.getStringExtra("imageUrl");
				String description = "我在大有网发现了一个不错的商品，赶快来看看吧。";
				ProductShareDialog.PoductShareContent shareContent = new ProductShareDialog.PoductShareContent();
				shareContent.productId = productId;
				shareContent.title = title;
				shareContent.shareUrl = shareUrl;
				shareContent.imageUrl = imageUrl;
				shareContent.description = description;
				
				shareDialog.setShareContent(shareContent);
				shareDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
