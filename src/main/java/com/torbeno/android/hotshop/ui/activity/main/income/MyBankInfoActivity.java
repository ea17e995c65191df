/*
 * Shows and edits the user's payout bank card. The "ADD_MODE" extra, read in initPreData, controls
 * the rest of the screen. In add mode (the default) the fields start empty and editable, the SMS
 * area stays visible, and the right nav button validates the input with checkInput and posts it
 * through doSubmit. Otherwise refreshView fills the fields from the income data cached in
 * BizCoreDataManager and disables them, and the right nav button asks for confirmation before
 * opening the card-modify screen. A successful save writes the returned card, name and ID number
 * back to that shared cache. Sending an SMS code starts a countdown runnable that relabels the
 * code button and later re-enables it.
 */
package com.torbeno.android.hotshop.ui.activity.main.income;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.income.SaveBankcardReq;
import com.torbeno.android.hotshop.domain.income.SaveBankcardResp;
import com.torbeno.android.hotshop.domain.usr.SendFindPwdSmsResp;
import com.torbeno.android.hotshop.domain.vo.IncomeMainVO;
import com.torbeno.android.hotshop.domain.vo.UserBankVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.torbeno.android.hotshop.utils.ValidUtil;
import com.garvetor.saleschampion.R;

import org.apache.http.Header;

/**
 * Registers itself as both nav listeners in initTop, so the top bar's back and right buttons
 * arrive at onNavLeft and onNavRight.
 */
