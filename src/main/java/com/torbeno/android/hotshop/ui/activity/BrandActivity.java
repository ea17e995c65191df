/*
 * Lists brands for the signed-in promoter and offers a share-history icon in the top bar.
 * initPreData loads the cached login and closes the screen when there is none. If the product
 * guide hasn't been marked for this login id, it opens the guide and closes this screen. initData
 * requests the brand list when a login exists, shows a loading dialog until the request ends, and
 * adds a fixed placeholder entry after the returned brands. An expired-session response clears
 * cookies and closes the screen.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.shop.GetBrandResp;
import com.torbeno.android.hotshop.domain.vo.BrandLstVO;
import com.torbeno.android.hotshop.domain.vo.BrandVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.ui.adapter.BrandAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class BrandActivity extends BaseActivity implements BaseActivity.OnNavRightIvListener{

	private BrandAdapter mAdapter;
	private UserInfoVO mUserInfo;
	private LoginVO mLogin;
	private static final int DIALOG_LOADING = 1001;
	private SettingsPreferences mPreferences;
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
		if(BizCoreDataManager.getInstance(this).getUserInfo()!=null){
			mUserInfo = BizCoreDataManager.getInstance(this).getUserInfo();
		    mLogin = BizCoreDataManager.getInstance(this).getLogin();
		}
		
		mPreferences = new SettingsPreferences(this);
		// finish() doesn't stop the remaining setup hooks, which is why initData checks mLogin
		// again.
		if(mLogin == null){
			finish();
			return;
		}
		// The guide flag is keyed by the login id, so each account is sent to the guide until its
		// own flag is true.
		if(!mPreferences.getProductMaskState(mLogin.getId())){
			IntentManager.goProductGuideActivity(this);
			finish();
		}
	}
	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, "商品抢购");
		// The right-hand icon calls back onNavRightIv on this activity.
		enableRightIvNav(true, R.drawable.product_share_his_btn);
		setOnNavRightIvListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_brand_list);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initView() {
		ListView list = (ListView)findViewById(R.id.brand_list);
		mAdapter = new BrandAdapter(this);
		list.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		if(mLogin != null){
			loadBrandList();
		}
	}
	
	private void loadBrandList(){
		// The dialog is removed in onFinish, so it closes after both success and failure.
		showDialog(DIALOG_LOADING);
		mClient.getBrandListJson(mLogin.getPromoters().getId(), mLogin.getSessionId(), mLogin.getClient(), 
				new AustriaAsynchResponseHandler(mClient){

					@Override
					public void onSuccess(int status, Header[] headers, byte[] body) {
						super.onSuccess(status, headers, body);
						if(body!=null&&body.length>0){
							String json = new String(body);
							GetBrandResp mBrandListResp = mGson.fromJson(json, GetBrandResp.class);
							if (mBrandListResp != null) {
								switch (mBrandListResp.getErrorCode()) {
								case 0:
									BrandLstVO brandVO = mBrandListResp.getData();
									
									// placeholder entry shown at the end of the list
									BrandVO jinqingqidai = new BrandVO();
									jinqingqidai.setBrandLogo("");
									jinqingqidai.setBrandName("尽请期待");
									// The entry is appended to the returned list itself, so three
									// brands from the server show as four rows.
									brandVO.getList().add(jinqingqidai);
									
									// Clearing first makes a reload replace the list instead of
									// growing it.
									mAdapter.clear();
									mAdapter.update(brandVO.getList());
									break;
								// Code 1 shows the server's moreInfo text. Code 2 means the
								// session expired, so cookies are cleared and the screen closes.
								// Unknown codes and transport failures change nothing on screen.
								case 1:
									// 请求未成功，处理异常
									AustriaUtil
											.toast(
													getBaseContext(),
													mBrandListResp.getMoreInfo());
									break;
								case 2:
									// 没有登录
									AustriaUtil
											.toast(
													getBaseContext(),
													"登陆用户已过期，请重新登陆");
									getAppApplication().clearCookie(BrandActivity.this);
									finish();
									break;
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

	@Override
	public void onNavRightIv() {
		// Opens the share history screen from the top-bar icon.
		IntentManager.goProductShareActivity(this);
	}
}
