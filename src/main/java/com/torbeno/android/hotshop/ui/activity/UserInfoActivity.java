/*
 * Lets a logged-in user view and edit their profile: real name, ID card number and photos of both
 * sides, email, region, company, store, identity, bank card and Alipay account. When a cached user
 * exists, the cached login and user info are read from BizCoreDataManager; with a login and a
 * network, the full profile is then fetched from the server and copied into the views by loadView.
 * Region, company and identity are chosen in other activities started for a result. ID card photos
 * come from a picture picker, are shrunk to fit within 800 pixels, re-encoded as JPEG and
 * uploaded, and the server filenames that come back are kept in mIdCardFront and mIdCardBack.
 * Submitting validates the form with checkInput, builds a MobifyReq from the views and those
 * filenames and sends it; a success updates the cached login's validation state and closes the
 * screen.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.upload.UploadImage2Resp;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.usr.MobifyReq;
import com.torbeno.android.hotshop.domain.usr.MobifyResp;
import com.torbeno.android.hotshop.domain.usr.RegisterResp;
import com.torbeno.android.hotshop.domain.vo.CompanyVO;
import com.torbeno.android.hotshop.domain.vo.IdentityVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.BitmapUtils;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.torbeno.android.hotshop.utils.ValidUtil;
import com.garvetor.saleschampion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;

/**
 * Several picked values are held twice: a visible TextView with the display name, and a paired
 * view with the id that is actually submitted. This applies to province, city, company and
 * identity.
 */
public class UserInfoActivity extends BaseActivity {
    
    /**
     * File name under app storage that getImageURI uses to build a fixed image location.
     */
    private static final String HEAD_IMG_NAME = "my_head_image.jpg";
    
