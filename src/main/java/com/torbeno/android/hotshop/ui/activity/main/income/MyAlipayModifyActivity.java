/*
 * Lets the user change the Alipay account and holder name that receive their income, with an SMS
 * code confirming the change. On open, the income object's current Alipay record fills the two
 * text fields, and an SMS code is requested at once. A 60-step countdown then locks the resend
 * button. Pressing the top-right button validates the input and asks for confirmation. Confirming
 * sends the account, name, code and any existing record id to the server, and on success the
 * activity closes with RESULT_OK.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.domain.income.SaveAlipayInfoReq;
import com.torbeno.android.hotshop.domain.income.SaveAlipayInfoResp;
import com.torbeno.android.hotshop.domain.usr.SendFindPwdSmsResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.UserAliPayVO;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

/**
 * <p>Title: MyAlipayModifyActivity</p>
 * <p>Description: 修改支持宝账号页面</p> 
 */
public class MyAlipayModifyActivity extends BaseActivity implements BaseActivity.OnNavRightListener {
    
    /**
     * Dialog ids handled by onCreateDialog; DIALOG_SEND_SMS has no case there and falls through to
     * the superclass.
     */
    private static final int DIALOG_LOADING = 1001;
    private static final int DIALOG_CONFIRM = 1002;
    private static final int DIALOG_SEND_SMS = 1003;

    private UserInfoVO mUserInfo;//用户信息
    private IncomeMainVO incomeMainVO;
    /**
     * Current Alipay record, taken from the income object; it is replaced by the server's copy
     * after a successful save.
     */
    private UserAliPayVO userAliPayVO;

    private EditText accountEt;
    private EditText nameEt;
    /**
     * Filled by checkInput and read later by changeAliPay, so a save always uses the values from
     * the last successful validation.
     */
    private String alipayAccount;
    private String alipayName;

    private TextView mPhoneEt;
    private EditText mSMSAuthCodeET;
    private Button mSMSAuthCodeBTN;
    private String smsCode;
    
