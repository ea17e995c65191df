/*
 * Lists articles for the product and shop passed in the starting intent. initPreData reads those
 * extras and the cached login. initData then requests the article list with the promoter id,
 * session id and client from that login, showing a loading dialog while the request runs. A
 * response with errorCode 0 replaces the adapter's contents; other codes and transport failures
 * leave the list as it was and show no message.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.shop.GetArticleResp;
import com.torbeno.android.hotshop.domain.vo.ArticleLstVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.adapter.ArticleAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class ArticleActivity extends BaseActivity {

	private ArticleAdapter mAdapter;
	private UserInfoVO mUserInfo;
	private LoginVO mLogin;
	private String productId;
	private String shop;
	
	private static final int DIALOG_LOADING = 1001;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	 @Override
		protected Dialog onCreateDialog(int id, Bundle args){
			Dialog dialog = null;
			switch(id){
	        case DIALOG_LOADING:
	            dialog = new TipDialog(this,getString(R.string.common_dialog_loading));
	            break;
	        default:
	            dialog = super.onCreateDialog(id, args);
	            break;
	        }
			return dialog;
		}
	@Override
	protected void initPreData(){
		productId = getIntent().getStringExtra("productId");
		shop = getIntent().getStringExtra("shop");
		
		// mLogin stays null when no user is cached, and loadProductList then skips the request.
		if(BizCoreDataManager.getInstance(this).getUserInfo()!=null){
			mUserInfo = BizCoreDataManager.getInstance(this).getUserInfo();
		    mLogin = BizCoreDataManager.getInstance(this).getLogin();
		}
	}
	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, "文章选择");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_article_list);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initView() {
		ListView list = (ListView)findViewById(R.id.article_list);
		mAdapter = new ArticleAdapter(this);
		list.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		loadProductList();
	}
	
	private void loadProductList(){
		// Without a login nothing is requested and the list stays empty.
		if(mLogin == null){
			return;
		}
		// Shown before the call and removed only in onFinish, which runs after both success and
		// failure.
		showDialog(DIALOG_LOADING);
		mClient.getArticleListJson(mLogin.getPromoters().getId(), mLogin.getSessionId(), mLogin.getClient(), productId,
				shop, new AustriaAsynchResponseHandler(mClient){

					@Override
					public void onSuccess(int status, Header[] headers, byte[] body) {
						super.onSuccess(status, headers, body);
						if(body!=null&&body.length>0){
							String json = new String(body);
							GetArticleResp mProdListResp = mGson.fromJson(json, GetArticleResp.class);
							if (mProdListResp != null) {
								switch (mProdListResp.getErrorCode()) {
								case 0:
									ArticleLstVO productVO = mProdListResp.getData();
									
									// A null data block leaves the current list in place.
									// Otherwise the list is cleared before the new items are
									// added, so entries don't repeat across reloads.
									if(productVO!=null){
										mAdapter.clearAll();
										mAdapter.updateList(productVO.getList());
									}
									return;
								// Codes 1 and 2 end without any message.
								case 1:
									return;
								case 2:
									// 没有登录
									return;
								default:
									break;
								}
							}
						}
					}

					@Override
					public void onFailure(int status, Header[] headers,
							byte[] body, Throwable e) {
						super.onFailure(status, headers, body, e);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						removeDialog(DIALOG_LOADING);
					}

		});

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
