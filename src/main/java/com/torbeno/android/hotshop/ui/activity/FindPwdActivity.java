/*
 * Runs the password reset by SMS code. The countdown button calls sendSms, which checks the phone
 * number, disables the button and requests a "reset" code. On success the button becomes a
 * 60-second countdown that re-enables it at zero. The submit button calls resetPwd, which checks
 * the phone number and a code of at least six characters, then sendRestPwd posts both and finishes
 * on success. The static mEndTimes counter is shared with the countdown runnable and is reset in
 * onDestroy.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torbeno.android.hotshop.domain.usr.BaseResp;
import com.torbeno.android.hotshop.domain.usr.GetAuthCodeReq;
import com.torbeno.android.hotshop.domain.usr.RegisterReq;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class FindPwdActivity extends BaseActivity{

    /**
     * Evaluates to 1001; the loading dialog id below evaluates to 1002.
     */
    public static final int DIALOG_ID_RESET_PWD = 0x0001 + 1000;
    private static final int DIALOG_LOADING = 0x0002 + 1000;
    
    /**
     * Static, so the remaining seconds belong to the class and not the instance; onDestroy and
     * resetCountDown put it back to 60.
     */
    private static int mEndTimes = 60;
    
    private EditText mEdtPhone;
    private EditText mEdtCode;
    /**
     * The same Button is tapped to request a code and shows the countdown text.
     */
    private Button mCountTimeTextView;
    private String mPhone;
    private String mCode;
    // ====================Mth===============================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initTop() {
        enableBack(true);
        enableNormalTitle(true, R.string.find_pwd_title);
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_find_pwd);
    }

    @Override
    protected void initView() {
        mEdtPhone = (EditText) findViewById(R.id.findpwd_id_phone);
        mEdtCode = (EditText) findViewById(R.id.findpwd_id_code);
        mCountTimeTextView = (Button) findViewById(R.id.findpwd_id_countdown);
        findViewById(R.id.findpwd_id_countdown).setOnClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        
        findViewById(R.id.find_sub_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });
    }
    
    @Override
    protected void initData() {
    
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared counter and cancels the pending tick, so a later instance starts from
        // 60 and no tick touches this destroyed activity's views.
        mEndTimes = 60;
        cancelSumbit(mCountDown);
    }
    /**
     * Each run shows the seconds left, decrements, and re-posts itself after 1000 ms until the
     * counter reaches 0, then resetCountDown restores the button. Starting from 60 gives 60
     * displayed ticks, 60 down to 01, before the reset.
     */
    private final Runnable mCountDown = new Runnable() {
        
        @Override
        public void run() {
            if(mEndTimes>0){
                // Values below 10 are zero-padded, so 9 shows as "09".
                mCountTimeTextView.setText(getString(R.string.common_get_sms_code_time, (mEndTimes < 10 ) ? "0" + mEndTimes : mEndTimes));
                mEndTimes--;
                submit(this, 1000L);
            }else{
                resetCountDown();
            }
        }
    };
    
    void startCountDown(){
        // Posts the first tick with no delay; later ticks schedule themselves.
        submit(mCountDown);
    }
    
    /**
     * Restores the label and re-enables the button, and also cancels any tick still queued.
     */
    void resetCountDown(){
        mEndTimes = 60;
        mCountTimeTextView.setText(R.string.common_get_sms_code);
        mCountTimeTextView.setEnabled(true);
        cancelSumbit(mCountDown);
    }
    /**
     * The phone number is checked first, and the code is checked only if it passes. A trimmed code
     * that is blank or shorter than 6 characters, such as "12345", shows a toast and focuses the
     * code field instead of sending.
     */
    private void resetPwd(){
        mPhone = mEdtPhone.getText().toString().trim();
        if (isValidePhone(mPhone)) {
            mCode = mEdtCode.getText().toString().trim();
            if (StringUtils.isNotBlank(mCode)) {
                if (mCode.length() < 6) {
                    mEdtCode.requestFocus();
                    AustriaUtil.toast(this, R.string.register_authcode_error);
                } else {
                    sendRestPwd();
                }
            } else {
                AustriaUtil.toast(this, R.string.register_authcode_empty);
                mEdtCode.requestFocus();
            }
        }
    }
    
    /**
     * Checks the trimmed text of the phone field. On failure it focuses that field and shows an
     * empty or invalid toast before returning false.
     */
    private boolean isValidePhone(String phone){
        boolean ret = false;
        String mobiles =mEdtPhone.getText().toString().trim(); //手机号
            // 1、验证手机号码是否合法
        if (StringUtils.isNotBlank(mobiles)) {
            // 13,15,17,18开头的，验证手机号前两位
            Pattern pattern= Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");
            // The pattern needs exactly 11 digits starting with 13, 15, 17 or 18, and because it
            // is anchored, find matches only the whole string. For example, an 11-digit number
            // starting 15 passes, and one starting 16 or of length 10 fails.
            Matcher mobileMatcher = pattern.matcher(mobiles);
            if (!mobileMatcher.find()) {
                mEdtPhone.requestFocus();
                AustriaUtil.toast(this, R.string.login_phone_error);
            } else {
                ret = true;
            }
        } else {
            mEdtPhone.requestFocus();
            AustriaUtil.toast(this, R.string.login_phone_empty);
        }
        return ret;
    }
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_ID_RESET_PWD:
            dialog = new TipDialog(this, getString(R.string.find_pwd_reset_waiting));
            break;
        case DIALOG_LOADING:
            dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
            break;
        default:
            dialog = super.onCreateDialog(id, args);
            break;
    }
    return dialog;
    }
    
    /**
     * 发送重置密码请求
     */
    private void sendRestPwd(){
        // When offline, only a toast is shown and no dialog or request is started.
        if (AustriaUtil.isNetworkAvailable(this)) {
            showDialog(DIALOG_ID_RESET_PWD);
            if (mClient != null) {
                // 构造请求对象
                RegisterReq req = new RegisterReq();
                // 设置电话号码
                req.setMobile(mPhone);
                // 设置添加验证码
                req.setAuthCode(mCode);
                // The reset dialog is removed in both callbacks. An empty or unparsable body gives
                // no toast.
                mClient.resetPwdJson(req, new AustriaAsynchResponseHandler(mClient){

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        super.onSuccess(statusCode, headers, bytes);
                        removeDialog(DIALOG_ID_RESET_PWD);
                        if (bytes != null && bytes.length > 0) {
                            String strJson = new String(bytes);
                            BaseResp resp = mGson.fromJson(strJson, BaseResp.class);
                            if (resp != null) {
                                // Error code 0 means success and closes the screen, and 1 shows
                                // the server's message. Any other code gives no feedback.
                                switch (resp.getErrorCode()) {
                                    case 0:
                                        AustriaUtil.toast(getBaseContext(), R.string.find_pwd_reset_success);
                                        finish();
                                        break;
                                    case 1:
                                        AustriaUtil.toast(getBaseContext(), resp.getMoreInfo());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    /**
                     * 重置密码请求失败
                     */
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(statusCode, headers, bytes, throwable);
                        removeDialog(DIALOG_ID_RESET_PWD);
                        // Any transport or HTTP failure gets the same generic failure toast.
                        AustriaUtil.toast(getBaseContext(), R.string.find_pwd_reset_failure);
                    }

                });
            }
        } else {
            // 网络未连接
            AustriaUtil.toast(this, R.string.common_network_unavaiable);
            return;
        }
    }
    
    /**
     * Validates the phone number first. Only if it is valid and the network is up is the button
     * disabled and the code request posted.
     */
    private void sendSms(){
        // 检测手机号码
        mPhone = mEdtPhone.getText().toString().trim();
        if(isValidePhone(mPhone)){
            if (AustriaUtil.isNetworkAvailable(this)) {
                // Disabling the button stops repeat requests while one is in flight. Error code 1,
                // a null parse result, a failure, or the end of the countdown re-enable it.
                mCountTimeTextView.setEnabled(false);
                submit(new Runnable() {
                    @Override
                    public void run() {
                        if (mClient != null) {
                            showDialog(DIALOG_LOADING);
                            
                            // 构造请求参数
                            GetAuthCodeReq req = new GetAuthCodeReq();
                            // 设置电话号码
                            req.setMobile(mPhone);
                            // 设置验证码类型
                            req.setType("reset");
                            // 发出获取验证码的请求
                            mClient.getRegisterAuthCodeJson(req, new AustriaAsynchResponseHandler(mClient){
        
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                    super.onSuccess(statusCode, headers, bytes);
                                    removeDialog(DIALOG_LOADING);
                                    if (bytes != null && bytes.length > 0) {
                                        String strJson = new String(bytes);
                                        BaseResp resp = mGson.fromJson(strJson, BaseResp.class);
                                        if (resp != null) {
                                            switch (resp.getErrorCode()) {
                                                case 0:
                                                    AustriaUtil.toast(getBaseContext(), R.string.find_pwd_sms_success);
                                                    // The countdown starts only after the server
                                                    // confirms the code was sent.
                                                    startCountDown();
                                                    break;
                                                case 1:
                                                    AustriaUtil.toast(getBaseContext(), resp.getMoreInfo());
                                                    mCountTimeTextView.setEnabled(true);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }else{
                                            // A body that parses to null is reported with the HTTP
                                            // status code and the button becomes tappable again.
                                            AustriaUtil.toast(getBaseContext(), getString(R.string.find_pwd_sms_failure_with_reason,getString(R.string.common_error_code_tip, statusCode)));
                                            mCountTimeTextView.setEnabled(true);
                                        }
                                    }
                                }
        
                                /**
                                 * 获取验证码请求失败
                                 */
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                                    super.onFailure(statusCode, headers, bytes, throwable);
                                    removeDialog(DIALOG_LOADING);
                                    // Failures also show the status code, and the button is
                                    // re-enabled so the user can retry.
                                    AustriaUtil.toast(getBaseContext(), getString(R.string.find_pwd_sms_failure_with_reason,getString(R.string.common_error_code_tip, statusCode)));
                                    mCountTimeTextView.setEnabled(true);
                                }
                            });
                        }
                    }
                });
            } else {
                // 网络未连接
                AustriaUtil.toast(this, R.string.common_network_unavaiable);
                return;
            }
        }
    }
    
}