    private static final int MAX_TIMEOUT = 60;
    /**
     * Steps left in the resend countdown. Because it is static, its value is shared by every
     * instance of this activity and outlives any single one.
     */
    private static int mEndTimes = MAX_TIMEOUT;
    /**
     * Ticks the resend button down. Starting at 60, the first run shows "60" and leaves 59, and
     * the sixtieth run shows "1" and leaves 0. The sixty-first run restores the send label and
     * white text, re-enables the button, resets the counter to 60 and cancels itself.
     */
    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            if (mEndTimes > 0) {
                mSMSAuthCodeBTN.setText(String.valueOf(mEndTimes));
                --mEndTimes;
                // Resubmits this runnable with a 1000 ms argument, giving one step per second.
                submit(this, 1000L);
            } else {
                mSMSAuthCodeBTN.setText(getString(R.string.myincome_modify_bank_send));
                mSMSAuthCodeBTN.setEnabled(true);
                mSMSAuthCodeBTN.setTextColor(Color.WHITE);
                mEndTimes = MAX_TIMEOUT;
                cancelSumbit(this);
            }
        }
    };
    
    @Override
    protected void initPreData() {
        mUserInfo = BizCoreDataManager.getInstance(this).getUserInfo();
        incomeMainVO = BizCoreDataManager.getInstance(MyAlipayModifyActivity.this).getIncome();
        // The Alipay record may be null when none is stored; initView and changeAliPay both check
        // for that.
        userAliPayVO = incomeMainVO.getMineAlipay();
    }
    
    @Override
    protected void initData() {
        if (mUserInfo != null) {
            // Requests the SMS code as soon as the screen opens, but only when user info is
            // present.
            sendModifySMS();
        }
    }

    @Override
    protected void initTop() {
        enableBack(true);
        enableNormalTitle(true, R.string.myincome_account_alipay);
        enableRightNav(true, R.string.common_ok);
        enableLeftNav(true, R.drawable.ic_bar_alipay);

        setOnNavRightListener(this);
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_myincome_alipay_edit);
    }
    @Override
    protected void initView() {
        mPhoneEt = (TextView) findViewById(R.id.mycard_modify_sms_send_phone);

        if (mUserInfo != null) {
            mPhoneEt.setText(mUserInfo.getPhone());
        }
        mSMSAuthCodeET = (EditText) findViewById(R.id.mycard_modify_sms_send_code_et);
        mSMSAuthCodeBTN = (Button) findViewById(R.id.mycard_modify_sms_send_btn);
        // A tap disables the button at once so repeated taps cannot send several requests; the
        // button stays disabled until the countdown ends.
        mSMSAuthCodeBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                mSMSAuthCodeBTN.setTextColor(Color.WHITE);
                sendModifySMS();
            }
        });

        accountEt = (EditText) findViewById(R.id.account_et);
        nameEt = (EditText) findViewById(R.id.name_et);
        // Prefills only the fields the current record actually has, leaving the others empty.
        if (userAliPayVO != null && userAliPayVO.getAccount() != null) {
            accountEt.setText(userAliPayVO.getAccount());
        }
        if (userAliPayVO != null && userAliPayVO.getName() != null) {
            nameEt.setText(userAliPayVO.getName());
        }
    }

    /**
     * Does nothing when there is no client or no connection, so the user gets no feedback in that
     * case.
     */
    private void sendModifySMS() {
        if (mClient != null && isConnected) {
            showDialog(DIALOG_SEND_SMS);

            mClient.sendSmsAuthCode(new AustriaAsynchResponseHandler(mClient) {

                @Override
                public void onSuccess(int status, Header[] headers, byte[] body) {
                    super.onSuccess(status, headers, body);
                    removeDialog(DIALOG_SEND_SMS);
                    if (body != null && body.length > 0) {
                        String json = new String(body);
                        SendFindPwdSmsResp resp = mGson.fromJson(json, SendFindPwdSmsResp.class);
                        if (resp != null) {
                            // Only error code 200 keeps the screen open and starts the countdown.
                            // Any other code, an empty body or a null parse falls through to
                            // finish().
                            switch (resp.getErrorCode()) {
                            case 200:
                                //短信发送成功
                                if (mSMSAuthCodeBTN.getVisibility() != View.VISIBLE) {
                                    mSMSAuthCodeBTN.setVisibility(View.VISIBLE);
                                }
                                mSMSAuthCodeBTN.setEnabled(false);
                                // Black text marks the disabled state; the countdown switches it
                                // back to white when the button is re-enabled.
                                mSMSAuthCodeBTN.setTextColor(Color.BLACK);
                                AustriaUtil.toast(MyAlipayModifyActivity.this, "短信发送请求已发送，请等待接受短信", Toast.LENGTH_LONG);
                                submit(mCountDown);
                                return;
                            }
                        }
                    }
                    finish();
                }

                @Override
                public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                    super.onFailure(status, headers, body, e);
                    removeDialog(DIALOG_SEND_SMS);
                    // A network failure while requesting the code also closes the screen, since
                    // the change cannot be completed without a code.
                    finish();
                }
            });
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_LOADING:
            dialog = new TipDialog(this, getString(R.string.common_dialog_loading));
            break;
        case DIALOG_CONFIRM:
            // The first listener confirms and starts the save; the second only closes the dialog.
            dialog = new ConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeDialog(DIALOG_CONFIRM);
                    changeAliPay();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeDialog(DIALOG_CONFIRM);
                }
            }, getString(R.string.myincome_confirm_modify_alipay));
            break;
        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    /**
     * Checks the account, then the name, then the code, and stops with a toast at the first
     * problem. It returns true only when all three pass.
     */
    private boolean checkInput() {
        alipayAccount = accountEt.getText().toString().trim();
        alipayName = nameEt.getText().toString().trim();
        if (StringUtils.isBlank(alipayAccount)) {
            AustriaUtil.toast(this, R.string.myincome_alipay_input);
        } else if (StringUtils.isBlank(alipayName)) {
            AustriaUtil.toast(this, R.string.income_bankcard_account_null_tip);
        } else {
            // The code is not trimmed, so spaces count toward the required six characters.
            smsCode = mSMSAuthCodeET.getText().toString();
            if (StringUtils.isBlank(smsCode)) {
                mSMSAuthCodeET.requestFocus();
                AustriaUtil.toast(MyAlipayModifyActivity.this, getString(R.string.income_bankcard_validno_null_tip));
            } else if(smsCode.length() != 6){
                mSMSAuthCodeET.requestFocus();
                AustriaUtil.toast(MyAlipayModifyActivity.this, getString(R.string.income_bankcard_validno_not_pass));
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Relies on checkInput having just stored alipayAccount, alipayName and smsCode; onNavRight
     * and the confirm dialog guarantee that order.
     */
    protected void changeAliPay() {
        SaveAlipayInfoReq req = new SaveAlipayInfoReq();
        // The id is set only when a record already exists; otherwise the request carries no id.
        if (userAliPayVO != null) {
            req.setId(userAliPayVO.getId());
        }
        req.setAccount(alipayAccount);
        req.setName(alipayName);
        req.setSmsCode(smsCode);

        if (mClient != null && isConnected) {
            showDialog(DIALOG_LOADING);
            mClient.saveAlipayInfo(req, new AustriaAsynchResponseHandler(mClient) {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] body) {
                    super.onSuccess(status, headers, body);
                    removeDialog(DIALOG_LOADING);
                    if (body != null && body.length > 0) {
                        String json = new String(body);
                        SaveAlipayInfoResp resp = mGson.fromJson(json, SaveAlipayInfoResp.class);
                        // Success requires parsed data in the response. A response without data
                        // shows the server's moreInfo, or a generic failure text when parsing gave
                        // null.
                        if (resp != null && resp.getData() != null) {
                            userAliPayVO = resp.getData();
                            // Writes the saved record back into the income object obtained in
                            // initPreData before the activity closes.
                            incomeMainVO.setMineAlipay(userAliPayVO);
                            changeOk();
                        } else {
                            AustriaUtil.toast(MyAlipayModifyActivity.this, resp != null ? resp.getMoreInfo() : getString(R.string.common_failure));
                        }
                    } else {
                        AustriaUtil.toast(MyAlipayModifyActivity.this, getString(R.string.common_failure));
                    }
                }

                @Override
                public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
                    // Unlike the SMS request, a failed save leaves the screen open so the user can
                    // retry.
                    super.onFailure(status, headers, body, e);
                    removeDialog(DIALOG_LOADING);
                    AustriaUtil.toast(MyAlipayModifyActivity.this, getString(R.string.common_failure));
                }
            });
        }
    }

    private void changeOk() {
        // Tells the calling activity that the account changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onNavRight() {
        // Invalid input only shows a toast, and the confirmation dialog appears only after
        // validation passes.
        if (checkInput()) {
            showDialog(DIALOG_CONFIRM);
        }
    }
}