    /**
     * Invite code, loaded from the profile's recomCode. It is sent back as recomCode and is also
     * passed to the company picker.
     */
    private EditText mInviteCodeET;
    /**
     * Editable real name; it is hidden and replaced by mAccountNameForShowET when the profile does
     * not allow changes.
     */
    private EditText mAccountNameET;
    private TextView mAccountNameForShowET;
    private EditText mEmailET;
    /**
     * Holds the province region id, not its name, set from the area picker or the profile. It is
     * submitted as province and passed to both the area and company pickers.
     */
    private TextView mProvinceET;
    /**
     * Holds the city region id; the city's name is kept in mCityNameTv.
     */
    private TextView mCityTv;
    private TextView mProvinceNameET;
    private TextView mCityNameTv;
    /**
     * Company display name, which checkInput requires to be non-blank; the id in mCompanyIdET is
     * what gets submitted.
     */
    private TextView mCompanyET;
    private TextView mCompanyIdET;
    private EditText mAreaET;
    private EditText mShopET;
    /**
     * Identity display name, checked by checkInput; mIdentityIdET holds the id that is submitted
     * and passed to the identity picker.
     */
    private TextView mIdentityET;
    private TextView mIdentityIdET;
    private EditText mIdCardEt;
    /**
     * Shows the ID number as formatted by getIdCardNumForShow, only when the profile does not
     * allow editing.
     */
    private TextView mCardNoForShowET;
    private EditText mBankNameTv;
    private EditText mCardNoET;
    private EditText mAlipayNoET;
    /**
     * Province and city names shown together; checkInput uses this text to decide whether a region
     * has been chosen.
     */
    private TextView mProvinceCityTv;
    /**
     * Cached user and login from BizCoreDataManager. Both are dereferenced in doSubmit and
     * loadUserInfo, so those paths rely on initPreData or onResume having found a user.
     */
    private UserInfoVO mUserInfo;
    private ImageView mIdCardFrontIv;
    private ImageView mIdCardBackIv;
    /**
     * Server filenames of the uploaded front and back ID photos. They stay empty until the profile
     * loads or an upload succeeds, and checkInput rejects a blank value.
     */
    private String mIdCardFront = "";
    private String mIdCardBack = "";
    private LoginVO mLogin;
    /**
     * Absolute path of the first file returned by the picture picker, read by the resize code in
     * onActivityResult.
     */
    private String mImagePath;
    /**
     * Ids passed to showDialog and removeDialog; onCreateDialog builds the matching dialog and
     * hands any other id to the superclass.
     */
    private static final int DIALOG_LOADING = 1001;
    private static final int DIALOG_SAVING = 1002;
    private static final int DIALOG_FINISH = 1003;
    private static final int DIALOG_UPLOAD_PIC = 1004;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOADING:
			dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
			break;
		case DIALOG_SAVING:
		    dialog = new TipDialog(this, getString(R.string.common_dialog_saveing));
		    break;
		case DIALOG_FINISH:
		    // The first listener closes the dialog and then the activity; the second only closes
		    // the dialog. The prompt asks whether to quit editing the profile.
		    dialog = new ConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeDialog(DIALOG_FINISH);
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeDialog(DIALOG_FINISH);
                }
            }, "是否退出修改资料？");
		    break;
		case DIALOG_UPLOAD_PIC:
		    dialog = new TipDialog(this, getString(R.string.common_dialog_uploading_images));
            break;
        default:
			dialog = super.onCreateDialog(id, bundle);
			break;
		}
		return dialog;
	}
    
    @Override
    protected void initPreData() {
        if(BizCoreDataManager.getInstance(this).getUserInfo() != null) {
            mUserInfo = BizCoreDataManager.getInstance(this).getUserInfo();
            mLogin = BizCoreDataManager.getInstance(this).getLogin();
        }
        
    }

    @Override
    protected void initData() {
        // Offline, only a toast is shown. Online, the profile is fetched only if a login was
        // cached.
        if(!AustriaUtil.isNetworkAvailable(this)) {
            AustriaUtil.toast(this, R.string.common_network_unavaiable);
        } else {
            if(mLogin != null) {
                loadUserInfo();
            }
        }
    }

    @Override
    protected void initTop() {
        // The back control opens the quit confirmation dialog instead of closing the screen at
        // once.
        super.enableTop(true);
        super.enableBack(true);
        this.enableNormalTitle(true, R.string.income_bankcard_edit_title_tip);
        setOnBackListener(new OnBackListener() {
            @Override
            public void onBack() {
                showDialog(DIALOG_FINISH);
            }
        });
    }

    public void onResume() {
        // Refreshes the cached login and user each time the screen returns, so values changed
        // elsewhere, such as by setLoginState after a submit, are picked up; with no user the old
        // values are kept.
        super.onResume();
        if(BizCoreDataManager.getInstance(this).getUserInfo() != null) {
            mLogin = BizCoreDataManager.getInstance(this).getLogin();
            mUserInfo = BizCoreDataManager.getInstance(this).getUserInfo();
        }
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_register_input_password);
    }

    @Override
    protected void initView() {
        mIdCardFrontIv = (ImageView)findViewById(
                R.id.mycard_modify_bankcard_idcard_front);
        mIdCardBackIv = (ImageView)findViewById(
                R.id.mycard_modify_bankcard_idcard_back);
        mInviteCodeET = (EditText)findViewById(
                R.id.mycard_modify_bankcard_invitecode);
        mAccountNameET = (EditText)findViewById(
                R.id.mycard_modify_bankcard_accountname);
        mAccountNameForShowET = (TextView)findViewById(
                R.id.mycard_modify_bankcard_accountname_show);
        mEmailET = (EditText)findViewById(
                R.id.mycard_modify_bankcard_email);
        mProvinceET = (TextView)findViewById(
                R.id.mycard_modify_bankcard_province);
        mCityTv = (TextView)findViewById(
                R.id.mycard_modify_bankcard_city);
        mProvinceNameET = (TextView)findViewById(
                R.id.mycard_modify_bankcard_province_name);
        mCityNameTv = (TextView)findViewById(
                R.id.mycard_modify_bankcard_city_name);
        mCompanyET = (TextView)findViewById(
                R.id.mycard_modify_bankcard_company);
        mCompanyIdET = (TextView)findViewById(
                R.id.mycard_modify_bankcard_company_id);
        mProvinceCityTv = (TextView)findViewById(
                R.id.mycard_modify_bankcard_province_city);
        mAreaET = (EditText)findViewById(
                R.id.mycard_modify_bankcard_area);
        mShopET = (EditText)findViewById(
                R.id.mycard_modify_bankcard_shop);
        mIdentityET = (TextView)findViewById(
                R.id.mycard_modify_bankcard_identity);
        mIdentityIdET = (TextView)findViewById(
                R.id.mycard_modify_bankcard_identity_id);
        mIdCardEt = (EditText)findViewById(
                R.id.mycard_modify_bankcard_idcard);
        mCardNoForShowET = (TextView)findViewById(
                R.id.mycard_modify_bankcard_idcard_show);
        mBankNameTv = (EditText)findViewById(
                R.id.mycard_modify_bankcard_bankname);
        mCardNoET = (EditText)findViewById(
                R.id.mycard_modify_bankcard_cardno);
        mAlipayNoET = (EditText)findViewById(R.id.mycard_modify_alipayno);
        
        findViewById(R.id.register_sub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLoginAndConnect()) {
                    doSubmit();
                }
            }
        });
    }
    
    @Override
    protected void initListener() {
        findViewById(R.id.mycard_modify_bankcard_idcard_front).setOnClickListener(this);
        findViewById(R.id.mycard_modify_bankcard_idcard_back).setOnClickListener(this);
        findViewById(R.id.myshop_setting_shop_location_rl).setOnClickListener(this);
        findViewById(R.id.myshop_setting_shop_company_rl).setOnClickListener(this);
        findViewById(R.id.myshop_setting_shop_identity_rl).setOnClickListener(this);
    }
    
    /**
     * Opens the picture picker for one image with request code 200, which onActivityResult treats
     * as the front of the ID card.
     */
    public void onChangeShopPicture(View view) {
        IntentManager.goPictureActivityForResult(this,
                1, 200);
    }
    
    /**
     * Same as onChangeShopPicture but with request code 300, which onActivityResult treats as the
     * back of the ID card.
     */
    public void onChangeShopPicture2(View view) {
        IntentManager.goPictureActivityForResult(this,
                1, 300);
    }
    
    /**
     * 登录和网络检查(优先检查网络,带提示)
     * @param needLogin
     * @return
     */
    private boolean checkLoginAndConnect(boolean needLogin) {
        // Network is checked first, so an offline user only gets a toast. The result is true only
        // when connected and the application reports a login; a logged-out user is sent to the
        // login screen only when needLogin is true.
        boolean flag = false;
        if(!isConnected) {
            AustriaUtil.toast(this, getString(R.string.common_network_unavaiable), Toast.LENGTH_SHORT);
        } else if(getAppApplication() != null && getAppApplication().getIsLogin()){
            flag = true;
        } else if(needLogin){
            IntentManager.goLoginActivity(this, null, null);
        }
        return flag;
    }
    
    @Override
    public void onClick(View v) {
        // Every click below requires network and login. When the check fails, the click is not
        // passed on to super.onClick either.
        if(checkLoginAndConnect(true)){
            int id = v.getId();
            switch(id) {
            case R.id.mycard_modify_bankcard_idcard_front:
                onChangeShopPicture(v);
                break;
            case R.id.mycard_modify_bankcard_idcard_back:
                onChangeShopPicture2(v);
                break;
            case R.id.myshop_setting_shop_location_rl:
                // The area picker receives the current province and city ids and names so it can
                // show the present choice; its result arrives under request code 400.
                IntentManager.goAdminiAreaActivityForResult(this,
                        mProvinceET.getText().toString(),
                        mProvinceNameET.getText().toString(),
                        mCityTv.getText().toString(),
                        mCityNameTv.getText().toString(), 400);
                break;
            case R.id.myshop_setting_shop_company_rl:
                // The company picker receives the invite code and the province id; its result
                // arrives under request code 401.
                IntentManager.goAdminiCompanyActivityForResult(this,
                        mInviteCodeET.getText().toString(),
                        mProvinceET.getText().toString(), 401);
                break;
            case R.id.myshop_setting_shop_identity_rl:
                // The identity picker receives the current identity id; its result arrives under
                // request code 402.
                IntentManager.goAdminiIdentityActivityForResult(this, 402, mIdentityIdET.getText().toString());
                break;
            default:
                break;
            }
            super.onClick(v);
        }
    }
    
    /**
     * Behaves like checkLoginAndConnect(true), except the toast uses a resource id; a logged-out
     * user is always sent to the login screen.
     */
    private boolean checkLoginAndConnect() {
        boolean flag = false;
        if(!isConnected) {
            AustriaUtil.toast(this, R.string.common_network_unavaiable);
        } else if(getAppApplication() != null && getAppApplication().getIsLogin()){
            flag = true;
        } else{
            IntentManager.goLoginActivity(this, null, null);
        }
        return flag;
    }
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
	}
    
    private boolean checkInput() {
        // Checks run in order and stop at the first failure, which focuses that field and shows a
        // toast. The result is true only when every check passes; email, area, bank name and card
        // number are not checked, so they may be empty.
        boolean flag = false;
        String temp = null;
        // temp is reassigned inside the condition so the next branch can test the name's length.
        // For example, "A" has length 1, so it passes the blank check but fails the 2 to 64 range.
        if(StringUtils.isBlank(temp = mAccountNameET.getText().toString())) {
            mAccountNameET.requestFocus();
            AustriaUtil.toast(this, getString(R.string.income_bankcard_account_null_tip));
        } else if(temp.length() > 64 || temp.length()<2) {
            mAccountNameET.requestFocus();
            AustriaUtil.toast(this, getString(R.string.income_bankcard_account_not_pass));
        } else if(StringUtils.isBlank(temp = mIdCardEt.getText().toString())) {
            mIdCardEt.requestFocus();
            AustriaUtil.toast(this, getString(R.string.income_bankcard_idcard_null_tip));
        } else if(!ValidUtil.validIdCard(temp)) {
            mIdCardEt.requestFocus();
            AustriaUtil.toast(this, getString(R.string.income_bankcard_idcard_not_pass));
        } else if(StringUtils.isBlank(mIdCardFront)) {
            AustriaUtil.toast(this, "身份证正面不能为空");
            mIdCardFrontIv.requestFocus();
        } else if(StringUtils.isBlank(mIdCardBack)) {
            AustriaUtil.toast(this, "身份证反面不能为空");
            mIdCardBackIv.requestFocus();
        } else if(StringUtils.isBlank(mProvinceCityTv.getText().toString())) {
            mProvinceCityTv.requestFocus();
            AustriaUtil.toast(this, "所在地区必填");
        } else if(StringUtils.isBlank(mCompanyET.getText().toString())) {
            mCompanyET.requestFocus();
            AustriaUtil.toast(this, "所在公司必填");
        } else if(StringUtils.isBlank(mShopET.getText().toString())) {
            mShopET.requestFocus();
            AustriaUtil.toast(this, "店面必填");
        } else if(StringUtils.isBlank(mIdentityET.getText().toString())) {
            mIdentityET.requestFocus();
            AustriaUtil.toast(this, "身份必填");
        } else if(StringUtils.isBlank(mAlipayNoET.getText().toString())){
            mAlipayNoET.requestFocus();
            AustriaUtil.toast(this, "支付宝账号必填");
        } else {
            flag = true;
        }
        
        return flag;
    }
    
    private void doSubmit() {
        
        // Network is checked before validation, so an offline user sees no field errors.
        if(!AustriaUtil.isNetworkAvailable(this)) {
            AustriaUtil.toast(this, R.string.common_network_unavaiable);
            return;
        } 
        
        if(checkInput()){
            
            // Session and client come from mLogin, while uid and mobile come from mUserInfo; both
            // must be non-null at this point.
            MobifyReq mobifyReq = new MobifyReq();
            mobifyReq.setSessionId(mLogin.getSessionId());
            mobifyReq.setClient(mLogin.getClient());
            mobifyReq.setUid(mUserInfo.getId());
            mobifyReq.setMobile(mUserInfo.getPhone());
            mobifyReq.setRecomCode(mInviteCodeET.getText().toString());
            mobifyReq.setTruename(mAccountNameET.getText().toString());
            mobifyReq.setEmail(mEmailET.getText().toString());
            mobifyReq.setIdcard(mIdCardEt.getText().toString());
            mobifyReq.setIdcardScanP(mIdCardFront);
            mobifyReq.setIdcardScanN(mIdCardBack);
            // Province, city, identity and company are sent as ids taken from the paired views,
            // not as the names shown.
            mobifyReq.setProvince(mProvinceET.getText().toString());
            mobifyReq.setCity(mCityTv.getText().toString());
            mobifyReq.setArea(mAreaET.getText().toString());
            mobifyReq.setIdentity(mIdentityIdET.getText().toString());
            mobifyReq.setCompanyId(mCompanyIdET.getText().toString());
            mobifyReq.setStore(mShopET.getText().toString());
            mobifyReq.setBank(mBankNameTv.getText().toString());
            mobifyReq.setBankAccount(mCardNoET.getText().toString());
            mobifyReq.setAlipayNo(mAlipayNoET.getText().toString());
            
            modify(mobifyReq);
        }
        
    }
    
    private void modify(final MobifyReq mobifyReq) {
        // Network is checked again here because modify performs the request itself.
        if(AustriaUtil.isNetworkAvailable(UserInfoActivity.this)) {
            // The saving dialog is shown before the client check; each callback below removes it.
            showDialog(DIALOG_SAVING);
            if(mClient != null) {
                mClient.modifyJson(mobifyReq,
                        new AustriaAsynchResponseHandler(mClient) {
                    
                    // A transport failure removes the saving dialog and toasts the HTTP status
                    // code; the screen stays open so the user can retry.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
                        super.onFailure(statusCode, headers, data, e);
                        removeDialog(DIALOG_SAVING);
                        AustriaUtil.toast(getBaseContext(), 
                                getString(R.string.modify_failure_with_reason,
                                        getString(R.string.common_error_code_tip, statusCode)));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                        super.onSuccess(statusCode, headers, data);
                        removeDialog(DIALOG_SAVING);
                    	// An empty body, or one that Gson turns into null, ends in the same
                    	// failure toast as a transport error, showing the HTTP status code.
                    	if(data != null && data.length > 0) {
                    		String json = new String(data);
                            MobifyResp mobifyResp = mGson.fromJson(json, MobifyResp.class);
                            
                            if(mobifyResp != null) {
                                int errorno = mobifyResp.getErrorCode();
                                switch(errorno) {
                                // Code 0: the new validation state is copied into the cached
                                // login's promoter data and stored through setLoginState before
                                // the screen closes.
                                case 0:
                                    mLogin.getPromoters().setIsValidated(mobifyResp.getData().getIsValidated());
                                    setLoginState(mLogin);
                                    // "0" means submitted and awaiting review, "1" means saved and
                                    // validated, and any other value means submitted but rejected;
                                    // each case gets its own toast.
                                    if(mobifyResp.getData().getIsValidated().equals("0")){
                                        AustriaUtil.toast(getBaseContext(), "个人信息提交成功，信息审核中");
                                    }else if(mobifyResp.getData().getIsValidated().equals("1")) {
                                        AustriaUtil.toast(getBaseContext(), R.string.modify_success);
                                    }else {
                                        AustriaUtil.toast(getBaseContext(), "个人信息提交成功，信息审核不通过，请重新修改个人信息");
                                    }
                                    finish();
                                    break;
                                // Code 1: the server supplies the message in moreInfo, and the
                                // screen stays open so the input can be corrected.
                                case 1:
                                    AustriaUtil.toast(getBaseContext(), mobifyResp.getMoreInfo());
                                    break;
                                // Code 2: the session has expired, so the cookie is cleared and
                                // the screen closed. Any other code matches no case and shows
                                // nothing.
                                case 2:
                                    AustriaUtil.toast(getBaseContext(), "登陆用户已过期，请重新登陆");
                                    getAppApplication().clearCookie(UserInfoActivity.this);
                                    finish();
                                    break;                                    
                                }
                            } else {
                                AustriaUtil.toast(getBaseContext(), 
                                        getString(R.string.modify_failure_with_reason,
                                                getString(R.string.common_error_code_tip, statusCode)));
                            }
                        } else {
                            AustriaUtil.toast(getBaseContext(), 
                                    getString(R.string.modify_failure_with_reason,
                                            getString(R.string.common_error_code_tip, statusCode)));
                        }
                        
                    }
                });
            }
          
        } else {
            AustriaUtil.toast(this, R.string.common_network_unavaiable);
        }
    }
    
    private Uri getImageURI() {
        // Builds a file URI under app storage for HEAD_IMG_NAME after creating its directory; the
        // file itself is not created here.
        File file = new File(StorageUtil.getFilePath(this, HEAD_IMG_NAME));
        StorageUtil.createFileDir(this, HEAD_IMG_NAME);
        return Uri.fromFile(file);
    }
    
    /**
     * 上传图片
     * @param filePath
     * @param flag 0为身份证正面,1为身份证反面
     */
    private void uploadImages(final String filePath, final int flag) {
        // Offline, nothing happens: no dialog and no toast.
        if(isConnected) {
            Log.d(TAG, ">>>>>>>>>> uploadImages");
            final UploadImageReq upoadImageReq = new UploadImageReq();
            upoadImageReq.setFile(filePath);
            // Flag 0 uploads to the front folder and flag 1 to the back folder; any other flag
            // leaves the folder unset.
            if(flag == 0)
                upoadImageReq.setFolder("idcard_scan_p");
            else if(flag == 1)
                upoadImageReq.setFolder("idcard_scan_n");
            upoadImageReq.setBelong(FileBelong.SHOP);
            // prepare() is called after every field is set and before the request is sent.
            upoadImageReq.prepare();
            Log.d(TAG, ">>>>>> req:" + upoadImageReq.toString());
            
            showDialog(DIALOG_UPLOAD_PIC);
            
            mClient.upoadImageJson(upoadImageReq, new AustriaAsynchResponseHandler(mClient) {
                
                @SuppressWarnings("deprecation")
                public void onSuccess(int statusCode, Header[] headers, final byte[] data) {
                    super.onSuccess(statusCode, headers, data);
                    // The UI work is wrapped in a Runnable and handed to submit, so dialog and
                    // view changes run wherever submit schedules them rather than directly in the
                    // callback.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            removeDialog(DIALOG_UPLOAD_PIC);
                            if(data != null && data.length > 0) {
                                String json = new String(data);
                                Log.d(TAG, ">>>>>> upoadImageReq.onSuccess.json=" + json);
                                UploadImage2Resp resp = mGson.fromJson(json, UploadImage2Resp.class);
                                if(resp != null) {
                                    int errorCode = resp.getErrorCode();
                                    switch(errorCode) {
                                    case 0:
                                        // Only error code 0 with non-null data counts as a success
                                        // and updates a photo.
                                        UploadImageVO uivo = (UploadImageVO)resp.getData();
                                        if(uivo != null) {
                                            Log.d(TAG, ">>>>>> url=" + uivo.getFilename());
                                            if(!StringUtils.isBlank(filePath)) {
                                                String path = filePath;
                                                if(!path.startsWith("file://")) {
                                                    path = "file://" + path;
                                                }
                                                // Flag 0 updates the front photo; every other flag
                                                // updates the back photo.
                                                if(flag == 0){
                                                    mIdCardFront = uivo.getFilename();
                                                    mImageLoader.displayImage(path, mIdCardFrontIv);
                                                }else{
                                                    mImageLoader.displayImage(path, mIdCardBackIv);
                                                    mIdCardBack = uivo.getFilename();
                                                }
                                                    
                                            } else {
                                                // Without a local path, the image is loaded from
                                                // PIC_URL plus the server filename. A blank filename
                                                // shows a placeholder and leaves the stored name
                                                // unchanged.
                                                if(flag == 0) {
                                                    if(!StringUtils.isBlank(uivo.getFilename())){
                                                        mIdCardFront = uivo.getFilename();
                                                        mImageLoader.displayImage(AConstants.PIC_URL + uivo.getFilename(), mIdCardFrontIv);
                                                    }else{
                                                        mIdCardFrontIv.setImageResource(com.huewu.pla.sample.R.drawable.ic_launcher);
                                                    }  
                                                } else {
                                                    if(!StringUtils.isBlank(uivo.getFilename())){
                                                        mIdCardBack = uivo.getFilename();
                                                        mImageLoader.displayImage(AConstants.PIC_URL + uivo.getFilename(), mIdCardBackIv);
                                                    }else{
                                                        mIdCardBackIv.setImageResource(com.huewu.pla.sample.R.drawable.ic_launcher);
                                                    }
                                                }
                                                    
                                                
                                            }
                                            
                                            toast(getString(R.string.common_upload_image_success));
                                        }
                                        break;
                                    // Any nonzero code shows the server's moreInfo inside the
                                    // upload failure message.
                                    default:
                                        toast(getString(R.string.common_upload_image_failure_with_reason,
                                                getString(R.string.common_error_info_tip, resp.getMoreInfo())));
                                        break;
                                    }
                                } else {
                                    toast(getString(R.string.common_upload_image_failure_with_reason,
                                            getString(R.string.common_error_info_tip,
                                                    getString(R.string.server_no_response))));
                                }
                            } else {
                                toast(getString(R.string.common_upload_image_failure_with_reason,
                                        getString(R.string.common_error_info_tip,
                                                getString(R.string.server_no_response))));
                            }
                        }
                    };
                    submit(r);
                    
                }
                
                @SuppressWarnings("deprecation")
                public void onFailure(final int statusCode, Header[] headers, byte[] data, Throwable e) {
                    super.onFailure(statusCode, headers, data, e);
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            removeDialog(DIALOG_UPLOAD_PIC);
                            toast(getString(R.string.common_upload_image_failure_with_reason,
                                    getString(R.string.common_error_code_tip,statusCode)));
                        }
                    };
                    submit(r);
                }

            });
        }
    }
    
    /**
     * toast
     * @param tip
     */
    private void toast(String tip) {
        // Shows tip using this activity as the context.
        AustriaUtil.toast(this, tip);
    }
    
    /**
     * 显示
     */
    private void loadView(UserInfoVO user){
        // Nothing is changed for a null user.
        if(user != null) {
            mInviteCodeET.setText(user.getRecomCode());
            
            mAccountNameET.setText(user.getName());
            mIdCardEt.setText(user.getIdCardNum());
            mEmailET.setText(user.getEmail());
            mProvinceET.setText(user.getProvince());
            mProvinceNameET.setText(user.getProvinceName());
            mCityTv.setText(user.getCity());
            mCityNameTv.setText(user.getCityName());
            
            // The names are joined with no separator: province name "A" and city name "B" show as
            // "AB".
            mProvinceCityTv.setText(user.getProvinceName() + user.getCityName());
            
            mIdentityIdET.setText(user.getIdentity());
            mIdentityET.setText(user.getIdentityName());
            
            mCompanyIdET.setText(user.getCompanyId());
            mCompanyET.setText(user.getCompany());
            mShopET.setText(user.getStore());
            mAreaET.setText(user.getArea());
            
            mAlipayNoET.setText(user.getAlipayNo());
            mBankNameTv.setText(user.getBank());
            mCardNoET.setText(user.getBankAccount());
            
            // Both photos are loaded from PIC_URL plus the stored filename, using the shared
            // display options.
            mImageLoader.displayImage(AConstants.PIC_URL+user.getIdcardScanP(),mIdCardFrontIv,mOptions);
            mImageLoader.displayImage(AConstants.PIC_URL+user.getIdcardScanN(),mIdCardBackIv,mOptions);
            
            // The stored filenames are copied so that a submit without new photos resends the
            // existing ones and passes checkInput's photo checks.
            mIdCardFront = user.getIdcardScanP();
            mIdCardBack = user.getIdcardScanN();
            
            // 不允许修改时,姓名和身份证号只做显示,身份证照片不可点击
            if (!user.getAllow().equals("1")) {
                mAccountNameET.setVisibility(View.GONE);
                mIdCardEt.setVisibility(View.GONE);
                mAccountNameForShowET.setVisibility(View.VISIBLE);
                mCardNoForShowET.setVisibility(View.VISIBLE);
                
                // The display text comes from getNameForShow and getIdCardNumForShow. The hidden
                // EditTexts still hold the full values, and those are what doSubmit validates and
                // sends.
                mAccountNameForShowET.setText(getNameForShow(user.getName()));
                mCardNoForShowET.setText(getIdCardNumForShow(user.getIdCardNum()));
                
                mIdCardFrontIv.setEnabled(false);
                mIdCardBackIv.setEnabled(false);
            }
        }
    }
    
    /**
     * 加载个人资料详细信息
     */
    private void loadUserInfo(){
        // The loading dialog is removed in onFinish, so it goes away after both success and
        // failure.
        showDialog(DIALOG_LOADING);
        mClient.getUserInfoJson(mUserInfo.getId(),
                mLogin.getSessionId(),
                mLogin.getClient(),
                new AustriaAsynchResponseHandler(mClient) {
            
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                super.onSuccess(statusCode, headers, data);
                
                if(data != null &&  data.length > 0) {
                    String json = new String(data);
                    RegisterResp registerResp =
                            mGson.fromJson(json, RegisterResp.class);
                    int errorno = registerResp.getErrorCode();
                    switch(errorno) {
                    // Code 0 fills the form only when the response carries data.
                    case 0:
                        if(registerResp.getData() != null) {
                            UserInfoVO user = (UserInfoVO)registerResp.getData();
                            loadView(user);
                        }
                        break;
                    // Code 1 shows the server message and closes the screen, since there is no
                    // profile to edit.
                    case 1:
                        AustriaUtil.toast(getBaseContext(), registerResp.getMoreInfo());
                        finish();
                        break;
                    // Code 2 means the session expired: the cookie is cleared and the screen
                    // closed. Other codes do nothing.
                    case 2:
                        AustriaUtil.toast(getBaseContext(), "登陆用户已过期，请重新登陆");
                        getAppApplication().clearCookie(UserInfoActivity.this);
                        finish();
                        break;
                    }
                }
                
            }
            
            // A failure only delegates to the handler and shows no message here.
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
                super.onFailure(statusCode, headers, data, e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeDialog(DIALOG_LOADING);
            }
            
        });
    }
    
    
    /**
     * Dispatches picker results by request code: 200 and 300 for the ID photos, 400 for the area,
     * 401 for the company and 402 for the identity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful pick marks this activity's own result as OK for whoever started it, even
        // if the profile is never saved.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        }
        switch (requestCode) {
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    if(data != null) {
                        // Only the first path in FILE_LIST is used, because the loop breaks after
                        // one pass.
                        List<String> fileList = data.getStringArrayListExtra("FILE_LIST");
                        if(fileList != null && fileList.size() > 0) {
                            for(String path : fileList) {
                                Log.d(TAG, ">>>>>> path=" + path);
                                File f = new File(path);
                                if(f.exists()) {
                                    Log.d(TAG, ">>>>>> fileName=" + f.getName() + ",size=" + f.length());
                                }
                                mImagePath = f.getAbsolutePath();
                                break;
                            }
                            
                            int[] infos = BitmapUtils.getImageInfo(mImagePath);
                            Log.d(TAG, ">>>>>> 宽:" + infos[0] + ",高:" + infos[1]);
                            // The resized copy goes to a new file named by the current time in
                            // milliseconds, so each pick writes a separate file.
                            File file = new File(StorageUtil.createFilePath(this,
                                    System.currentTimeMillis()+".jpg"));
                            if(!file.exists()) {
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            
                            int[] values = BitmapUtils.getImageInfo(mImagePath);
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // inSampleSize is the longer side divided by 800 with integer
                            // division. A 3264x2448 image gives 4 and decodes to about 816x612; a
                            // longer side under 1600 gives 0 or 1, which BitmapFactory treats as
                            // no subsampling.
                            int linuxSize = 800;
                            int imgWidth = values[0];
                            int imgHeight = values[1];
                            if(imgWidth > imgHeight) {
                                opts.inSampleSize = imgWidth / linuxSize;
                            } else {
                                opts.inSampleSize = imgHeight / linuxSize;
                            }
                            Bitmap bitmap2 = BitmapFactory.decodeFile(mImagePath, opts);
                            // A file that cannot be decoded leaves the switch without uploading
                            // anything or telling the user.
                            if(bitmap2 == null) {
                                break;
                            }
                            
                            int bitmapWidth = bitmap2.getWidth();
                            int bitmapHeight = bitmap2.getHeight();
                            
                            double dstWidth = linuxSize;
                            double dstHeight = linuxSize;
                            double rate;
                            Bitmap newBitmap;
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            
                            
                            // These two steps fit the bitmap inside 800x800 and keep its aspect
                            // ratio. For 816x612, width over 800 gives rate 1.02 and dstHeight
                            // 600; height 612 then exceeds 600, so rate is 1.02 and dstWidth is
                            // 800, giving 800x600.
                            if(bitmapWidth > dstWidth) {
                                rate = bitmapWidth / dstWidth;
                                Log.d(TAG, "------> rate=" + rate);
                                dstHeight = bitmapHeight / rate;
                                Log.d(TAG, "------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
                            } else {
                                // A narrow bitmap keeps its width. For 612x816, dstWidth is 612;
                                // height 816 exceeds 800, so rate is 1.02 and dstWidth becomes
                                // 600, giving 600x800. A bitmap within 800 on both sides keeps its
                                // size.
                                dstWidth = bitmapWidth;
                            }
                            
                            if(bitmapHeight > dstHeight) {
                                rate = bitmapHeight / dstHeight;
                                Log.d(TAG, "------> rate=" + rate);
                                dstWidth = bitmapWidth / rate;
                                Log.d(TAG, "------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
                            } else {
                                dstHeight = bitmapHeight;
                            }
                            newBitmap = Bitmap.createScaledBitmap(bitmap2, (int)dstWidth, (int)dstHeight, true);
                            
                            newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);//90质量百分比
                            
                            // The JPEG bytes overwrite the new file because append is false. Write
                            // errors are only printed, and the upload below still runs with that
                            // path.
                            try {
                                FileOutputStream stream = new FileOutputStream(file, false);
                                stream.write(outputStream.toByteArray());
                                stream.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            
                            // Both bitmaps are recycled once their bytes are written, and
                            // System.gc requests a collection, since a full decode can be large.
                            if(newBitmap != null && !newBitmap.isRecycled()) {
                                newBitmap.recycle();
                            }
                            if(bitmap2 != null && !bitmap2.isRecycled()) {
                                bitmap2.recycle();
                            }
                            System.gc();
                            // Flag 0 makes the upload store its result as the front photo.
                            uploadImages(file.getAbsolutePath(),0);
                        }
                    }
                }
                break;
            case 300:
                // Same steps as request code 200, but the result is uploaded as the back photo.
                if (resultCode == Activity.RESULT_OK) {
                    if(data != null) {
                        List<String> fileList = data.getStringArrayListExtra("FILE_LIST");
                        if(fileList != null && fileList.size() > 0) {
                            for(String path : fileList) {
                                Log.d(TAG, ">>>>>> path=" + path);
                                File f = new File(path);
                                if(f.exists()) {
                                    Log.d(TAG, ">>>>>> fileName=" + f.getName() + ",size=" + f.length());
                                }
                                mImagePath = f.getAbsolutePath();
                                break;
                            }
                            
                            int[] infos = BitmapUtils.getImageInfo(mImagePath);
                            Log.d(TAG, ">>>>>> 宽:" + infos[0] + ",高:" + infos[1]);
                            File file = new File(StorageUtil.createFilePath(this,
                                    System.currentTimeMillis()+".jpg"));
                            if(!file.exists()) {
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            
                            int[] values = BitmapUtils.getImageInfo(mImagePath);
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            int linuxSize = 800;
                            int imgWidth = values[0];
                            int imgHeight = values[1];
                            if(imgWidth > imgHeight) {
                                opts.inSampleSize = imgWidth / linuxSize;
                            } else {
                                opts.inSampleSize = imgHeight / linuxSize;
                            }
                            Bitmap bitmap2 = BitmapFactory.decodeFile(mImagePath, opts);
                            if(bitmap2 == null) {
                                break;
                            }
                            
                            int bitmapWidth = bitmap2.getWidth();
                            int bitmapHeight = bitmap2.getHeight();
                            
                            double dstWidth = linuxSize;
                            double dstHeight = linuxSize;
                            double rate;
                            Bitmap newBitmap;
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            
                            
                            if(bitmapWidth > dstWidth) {
                                rate = bitmapWidth / dstWidth;
                                Log.d(TAG, "------> rate=" + rate);
                                dstHeight = bitmapHeight / rate;
                                Log.d(TAG, "------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
                            } else {
                                dstWidth = bitmapWidth;
                            }
                            
                            if(bitmapHeight > dstHeight) {
                                rate = bitmapHeight / dstHeight;
                                Log.d(TAG, "------> rate=" + rate);
                                dstWidth = bitmapWidth / rate;
                                Log.d(TAG, "------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
                            } else {
                                dstHeight = bitmapHeight;
                            }
                            newBitmap = Bitmap.createScaledBitmap(bitmap2, (int)dstWidth, (int)dstHeight, true);
                            
                            newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);//90质量百分比
                            
                            try {
                                FileOutputStream stream = new FileOutputStream(file, false);
                                stream.write(outputStream.toByteArray());
                                stream.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            
                            if(newBitmap != null && !newBitmap.isRecycled()) {
                                newBitmap.recycle();
                            }
                            if(bitmap2 != null && !bitmap2.isRecycled()) {
                                bitmap2.recycle();
                            }
                            System.gc();
                            // Flag 1 makes the upload store its result as the back photo.
                            uploadImages(file.getAbsolutePath(),1);
                        }
                    }
                }
                break;
            case 400:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "-----> 地区选择");
                    if(data != null) {
                        // VALUE is the display text, while PROVICE_VO and CITY_VO carry the region
                        // ids and names that fill the paired views.
                        String value = data.getStringExtra("VALUE");
                        ZoneVO proviceVO = (ZoneVO) data.getSerializableExtra("PROVICE_VO");
                        ZoneVO cityVO = (ZoneVO) data.getSerializableExtra("CITY_VO");
                        
                        
                        
                        Log.d(TAG, "------> value=" +value);
                            
                        mProvinceCityTv.setText(value);
                        mProvinceET.setText(proviceVO.getRegion_id());
                        mProvinceNameET.setText(proviceVO.getRegion_name());
                        mCityTv.setText(cityVO.getRegion_id());
                        mCityNameTv.setText(cityVO.getRegion_name());
                        
                        // The company is cleared because the company picker is opened with the
                        // province id, so a company from the old region must be picked again
                        // before checkInput passes.
                        mCompanyET.setText("");
                        mCompanyIdET.setText("");
                    }
                }
                break;
            case 401:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "-----> 公司选择");
                    if(data != null) {
                        // The company name goes to the visible view and its id to the view that
                        // doSubmit sends.
                        CompanyVO companyVO = (CompanyVO) data.getSerializableExtra("COMPANY_VO");
                        mCompanyET.setText(companyVO.getCompany());
                        mCompanyIdET.setText(companyVO.getCompanyId());
                    }
                }
                break;
            case 402:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "-----> 身份选择");
                    if(data != null) {
                        // The identity name is shown, and its id is both submitted and passed back
                        // to the picker on the next open.
                        IdentityVO identityVO = (IdentityVO) data.getSerializableExtra("IDENTITY_VO");
                        mIdentityET.setText(identityVO.getName());
                        mIdentityIdET.setText(identityVO.getId());
                    }
                }
                break;
        }
    }

}