public class MyBankInfoActivity extends BaseActivity implements BaseActivity.OnNavLeftListener,
        BaseActivity.OnNavRightListener {

    /**
     * Managed-dialog IDs built in onCreateDialog. Each dialog is closed with removeDialog rather
     * than dismissed, so the next showDialog builds a fresh instance.
     */
    private static final int DIALOG_SAVING = 1001;

    private static final int DIALOG_SEND_SMS = 1002;

    private static final int DIALOG_COMFIRM_MODIFY_BANKCARD = 1003;

    /**
     * Request code for the bank picker. onActivityResult reads the chosen bank name only for this
     * code.
     */
    private static final int REQUEST_BANK_SELECTED = 2;

    private EditText mAccountNameET;

    private TextView mBankNameTv;

    private EditText mCardNoET;

    private EditText mSMSAuthCodeET;

    private Button mSMSAuthCodeBTN;

    private EditText mIdCard;

    /**
     * True unless the launching intent passes "ADD_MODE" as false. initView and initTop read this
     * flag, so initPreData must have set it before they run.
     */
    private boolean addMode = true;

    /**
     * Income object taken from the cache in initPreData. Its bank entry fills the form in view
     * mode, and a successful save replaces that entry.
     */
    private IncomeMainVO mIncomeMainVO;

    /**
     * Server ID of the displayed card, taken from the cached bank in refreshView and cleared when
     * leaving through onNavLeft.
     */
    private String mUserBankID;

    private View mSmsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshView runs on every resume, not only once, so the form reflects the current
        // mIncomeMainVO and addMode each time the screen comes back.
        refreshView();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {
        case DIALOG_SAVING:
            dialog = new TipDialog(this, getString(R.string.common_dialog_saveing));
            break;
        case DIALOG_SEND_SMS:
            TipDialog smsLoading = new TipDialog(this, getString(R.string.common_dialog_process));
            dialog = smsLoading;
            break;
        case DIALOG_COMFIRM_MODIFY_BANKCARD:
            // View-mode confirmation. The positive listener closes the dialog and opens the
            // card-modify screen with request code 0, whose result onActivityResult passes on
            // through setResult. The negative listener only closes the dialog.
            ConfirmDialog confirmDialog = new ConfirmDialog(this, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    removeDialog(DIALOG_COMFIRM_MODIFY_BANKCARD);
                    IntentManager.goMyCardModifyActivityForResult(MyBankInfoActivity.this, 0);
                }

            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    removeDialog(DIALOG_COMFIRM_MODIFY_BANKCARD);
                }

            }, getString(R.string.myincome_confirm_modify_bankcard));
            dialog = confirmDialog;
            break;

        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    @Override
    protected void initPreData() {
        if (getIntent() != null) {
            addMode = getIntent().getBooleanExtra("ADD_MODE", true);
        }

        mIncomeMainVO = BizCoreDataManager.getInstance(this).getIncome();
    }

    @Override
    protected void refreshView() {
        // Fills the form only in view mode and only when the cache holds a bank entry. In add mode
        // the fields keep whatever the user typed.
        if (mIncomeMainVO != null && mIncomeMainVO.getMineBank() != null && !addMode) {
            UserBankVO vo = mIncomeMainVO.getMineBank();

            mUserBankID = vo.getId();

            String accountName;
            String bankNo;
            if (!(StringUtils.isBlank(vo.getAccountName()))) {
                // Blankness is tested on the raw getAccountName, but the text shown comes from
                // getAccountNameForShow. The cursor is then placed after its last character.
                accountName = vo.getAccountNameForShow();
                mAccountNameET.setText(accountName);
                mAccountNameET.setSelection(accountName.length());
            } else {
                mAccountNameET.setText("");
            }

            String idCardForShow = vo.getIdCardNumForShow();
            if (StringUtils.isNotBlank(idCardForShow)) {
                mIdCard.setText(idCardForShow);
                mIdCard.setSelection(idCardForShow.length());
            } else {
                mIdCard.setText("");
                // A missing ID number disables the ID field here, before the general view-mode
                // disabling below.
                mIdCard.setEnabled(false);
            }

            if (!(StringUtils.isBlank(vo.getAccountNumber()))) {
                bankNo = vo.getAccountNumber();
                mCardNoET.setText(bankNo);
                mCardNoET.setSelection(bankNo.length());
            } else {
                mCardNoET.setText("");
            }

            if (!(StringUtils.isBlank(vo.getOpeningBank()))) {
                bankNo = vo.getOpeningBank();
                mBankNameTv.setText(bankNo);
            } else {
                mBankNameTv.setText("");
            }
        }

        // Runs even when no cached bank exists, so view mode always shows a read-only form,
        // possibly an empty one.
        if (!addMode) {
            mBankNameTv.setEnabled(false);
            mCardNoET.setEnabled(false);
            mAccountNameET.setEnabled(false);
            mIdCard.setEnabled(false);
        }

    }

    @Override
    protected void initTop() {
        // Sets the default title first. Add mode then replaces it with the add-card title and
        // labels the right button OK instead of Modify.
        enableTop(true);
        enableBack(true);
        enableNormalTitle(true, R.string.myincome_my_bankcard);
        setOnNavLeftListener(this);
        setOnNavRightListener(this);

        if (addMode) {
            enableNormalTitle(true, R.string.income_bankcard_add_title_tip);
            enableRightNav(true, R.string.common_ok);
        } else {
            enableRightNav(true, R.string.common_modify);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_myincome_bankcard_edit);
    }

    @Override
    protected void initView() {
        mSmsView = findViewById(R.id.myincome_bankcard_sms_area);
        if (!addMode) {
            // The SMS code area is hidden in view mode, where changes go through the separate
            // modify screen.
            mSmsView.setVisibility(View.GONE);
        }
        mAccountNameET = (EditText) findViewById(R.id.myincome_bankcard_accountname);
        mBankNameTv = (TextView) findViewById(R.id.myincome_bankcard_bankname);
        mCardNoET = (EditText) findViewById(R.id.myincome_bankcard_cardno);
        mSMSAuthCodeET = (EditText) findViewById(R.id.myincome_bankcard_sms_authcode);
        mSMSAuthCodeBTN = (Button) findViewById(R.id.myincome_bankcard_sms_auth_auth_code_countdown);
        mIdCard = (EditText) findViewById(R.id.myincome_bankcard_idcard);
    }

    @Override
    protected void initListener() {
        // The bank name is picked from the bank list rather than typed. In view mode refreshView
        // disables this view, which stops these clicks.
        mBankNameTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                IntentManager.goBankListActivityForResult(MyBankInfoActivity.this, REQUEST_BANK_SELECTED);
            }
        });
    }

    @Override
    public void onNavRight() {
        // View mode only asks for confirmation here, so this button reaches doSubmit only in add
        // mode.
        if (!addMode) {
            showDialog(DIALOG_COMFIRM_MODIFY_BANKCARD);
        } else {
            doSubmit();
        }
    }

    @Override
    public void onNavLeft() {
        // Leaves without saving. Any result set earlier in onActivityResult still applies.
        mUserBankID = null;
        finish();
    }

    private void doSubmit() {
        // Builds the request from the current field text only after checkInput passes. The card ID
        // and SMS code are added only outside add mode, and the ID only when it is non-blank.
        if (checkInput()) {
            SaveBankcardReq req = new SaveBankcardReq();
            req.setAccountName(mAccountNameET.getText().toString());
            req.setAccountNumber(mCardNoET.getText().toString());
            req.setOpeningBank(mBankNameTv.getText().toString());
            req.setIdCard(mIdCard.getText().toString());
            if (!addMode) {
                if (!StringUtils.isBlank(mUserBankID)) {
                    req.setId(mUserBankID);
                }
                req.setSmsCode(mSMSAuthCodeET.getText().toString());
            }

            req.prepare();

            // Without a client or a connection the request is skipped with no dialog, toast or
            // result.
            if (mClient != null && isConnected) {
                showDialog(DIALOG_SAVING);
                mClient.saveBankcard(req, new AustriaAsynchResponseHandler(mClient) {

                    @Override
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        super.onSuccess(status, headers, body);
                        removeDialog(DIALOG_SAVING);
                        // Every success path removes the saving dialog first. Only error code 200
                        // with data counts as success, which sets RESULT_OK and closes the screen.
                        if (body != null && body.length > 0) {
                            String json = new String(body);
                            SaveBankcardResp resp = mGson.fromJson(json, SaveBankcardResp.class);
                            if (resp != null) {
                                switch (resp.getErrorCode()) {
                                case 200:
                                    if (resp.getData() != null) {
                                        UserBankVO vo = resp.getData();
                                        // Updates the shared cached income (when loaded), name and
                                        // ID number from the server's answer, so other screens read
                                        // the saved values.
                                        if (mIncomeMainVO != null) {
                                            mIncomeMainVO.setMineBank(vo);
                                        }
                                        // 更新用户姓名和身份证信息
                                        BizCoreDataManager.getInstance(MyBankInfoActivity.this).getUserInfo()
                                                .setName(vo.getAccountName());
                                        BizCoreDataManager.getInstance(MyBankInfoActivity.this).getUserInfo()
                                                .setIdCardNum(vo.getIdCardNum());
                                        AustriaUtil.toast(
                                                MyBankInfoActivity.this,
                                                getString(R.string.income_bankcard_save_success_tip));
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    } else {
                                        // A 200 without data is reported the same way as a server
                                        // error, with the server's moreInfo text nested inside the
                                        // failure message.
                                        AustriaUtil.toast(
                                                MyBankInfoActivity.this,
                                                getString(R.string.income_bankcard_save_failure_tip,
                                                        getString(R.string.common_error_info_tip, resp.getMoreInfo())));
                                    }
                                    break;
                                default:
                                    AustriaUtil.toast(
                                            MyBankInfoActivity.this,
                                            getString(R.string.income_bankcard_save_failure_tip,
                                                    getString(R.string.common_error_info_tip, resp.getMoreInfo())));
                                    break;
                                }
                            } else {
                                // A null parse result and a missing or empty body both show the
                                // generic no-response text.
                                AustriaUtil.toast(
                                        MyBankInfoActivity.this,
                                        getString(R.string.income_bankcard_save_failure_tip,
                                                getString(R.string.common_error_info_tip,
                                                        getString(R.string.server_no_response))));
                            }
                        } else {
                            AustriaUtil.toast(
                                    MyBankInfoActivity.this,
                                    getString(R.string.income_bankcard_save_failure_tip,
                                            getString(R.string.common_error_info_tip,
                                                    getString(R.string.server_no_response))));
                        }
                    }

                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                        super.onFailure(status, headers, body, error);
                        removeDialog(DIALOG_SAVING);
                        // Transport and HTTP failures show the status code instead of server text.
                        AustriaUtil.toast(MyBankInfoActivity.this,
                                getString(R.string.income_bankcard_save_failure_tip,
                                        getString(R.string.common_error_code_tip, status)));
                    }

                });
            }
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure, focusing that field and
     * showing its tip. It returns true only if every check passes. The name and the bank name must
     * each be 2 to 64 characters long, so "Li" passes and "L" fails.
     */
    private boolean checkInput() {
        boolean valid = false;
        String input = mAccountNameET.getText().toString();
        if (StringUtils.isBlank(input)) {
            mAccountNameET.requestFocus();
            AustriaUtil.toast(this, getString(R.string.income_bankcard_account_null_tip));
        } else if (input.length() > 64 || input.length() < 2) {
            mAccountNameET.requestFocus();
            AustriaUtil.toast(this, getString(R.string.income_bankcard_account_not_pass));
        } else {
            // The ID number is required and must pass ValidUtil.validIdCard. The early returns
            // leave valid false.
            input = mIdCard.getText().toString();
            if (StringUtils.isBlank(input)) {
                mIdCard.requestFocus();
                AustriaUtil.toast(this, getString(R.string.income_bankcard_idcard_null_tip));
                return valid;
            } else if (!ValidUtil.validIdCard(input)) {
                mIdCard.requestFocus();
                AustriaUtil.toast(this, getString(R.string.income_bankcard_idcard_not_pass));
                return valid;
            }
            input = mBankNameTv.getText().toString();
            if (StringUtils.isBlank(input)) {
                mBankNameTv.requestFocus();
                AustriaUtil.toast(this, getString(R.string.income_bankcard_bank_null_tip));
            } else if (input.length() > 64 || input.length() < 2) {
                mBankNameTv.requestFocus();
                AustriaUtil.toast(this, getString(R.string.income_bankcard_bank_not_pass));
            } else {
                input = mCardNoET.getText().toString();

                if (StringUtils.isBlank(input)) {
                    mCardNoET.requestFocus();
                    AustriaUtil.toast(this, getString(R.string.income_bankcard_cardno_null_tip));
                } else if (!ValidUtil.validBankCardNo(input)) {
                    mCardNoET.requestFocus();
                    AustriaUtil.toast(this, getString(R.string.income_bankcard_cardno_not_pass));
                } else {

                    // 如果是变更，则需要验证短信验证码
                    if (!addMode) {
                        input = mSMSAuthCodeET.getText().toString();
                        if (StringUtils.isBlank(input)) {
                            mSMSAuthCodeET.requestFocus();
                            AustriaUtil.toast(this, getString(R.string.income_bankcard_validno_null_tip));
                            return valid;
                        } else if (input.length() != 6) {
                            mSMSAuthCodeET.requestFocus();
                            AustriaUtil.toast(this, getString(R.string.income_bankcard_validno_not_pass));
                            return valid;
                        }
                    }

                    valid = true;
                }
            }
        }

        return valid;
    }

    /**
     * Requests an SMS code. Any outcome other than error code 200 with a non-empty body closes the
     * whole screen instead of showing an error.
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
                            switch (resp.getErrorCode()) {
                            case 200:
                                // On success the code button is made visible and disabled before
                                // the countdown starts. Only the countdown's final run enables it
                                // again.
                                if (mSMSAuthCodeBTN.getVisibility() != View.VISIBLE) {
                                    mSMSAuthCodeBTN.setVisibility(View.VISIBLE);
                                }
                                mSMSAuthCodeBTN.setEnabled(false);
                                AustriaUtil.toast(MyBankInfoActivity.this, "短信发送请求已发送，请等待接受短信", Toast.LENGTH_LONG);
                                submit(mCountDown);
                                break;
                            default:
                                finish();
                                break;
                            }

                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }

                @Override
                public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                    super.onFailure(status, headers, body, error);
                    removeDialog(DIALOG_SEND_SMS);
                    finish();
                }

            });
        }
    }

    /**
     * Countdown length, counted in runs of mCountDown.
     */
    private static final int MAX_TIMEOUT = 60;

    /**
     * Static, so all instances of this activity share the remaining count. It is reset to
     * MAX_TIMEOUT when the countdown ends and in onDestroy.
     */
    private static int mEndTimes = MAX_TIMEOUT;

    /**
     * Each run shows the current count, decrements it and hands itself back to submit with 1000L.
     * Starting from 60, the button shows 60, 59 and so on down to 1. On the 61st run it shows the
     * timeout text, enables the button, resets the count and cancels itself.
     */
    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            if (mEndTimes > 0) {
                mSMSAuthCodeBTN.setText(Html.fromHtml(getString(R.string.register_sms_auth_waiting_countdown,
                        mEndTimes)));

                mEndTimes--;
                submit(this, 1000L);
            } else {
                mSMSAuthCodeBTN.setText(Html.fromHtml(getString(R.string.register_sms_auth_waiting_timeout,
                        String.valueOf(MAX_TIMEOUT))));
                mSMSAuthCodeBTN.setEnabled(true);
                mEndTimes = MAX_TIMEOUT;
                cancelSumbit(this);
            }
        }

    };

    /**
     * Its public (View) signature fits an android:onClick layout attribute. It only resends the
     * SMS.
     */
    public void onResendSms(View view) {
        sendModifySMS();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared count and hands mCountDown to cancelSumbit, the same call the
        // countdown uses to stop itself.
        mEndTimes = MAX_TIMEOUT;
        cancelSumbit(mCountDown);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result of any child screen, including the card-modify screen started with request
        // code 0, becomes this activity's own result.
        setResult(resultCode);

        if (requestCode == REQUEST_BANK_SELECTED && resultCode == Activity.RESULT_OK) {
            // The bank list returns the chosen name in the "bank" extra, and that name becomes the
            // displayed bank.
            String bank = data.getStringExtra("bank");
            mBankNameTv.setText(bank);
        }
    }
}
