/*
 * Lets a logged-in user change their password using two masked fields, each with a show/hide
 * toggle, and a submit button. modifyPwd runs checkLoginAndConnect and then checkInput. It builds
 * a ChangePwdReq from the two fields plus the user id and session taken from BizCoreDataManager,
 * clears the fields, shows a submitting dialog and posts the request through mClient. Both
 * response handlers do their work inside submit, where the dialog is removed first. The server's
 * error code then picks the outcome: success or an expired session closes the screen, while any
 * other code shows a message and keeps it open.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.usr.BaseResp;
import com.torbeno.android.hotshop.domain.usr.ChangePwdReq;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.parser.IResponseParser;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

public class ModifyPwdActivity extends BaseActivity {
	/**
	 * Id of the submitting dialog, shown while the change request is in flight.
	 */
	private static final int MODIFY_PWD_DIALOG = 1001;
	
	/**
	 * Both stay null when no user info is stored; modifyPwd reads them only after
	 * checkLoginAndConnect has passed.
	 */
	private UserInfoVO	mUserInfo;
	private LoginVO		mLogin;
	
	private EditText mOldPwdET;
	
	private EditText mNewPwdEt;
	private ImageView mShowOldPwd;
	private ImageView mShowNewPwd;
	
	/**
	 * false means the field's text is masked, matching the PasswordTransformationMethod that
	 * initView sets on both fields.
	 */
	private boolean isChangedOld = false;
	private boolean isChangedNew = false;
	

	@Override
    protected void initTop() {
        enableTop(true);
        enableBack(true);
        enableNormalTitle(true, R.string.modify_pwd_title_tip);
        // The keyboard is hidden for both fields before finishing, so it does not stay open when
        // this screen closes.
        setOnBackListener(new OnBackListener() {
            @Override
            public void onBack() {
	            	AustriaUtil.hideSoftKeyPad(ModifyPwdActivity.this,mOldPwdET);
	            	AustriaUtil.hideSoftKeyPad(ModifyPwdActivity.this,mNewPwdEt);
	            	ModifyPwdActivity.this.finish();
            }
        });
    }
	@Override
	 public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	/**
	 * Builds a TipDialog with the submitting text for MODIFY_PWD_DIALOG; other ids go to the base
	 * implementation.
	 */
	@Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog ret = null;
        switch (id) {
            case MODIFY_PWD_DIALOG:
                ret = new TipDialog(this, getString(R.string.common_dialog_submitting));
                break;
        }
        return ret != null ? ret : super.onCreateDialog(id, args);
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_modify_pwd);
    }
     
    @Override
    protected void initView() {
    	mOldPwdET = (EditText) findViewById(R.id.modify_oldpwd_et);
    	mNewPwdEt = (EditText) findViewById(R.id.modify_pwd_newpwd_et);
    	mShowOldPwd = (ImageView) findViewById(R.id.show_oldpwd);
    	mShowNewPwd = (ImageView) findViewById(R.id.show_newpwd);
    	
    	// Both fields start masked, which is the state the false toggle flags describe.
    	mOldPwdET.setTransformationMethod(PasswordTransformationMethod.getInstance());
    	mNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    	
    	
    	findViewById(R.id.show_oldpwd).setOnClickListener(new View.OnClickListener(){

    		@Override
    		public void onClick(View v){
    			// The listener is registered on the show_oldpwd view, which is mShowOldPwd itself.
    			// On the first click isChangedOld is false, so the pass_show icon and plain text
    			// appear and the flag becomes true; a second click restores the mask and the
    			// pass_hidden icon.
    			if(v==mShowOldPwd){
    				if(isChangedOld){
    					mShowOldPwd.setImageDrawable(getResources().getDrawable(R.drawable.pass_hidden));
    					mOldPwdET.setTransformationMethod(PasswordTransformationMethod.getInstance());
    				}else{
    					mShowOldPwd.setImageDrawable(getResources().getDrawable(R.drawable.pass_show));
    					mOldPwdET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    				}
    				isChangedOld = !isChangedOld;
    			}
    		}
    	});
    	
    	findViewById(R.id.show_newpwd).setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v){
    			// Same toggle for the new-password field, driven by isChangedNew.
    			if(v==mShowNewPwd){
    				if(isChangedNew){
    					mShowNewPwd.setImageDrawable(getResources().getDrawable(R.drawable.pass_hidden));
    					mNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    				}else{
    					mShowNewPwd.setImageDrawable(getResources().getDrawable(R.drawable.pass_show));
    					mNewPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    				}
    				isChangedNew = !isChangedNew;
    			}
    		}
    	});
    	
    	// Opens the keyboard on the old-password field so typing can start at once.
    	AustriaUtil.showSoftKeyPad(this,mOldPwdET);
    	findViewById(R.id.mobify_sub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	modifyPwd();
            }
        });
    }

    @Override
    protected void initPreData() {
    	if(BizCoreDataManager.getInstance(this).getUserInfo()!=null){
    		mUserInfo = BizCoreDataManager.getInstance(this).getUserInfo();
    		mLogin = BizCoreDataManager.getInstance(this).getLogin();
    	}	
    }

    @Override
    protected void initListener() {
       
    }

    
    
    private void modifyPwd(){
        // Connectivity and login are checked before the fields, so an offline user sees only the
        // network message.
        if (checkLoginAndConnect() && checkInput()) {
            // With no client the method returns before the fields are cleared or the dialog is
            // shown.
            if (mClient == null) { 
                return;
            }
            String oldPwd = mOldPwdET.getText().toString();
            String newPwd = mNewPwdEt.getText().toString();
            ChangePwdReq req = new ChangePwdReq();
            req.setOldPwd(oldPwd);
            req.setNewPwd(newPwd);
            // Needs mUserInfo and mLogin from initPreData to be non-null.
            req.setUid(mUserInfo.getId());
            req.setSession_id(mLogin.getSessionId());
            req.setClient(mLogin.getClient());
            
            // The fields are emptied before the reply arrives, so after a failure both passwords
            // must be typed again.
            mOldPwdET.setText("");
            mNewPwdEt.setText("");
            AustriaUtil.hideSoftKeyPad(this,mOldPwdET);
        	AustriaUtil.hideSoftKeyPad(this,mNewPwdEt);
            showDialog(MODIFY_PWD_DIALOG);
            mClient.modifyPwdJson(req, new AustriaAsynchResponseHandler(mClient) {
                @Override
                public void onSuccess(int status, final Header[] headers, final byte[] body) {
                    super.onSuccess(status, headers, body);
                    // The body is handled inside submit; the dialog is removed before any branch
                    // runs.
                    submit(new Runnable(){
    					@Override
    					public void run(){
    						 removeDialog(MODIFY_PWD_DIALOG);
    	                		if(body != null && body.length > 0){
    	                		 	String json = new String(body);
    	                		 	Log.d(TAG,">>>>>> ModifyPwd.onSuccess.json=" + json);
    	                	        // A local JsonResponseParser named mGson is used for this
    	                	        // parse.
    	                	        IResponseParser mGson = new JsonResponseParser();
    	                	        BaseResp resp = (BaseResp) mGson.fromJson(json, BaseResp.class);
    	            				if (resp != null) {
    	            				   int err = resp.getErrorCode();
    	            				   // Error code 0 is success; the fields are cleared again, a
    	            				   // success toast is shown and the screen closes.
    	            				   switch (err) {
    	                               case 0:
    	                                    mOldPwdET.setText("");
    	                                    mNewPwdEt.setText("");  
    	                                    toast(getString(R.string.modify_pwd_success_tip));
    	                                    AustriaUtil.hideSoftKeyPad(ModifyPwdActivity.this,mOldPwdET);
    	                                	AustriaUtil.hideSoftKeyPad(ModifyPwdActivity.this,mNewPwdEt);
    	                                	ModifyPwdActivity.this.finish();  
    	                                    break;
    	                               case 1:
    	                            	   // Code 1 shows the server's moreInfo text exactly as
    	                            	   // sent.
    	                            	   AustriaUtil.toast(getBaseContext(), resp.getMoreInfo());
    	                            	   break;
    	                               case 2:
    	                            	   // Code 2 means the login has expired: an expired-login
    	                            	   // toast is shown, cookies are cleared through the
    	                            	   // application and the screen closes.
    	                            	   AustriaUtil.toast(getBaseContext(), "登陆用户已过期，请重新登陆");
    	                            	   getAppApplication().clearCookie(ModifyPwdActivity.this);
    	                            	   finish();
    	                            	   break;
    	                               default:
    	                            	   // Any other code, for example 3, shows the failure text
    	                            	   // formatted with the server's moreInfo.
    	                            	   toast(getString(R.string.modify_pwd_failure_with_info_tip, resp.getMoreInfo()));
    	                                   break;                          
    	                                } 
    	            				}else{
    	            					 // A body that parses to null is treated the same as a
    	            					 // missing body.
    	            					 toast(getString(R.string.modify_pwd_failure_tip)); 
    	            				}
    	                		 }else{
    	            				 toast(getString(R.string.modify_pwd_failure_tip));
    	                		 }
    						
    					}
    				});
                    
                }

                @Override
                 public void onFailure(int status, Header[] headers, final byte[] body, Throwable arg3) {
                   super.onFailure(status, headers, body, arg3);
                   // On a network failure the dialog is removed and the generic failure toast is
                   // shown; the screen stays open.
                   submit(new Runnable() {
                       @Override
                       public void run() {
                           removeDialog(MODIFY_PWD_DIALOG);     
                           toast(getString(R.string.modify_pwd_failure_tip));
                       }
                   });
                }
            });
        }
    }   
    private void toast(String tip) {
        AustriaUtil.toast(this, tip);
    }
    
    /**
     * Returns true only when neither field is blank per StringUtils.isBlank. The old password is
     * checked first, so with both empty only that field gets focus and its toast.
     */
    private boolean checkInput() {
        boolean ret = false;
        String password;
   
        password = mOldPwdET.getText().toString();
        if (StringUtils.isBlank(password)) {
                mOldPwdET.requestFocus();
                AustriaUtil.toast(this, R.string.modify_pwd_oldpwd_need);
        }else{
        	password = mNewPwdEt.getText().toString();
            if (StringUtils.isBlank(password)) {
                    mNewPwdEt.requestFocus();
                    AustriaUtil.toast(this, R.string.modify_pwd_newpwd_need);
            }else{
            	 ret = true;
            }
        }   
        
        return ret;
    }
   
    /**
     * Returns true only when connected and the application reports a login. Offline shows a toast;
     * online but not logged in opens the login screen. Both of those cases return false.
     */
    private boolean checkLoginAndConnect() {
        boolean ret = false;
        if (!isConnected) {
            AustriaUtil.toast(this, R.string.common_network_unavaiable);
        } else if (getAppApplication() != null && getAppApplication().getIsLogin()) {
            ret = true;
        } else {
            IntentManager.goLoginActivity(this, null, null);
        }

        return ret;
    }
   
}
