/*
 * Shows the signed-in user's phone and display name and lets them open password change or log out.
 * initData reads the cached user and login from BizCoreDataManager and sends the user to the login
 * screen if no user is cached; it writes to the two text views, so it relies on initView having
 * run first. Tapping exit opens a confirm dialog. Confirming swaps it for a loading dialog and
 * posts a logout request with the user id, session id and client from the cached login, closing
 * the screen on server code 0 or 2 and showing a failure toast otherwise.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.usr.BaseResp;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.LogUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class AccountActivity extends BaseActivity {

	private static final int DIALOG_ID_QUIT = 1001;
	private static final int DIALOG_LOADING = 1002;

	private UserInfoVO mUserInfo;
    private LoginVO mLogin;	
	private TextView mAccountTV;
	private TextView mIdTV;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	 @Override
		protected Dialog onCreateDialog(int id, Bundle args){
			Dialog dialog = null;
			switch(id){
			case DIALOG_ID_QUIT:
				
				// The first listener confirms logout and the second only dismisses. Using
				// removeDialog rather than dismiss drops the managed dialog, so the next
				// showDialog call makes onCreateDialog build a fresh one.
				dialog = new ConfirmDialog(this, new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						removeDialog(DIALOG_ID_QUIT);
						showDialog(DIALOG_LOADING);
						
						if(mUserInfo!=null){
							// Without a network the loading dialog is removed at once and a
							// network-unavailable toast is shown in place of a request.
							if (AustriaUtil.isNetworkAvailable(getBaseContext())) {
								if (mClient != null) {
									
									mClient.logoutJson(mUserInfo.getId(), mLogin.getSessionId(), mLogin.getClient(), 
											new AustriaAsynchResponseHandler(mClient) {

												@Override
												public void onFailure(int status,
														Header[] headers,
														byte[] body,
														Throwable e) {
													// A transport-level failure drops the loading dialog
													// and reports with a toast; the screen stays open.
													super.onFailure(status, headers,
															body, e);
													removeDialog(DIALOG_LOADING);
													// 请求未成功，处理异常
													LogUtil.e("------------------login response error");
													AustriaUtil.toast(
															getBaseContext(),
															R.string.login_failure);
													
												}
												@Override
												public void onSuccess(int status,
														Header[] headers, byte[] body) {
													super.onSuccess(status, headers, body);
													// The loading dialog is removed before parsing, so
													// it goes away whatever the body contains.
													removeDialog(DIALOG_LOADING);
													if(body!=null&&body.length>0){
														String json = new String(body);
														BaseResp mLogoutResp = mGson.fromJson(json, BaseResp.class);
														if (mLogoutResp != null) {
															// Server errorCode 0 means logged out. Code 2 means
															// the session had already expired, and after a
															// notice it is handled like 0. Code 1 shows a
															// failure toast and returns.
															switch (mLogoutResp
																	.getErrorCode()) {
															case 0:
																// 退出成功
																getAppApplication().clearCookie(AccountActivity.this);
																finish();
																return;
															case 1:
																// 请求未成功，处理异常
																AustriaUtil
																		.toast(
																				getBaseContext(),
																				R.string.login_out_failure);
																return;
															case 2:
																// 没有登录
																AustriaUtil
																		.toast(
																				getBaseContext(),
																				"登陆用户已过期，请重新登陆");
																getAppApplication().clearCookie(AccountActivity.this);
																finish();
																return;
															}
														}
													}
													// Reached for an empty body, a null parse result or
													// an errorCode other than 0, 1 or 2.
													AustriaUtil
															.toast(
																	getBaseContext(),
																	R.string.login_out_failure);
												}
											});
								}
							} else {
								removeDialog(DIALOG_LOADING);
								AustriaUtil.toast(getBaseContext(),
										R.string.common_network_unavaiable);
							}
						}
					}}, new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						removeDialog(DIALOG_ID_QUIT);
					}}, getString(R.string.setting_confirm_quit));
				break;
			case DIALOG_LOADING:
				dialog = new TipDialog(this,"正在退出，请等待！");
				break;
	        default:
	            dialog = super.onCreateDialog(id, args);
	            break;
	        }
			return dialog;
		}

	@Override
	protected void initData(){
		// The login is only read when a user exists, so mLogin is null whenever mUserInfo is.
		if(BizCoreDataManager.getInstance(this).getUserInfo()!=null){
			mUserInfo = BizCoreDataManager.getInstance(this).getUserInfo();
		    mLogin = BizCoreDataManager.getInstance(this).getLogin();
		}else{
			mUserInfo = null;
			mLogin = null;
		}
		// With no cached user the login screen opens and this one finishes, leaving the text views
		// untouched.
		if(mUserInfo==null){
			IntentManager.goLoginActivity(this, null, null);
			finish();
		}else{
			String val = mUserInfo.getPhoneForShow();
			// Blank values are shown as empty text rather than keeping whatever the layout held.
			if(StringUtils.isNotBlank(val)){
				mAccountTV.setText(val);	
			}else{
				mAccountTV.setText("");
			}
			val = mUserInfo.getNameForShow();
			if(StringUtils.isNotBlank(val)){
				mIdTV.setText(mUserInfo.getNameForShow());
			}else{
				mIdTV.setText("");
			}
		}
	}
	
	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, R.string.setting_account_tip);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_account);
	}

	@Override
	protected void initView() {
		mAccountTV = (TextView) findViewById(R.id.account_tv);
		mIdTV = (TextView) findViewById(R.id.account_name_tv);
		// Both rows are routed through this activity's onClick.
		findViewById(R.id.account_modify_pwd).setOnClickListener(this);
		findViewById(R.id.account_exit).setOnClickListener(this);
	}

	private void onExit(){
		showDialog(DIALOG_ID_QUIT);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.account_modify_pwd:
			onModifyPwd();
			break;
		case R.id.account_exit:
			onExit();
			break;
		default:
			break;
		}
		// The base handler still runs for every click, including the two ids handled above.
		super.onClick(v);
	}
	private void onModifyPwd(){
		IntentManager.goModifyPwdActivity(this);
	}

}
