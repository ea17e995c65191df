/*
 * Shows a paged list of reward policies fetched from the server for the logged-in user, with
 * pull-to-refresh and pull-to-load-more. initPreData reads the login and initData then requests
 * the first page. A refresh resets the page counter and the paging flag, while load-more reuses
 * the current counter. Each successful response is appended to the adapter, which is cleared first
 * for page 1. The page index advances only when a full page came back; a short page stops further
 * paging until the next refresh.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.usr.PolicyReq;
import com.torbeno.android.hotshop.domain.usr.PolicyResp;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.PolicyLstVO;
import com.torbeno.android.hotshop.domain.vo.PolicyVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.adapter.PolicyAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.LogUtil;
import com.garvetor.saleschampion.R;

import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.Header;

public class PolicyActivity extends BaseActivity implements XListView.IXListViewListener{
	
	/**
	 * Id passed to showDialog and removeDialog for the loading tip that onCreateDialog builds.
	 */
	private static final int 		DIALOG_LOADING 			= 1001;
	
	/**
	 * 1-based page sent with the next request; it is advanced after each full page and reset to 1
	 * by onRefresh.
	 */
	private  int 	mCurrentPageIndex 		= 1;
	/**
	 * A response with fewer items than this marks the last page. For example, 20 items means page
	 * 2 follows, while 7 items ends paging.
	 */
	private final int 	mCurrentPageSize 		= 20;
	/**
	 * Set false once a short page arrives. While it is false, reqPolicy skips the request and
	 * takes its else branch, until onRefresh sets it again.
	 */
	private boolean isAllow2Paged = true;
	
	private XListView 		mList;
	private PolicyAdapter 	mAdapter;		
	private LoginVO     	mLogin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
        switch (id) {
        // Only DIALOG_LOADING is built here; every other id falls through to the base class.
        case DIALOG_LOADING:
            dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
            break;
        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }		
		return dialog;
	}

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true,"奖励政策");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_policy);
	}

	@Override
	protected void initView() {
		mList = (XListView)findViewById(R.id.policy_id_list);		
		mList.setPullLoadEnable(true);
		mList.setPullRefreshEnable(true);
		mList.setXListViewListener(this);
		
		mAdapter = new PolicyAdapter(this);
		mList.setAdapter(mAdapter);		
		
	}

	@Override
	protected void initPreData() {
		// mLogin stays null when no user info is stored, so every later request only stops the
		// list spinners and returns.
		if(BizCoreDataManager.getInstance(this).getUserInfo() != null){
			mLogin = BizCoreDataManager.getInstance(this).getLogin( );
		}
	}

	@Override
	protected void initData() {	
		reqByRefresh();
	}
	/**
	 * Builds a request for mCurrentPageIndex from the login's promoter id, session and client.
	 * Both refresh and load-more use it, so the page that is fetched depends on what the caller
	 * left in the counter.
	 */
	public void reqByRefresh(){
		if(mLogin == null){
			mList.stopRefresh();
			mList.stopLoadMore();
			return;
		}
		PolicyReq req = new PolicyReq();
		req.setUid(mLogin.getPromoters().getId());
		req.setSessionId(mLogin.getSessionId());
		req.setClient(mLogin.getClient());
		req.setPage(mCurrentPageIndex);
		req.setSize(mCurrentPageSize);
		reqPolicy(req);
		
	}
	/**
	 * Sends the request only when the network is up and paging is still allowed. onFinish then
	 * hides the loading dialog and stops both list spinners.
	 */
	private void reqPolicy(PolicyReq req){
		if(AustriaUtil.isNetworkAvailable(this) && isAllow2Paged){
			if(mClient != null){
				showDialog(DIALOG_LOADING);
				mClient.getPolicyList(req, new AustriaAsynchResponseHandler(mClient){
					@Override
					public void onFinish() {
						super.onFinish();	
						removeDialog(DIALOG_LOADING);
						mList.stopRefresh();
						mList.stopLoadMore();
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody, error);	
						LogUtil.e("------------------policy response error");
						AustriaUtil.toast(getBaseContext(), "获取奖励政策失败");
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						if(responseBody != null && responseBody.length > 0){
							String data = new String(responseBody);
							PolicyResp obj = mGson.fromJson(data, PolicyResp.class);
							if(obj != null){
								switch(obj.getErrorCode()){
									case 0:{
										// The data field is cast to PolicyLstVO. For page 1 the
										// adapter is cleared first, so a refresh replaces the list
										// rather than appending to it.
										List<PolicyVO> res = ((PolicyLstVO)obj.getData()).getList();
										if(mCurrentPageIndex == 1){
											mAdapter.clearAll();
										}
										// A full page, such as 20 of 20, moves on to the next
										// page; anything fewer ends paging.
										if(res.size() >= mCurrentPageSize){
											mCurrentPageIndex++;
										}else{
											isAllow2Paged  = false;
										}
										mAdapter.update(res);
									}
									break;
									// Error code 1 shows the server's moreInfo text; codes other
									// than 0, 1 and 2 are ignored.
									case 1:{
										AustriaUtil.toast(getBaseContext(), obj.getMoreInfo());
									}
									break;
									case 2:{
										// session expired: clear the cookie and close the page
										AustriaUtil.toast(getBaseContext(), "登陆用户已过期，请重新登陆");
										getAppApplication().clearCookie(PolicyActivity.this);
										finish();
									}
									break;
								}
							}						
						}
					}					
				});
			}
		}else{
			mList.stopRefresh();
			mList.stopLoadMore();
			AustriaUtil.toast(this, R.string.common_network_unavaiable);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onRefresh() {	
		// Going back to page 1 and re-enabling paging lets a list whose paging had stopped load
		// again.
		this.mCurrentPageIndex = 1;
		this.isAllow2Paged = true;
		reqByRefresh();		
		mList.setRefreshTime("刚刚");
		mList.stopRefresh();
	}
	@Override
	public void onLoadMore() {
		// After the last page, load-more only stops the footer spinner and sends nothing.
		if(isAllow2Paged){
			reqByRefresh();
		}else{
			mList.stopLoadMore();
		}

	}	
	
}
