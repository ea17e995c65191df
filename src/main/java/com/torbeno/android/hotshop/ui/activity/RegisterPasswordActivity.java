/*
 * Collects a new user's registration profile and submits it to the server. The phone number and
 * password arrive in the launching Intent; the screen adds the person's name, ID number, two
 * ID-card photos, region, company, identity, shop, bank and payment account. Tapping a photo opens
 * a picker, and onActivityResult shrinks the chosen image to fit 800x800, writes it as a JPEG and
 * passes it to uploadImages, which stores the server filename for that side. The region, company
 * and identity pickers fill name views and companion id views that gotoNextStep later reads. On
 * submit, checkInput runs first and register only follows if every check passes.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.baseinfo.AppInfo;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.commons.aenum.EMessageStatus;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.db.dao.MessageDao;
import com.torbeno.android.hotshop.domain.upload.UploadImage2Resp;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.usr.LoginResp;
import com.torbeno.android.hotshop.domain.usr.RegisterReq;
import com.torbeno.android.hotshop.domain.vo.CompanyVO;
import com.torbeno.android.hotshop.domain.vo.IdentityVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.domain.vo.ZoneVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

/***
 * 注册密码设置
 **/
public class RegisterPasswordActivity extends BaseActivity
{
    /**
     * Dialog id for the waiting tip shown while the register request is in flight; onCreateDialog
     * builds a TipDialog for it, and both register callbacks remove it.
     */
    private static final int DIALOG_REGISTER = 1001;

    /**
     * Dialog id shown while an ID-card photo uploads; both upload callbacks remove it inside their
     * Runnable.
     */
    private static final int DIALOG_UPLOAD_PIC = 1002;

    /**
     * Created in initPreData and used only after a successful registration, to store the welcome
     * message locally.
     */
    private MessageDao messageDao;

    /**
     * Taken from the "phone" extra of the launching Intent and sent unchanged as the mobile field;
     * it stays null when the extra is absent.
     */
    private String phoneNumber;

    /**
     * Taken from the "passwd" extra and sent unchanged as the password; it stays null when the
     * extra is absent.
     */
    private String passwd;

    private EditText mAccountNameET;

    private EditText mIdCardEt;

    private EditText mCardNoET;

    /**
     * Holds the company id from the company picker; this id, not the visible name, goes into the
     * request, and a new region choice clears it.
     */
    private TextView mCompanyIdET;

    /**
     * Holds the identity id from the identity picker; it is sent in the request and handed back to
     * the picker as the current choice.
     */
    private TextView mIdentityIdET;

    private EditText mBankNameTv;

    private EditText mEmailET;

    /**
     * Province region id set by the region picker; it is sent as the province, and the company
     * picker also receives it.
     */
    private TextView mProvinceET;

    /**
     * City region id set by the region picker and sent as the city.
     */
    private TextView mCityTv;

    /**
     * Province name kept so the region picker can be reopened with the current choice.
     */
    private TextView mProvinceNameET;

    /**
     * City name kept for the same reason, so the region picker can be reopened with the current
     * choice.
     */
    private TextView mCityNameTv;

    /**
     * Combined region text from the picker. Both checkInput and the company row's click handler
     * treat a blank value here as meaning no region has been chosen.
     */
    private TextView mProvinceCityTv;

    /**
     * Invite code, sent as the recommend code and also passed to the company picker.
     */
    private EditText mInviteCodeET;

    private TextView mIdentityET;

    private TextView mCompanyET;

    private EditText mShopET;

    private ImageView mIdCardFrontIv;

    private ImageView mIdCardBackIv;

    /**
     * Fixed file name that getImageURI resolves to a storage path.
     */
    private static final String HEAD_IMG_NAME = "my_head_image.jpg";

    /**
     * Server filename returned by a successful front-photo upload, not a local path. It stays
     * empty until such an upload, checkInput rejects it while blank, and it is sent as
     * idcardScanP.
     */
    private String mIdCardFront = "";

    /**
     * Server filename from the back-photo upload; the same rules apply, and it is sent as
     * idcardScanN.
     */
    private String mIdCardBack = "";

    /**
     * Absolute path of the first file returned by the picker; it is overwritten on every pick of
     * either side.
     */
    private String mImagePath;

    private EditText mAreaET;

    private EditText mAlipayNoET;

    /**
     * Builds a new SimpleDateFormat on each call in the default locale and gives year-month-day
     * followed by 24-hour hours and minutes, with no seconds; register uses it to timestamp the
     * welcome message.
     */
    public String formatDate(Date d)
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(d);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the title and back button; the back handler only finishes the activity and sets no
     * result of its own.
     */
    @Override
    protected void initTop()
    {
        this.enableNormalTitle(true, R.string.login_free_register);
        this.enableBack(true);
        this.setOnBackListener(new OnBackListener() {

            @Override
            public void onBack()
            {
                RegisterPasswordActivity.this.finish();
            }
        });
    }

    @Override
    protected void initLayout()
    {
        this.setContentView(R.layout.activity_register_input_password);
    }

    @Override
    protected void initView()
    {
        mIdCardFrontIv = (ImageView) findViewById(R.id.mycard_modify_bankcard_idcard_front);
        mIdCardBackIv = (ImageView) findViewById(R.id.mycard_modify_bankcard_idcard_back);

        mInviteCodeET = (EditText) findViewById(R.id.mycard_modify_bankcard_invitecode);

        mAccountNameET = (EditText) findViewById(R.id.mycard_modify_bankcard_accountname);
        mEmailET = (EditText) findViewById(R.id.mycard_modify_bankcard_email);

        mProvinceET = (TextView) findViewById(R.id.mycard_modify_bankcard_province);
        mProvinceNameET = (TextView) findViewById(R.id.mycard_modify_bankcard_province_name);
        mCityTv = (TextView) findViewById(R.id.mycard_modify_bankcard_city);
        mCityNameTv = (TextView) findViewById(R.id.mycard_modify_bankcard_city_name);
        mCompanyET = (TextView) findViewById(R.id.mycard_modify_bankcard_company);
        mCompanyIdET = (TextView) findViewById(R.id.mycard_modify_bankcard_company_id);
        mProvinceCityTv = (TextView) findViewById(R.id.mycard_modify_bankcard_province_city);

        mShopET = (EditText) findViewById(R.id.mycard_modify_bankcard_shop);
        mIdentityET = (TextView) findViewById(R.id.mycard_modify_bankcard_identity);
        mIdentityIdET = (TextView) findViewById(R.id.mycard_modify_bankcard_identity_id);

        mIdCardEt = (EditText) findViewById(R.id.mycard_modify_bankcard_idcard);
        mBankNameTv = (EditText) findViewById(R.id.mycard_modify_bankcard_bankname);
        mCardNoET = (EditText) findViewById(R.id.mycard_modify_bankcard_cardno);
        mAreaET = (EditText) findViewById(R.id.mycard_modify_bankcard_area);

        mAlipayNoET = (EditText) findViewById(R.id.mycard_modify_alipayno);

        // Tapping the front photo opens the picture picker with request code 200.
        findViewById(R.id.mycard_modify_bankcard_idcard_front).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                IntentManager.goPictureActivityForResult(RegisterPasswordActivity.this, 1, 200);
            }
        });

        // Tapping the back photo opens the same picker with request code 300.
        findViewById(R.id.mycard_modify_bankcard_idcard_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                IntentManager.goPictureActivityForResult(RegisterPasswordActivity.this, 1, 300);
            }
        });

        findViewById(R.id.myshop_setting_shop_location_rl).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Passes the current province and city ids and names so the picker can start from
                // the existing choice.
                IntentManager.goAdminiAreaActivityForResult(RegisterPasswordActivity.this, mProvinceET.getText()
                        .toString(), mProvinceNameET.getText().toString(), mCityTv.getText().toString(), mCityNameTv
                        .getText().toString(), 400);
            }
        });

        findViewById(R.id.myshop_setting_shop_company_rl).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // The company list depends on the region. With no region chosen, the handler moves
                // focus to the invite code field and shows a toast instead of opening the picker.
                String provinceCityStr = mProvinceCityTv.getText().toString();
                if (StringUtils.isBlank(provinceCityStr))
                {
                    mInviteCodeET.requestFocus();
                    AustriaUtil.toast(RegisterPasswordActivity.this, "请先选择地区");
                }
                else
                {
                    // The company picker receives the invite code text and the province id, and
                    // returns its choice under request code 401.
                    IntentManager.goAdminiCompanyActivityForResult(RegisterPasswordActivity.this, mInviteCodeET
                            .getText().toString(), mProvinceET.getText().toString(), 401);
                }
            }
        });

        findViewById(R.id.myshop_setting_shop_identity_rl).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // The identity picker receives the current identity id and answers under request
                // code 402.
                IntentManager.goAdminiIdentityActivityForResult(RegisterPasswordActivity.this, 402, mIdentityIdET
                        .getText().toString());
            }
        });

        // The submit button routes through gotoNextStep, so validation always runs before anything
        // is sent.
        findViewById(R.id.register_sub_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                gotoNextStep();
            }
        });
    }

    /**
     * Does the same as tapping the front photo (request 200); it has the public View-parameter
     * signature used by layout onClick attributes.
     */
    public void onChangeShopPicture(View view)
    {
        IntentManager.goPictureActivityForResult(this, 1, 200);
    }

    /**
     * Does the same as tapping the back photo, with request code 300.
     */
    public void onChangeShopPicture2(View view)
    {
        IntentManager.goPictureActivityForResult(this, 1, 300);
    }

    @Override
    protected void initPreData()
    {
        messageDao = new MessageDao(this);

        Intent intent = getIntent();
        if (intent != null)
        {
            phoneNumber = intent.getStringExtra("phone");
            passwd = intent.getStringExtra("passwd");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Returns without doing anything when checkInput fails. Otherwise it copies the form into a
     * RegisterReq, using the id views for province, city, identity and company rather than their
     * display names. Email, area, bank name and bank card are sent as typed, even when empty,
     * because checkInput does not check them.
     */
    private void gotoNextStep()
    {
        if (checkInput())
        {
            RegisterReq req = new RegisterReq();

            req.setMobile(phoneNumber);
            req.setPassword(passwd);
            req.setRecomCode(mInviteCodeET.getText().toString());
            req.setTruename(mAccountNameET.getText().toString());
            req.setEmail(mEmailET.getText().toString());
            req.setIdcard(mIdCardEt.getText().toString());

            // These hold the server filenames recorded by uploadImages, so a photo only counts
            // once its upload has succeeded.
            req.setIdcardScanP(mIdCardFront);
            req.setIdcardScanN(mIdCardBack);

            req.setProvince(mProvinceET.getText().toString());
            req.setCity(mCityTv.getText().toString());
            req.setArea(mAreaET.getText().toString());
            req.setIdentity(mIdentityIdET.getText().toString());
            req.setCompanyId(mCompanyIdET.getText().toString());

            req.setStore(mShopET.getText().toString());

            req.setBank(mBankNameTv.getText().toString());
            req.setBankAccount(mCardNoET.getText().toString());
            req.setAlipayNo(mAlipayNoET.getText().toString());

            // register adds the push channel fields and handles the dialog and the response.
            register(req);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        Dialog dialog = null;
        switch (id)
        {
            case DIALOG_REGISTER:
                dialog = new TipDialog(this, getString(R.string.register_waiting));
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, moving focus there and
     * showing a toast. The order is account name, ID number, front photo, back photo, region,
     * company, shop, identity and payment account. It returns true only when every check passes;
     * bank fields, email and area are never checked.
     */
    private boolean checkInput()
    {
        boolean pass = false;

        String value = mAccountNameET.getText().toString();
        if (StringUtils.isBlank(value))
        {
            mAccountNameET.requestFocus();
            AustriaUtil.toast(this, getString(R.string.income_bankcard_account_null_tip));
        }
        else if (value.length() > 64 || value.length() < 2)
        {
            mAccountNameET.requestFocus();
            AustriaUtil.toast(this, getString(R.string.income_bankcard_account_not_pass));
        }
        else
        {
            value = mIdCardEt.getText().toString();
            if (StringUtils.isBlank(value))
            {
                mIdCardEt.requestFocus();
                AustriaUtil.toast(this, getString(R.string.income_bankcard_idcard_null_tip));
            }
            else if (!ValidUtil.validIdCard(value))
            {
                mIdCardEt.requestFocus();
                AustriaUtil.toast(this, getString(R.string.income_bankcard_idcard_not_pass));
            }
            else if (StringUtils.isBlank(mIdCardFront))
            {
                AustriaUtil.toast(this, "身份证正面不能为空");
                mIdCardFrontIv.requestFocus();
            }
            else if (StringUtils.isBlank(mIdCardBack))
            {
                AustriaUtil.toast(this, "身份证反面不能为空");
                mIdCardBackIv.requestFocus();
            }
            else if (StringUtils.isBlank(mProvinceCityTv.getText().toString()))
            {
                mProvinceCityTv.requestFocus();
                AustriaUtil.toast(this, "所在地区必填");
            }
            else if (StringUtils.isBlank(mCompanyET.getText().toString()))
            {
                mCompanyET.requestFocus();
                AustriaUtil.toast(this, "所在公司必填");
            }
            else if (StringUtils.isBlank(mShopET.getText().toString()))
            {
                mShopET.requestFocus();
                AustriaUtil.toast(this, "店面必填");
            }
            else if (StringUtils.isBlank(mIdentityET.getText().toString()))
            {
                mIdentityET.requestFocus();
                AustriaUtil.toast(this, "身份必填");
            }
            else if (StringUtils.isBlank(mAlipayNoET.getText().toString()))
            {
                mAlipayNoET.requestFocus();
                AustriaUtil.toast(this, "支付宝账号必填");
            }
            else
            {
                pass = true;
            }
        }

        return pass;
    }

    /**
     * When the network is unavailable it shows a toast and sends nothing. Otherwise it shows the
     * register dialog, attaches the push channel and user ids from AppInfo, and posts the request;
     * the response handler removes the dialog on both paths.
     */
    private void register(RegisterReq req)
    {
        if (AustriaUtil.isNetworkAvailable(this))
        {
            showDialog(DIALOG_REGISTER);
            if (mClient != null)
            {
                req.setBaiduChannelId(AppInfo.getBaiduChannelId());
                req.setBaiduUserId(AppInfo.getBaiduUserId());

                mClient.registerJson(req, new AustriaAsynchResponseHandler(mClient) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable arg3)
                    {
                        // A transport or HTTP failure removes the dialog and shows a failure toast
                        // that includes the status code.
                        super.onFailure(statusCode, headers, responseBody, arg3);

                        removeDialog(DIALOG_REGISTER);
                        AustriaUtil.toast(getBaseContext(),
                                getString(R.string.register_failure_with_reason,
                                        getString(R.string.common_error_code_tip, statusCode)));

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                    {
                        // An HTTP success can still be a refusal, so the body is parsed as a
                        // LoginResp and its errorCode decides the result; an empty body or a null
                        // parse result gets the same failure toast with the status code.
                        super.onSuccess(statusCode, headers, responseBody);

                        removeDialog(DIALOG_REGISTER);
                        if (responseBody != null && responseBody.length > 0)
                        {
                            String json = new String(responseBody);

                            LoginResp resp = mGson.fromJson(json, LoginResp.class);
                            if (resp != null)
                            {
                                switch (resp.getErrorCode())
                                {
                                    // With errorCode 0 and data present, this branch stores the
                                    // login state, shows a toast, saves the welcome message, opens
                                    // the success screen and finishes. With errorCode 0 but no
                                    // data, the dialog is already gone and nothing else happens.
                                    case 0:
                                        if (resp.getData() != null)
                                        {
                                            LoginVO LogoVO = resp.getData();
                                            setLoginState(LogoVO);

                                            AustriaUtil.toast(getBaseContext(), R.string.register_success);

                                            // The local welcome message has id 0, message type
                                            // valueOf(1), the current time from formatDate and
                                            // unread status; all of its remaining fields are null.
                                            MessageVO msg = new MessageVO(
                                                    0,
                                                    EMessageType.valueOf(1),
                                                    formatDate(new Date()),
                                                    "用户注册",
                                                    "你好，你注册的卖霸向前冲账号注册成功!",
                                                    EMessageStatus.MESSAGE_STATUS_UNREAD,
                                                    null, null, null, null, null, null, null, null, null, null, null);

                                            // The message is tied to the promoter id from the
                                            // login data, so it belongs to the account just
                                            // created.
                                            String userId = LogoVO.getPromoters().getId();
                                            msg.setUserId(userId);
                                            messageDao.addMessage(msg);

                                            // finish after starting the success screen removes
                                            // this form from the back stack.
                                            IntentManager.goRegisterSuccessActivity(RegisterPasswordActivity.this);
                                            finish();
                                        }
                                        break;
                                    // With errorCode 1 the server's moreInfo text is shown as
                                    // given. Codes other than 0 and 1 match no case and show
                                    // nothing.
                                    case 1:
                                        AustriaUtil.toast(getBaseContext(), resp.getMoreInfo());
                                        break;
                                }
                            }
                            else
                            {
                                AustriaUtil.toast(getBaseContext(),
                                        getString(R.string.register_failure_with_reason,
                                                getString(R.string.common_error_code_tip, statusCode)));
                            }
                        }
                        else
                        {
                            AustriaUtil.toast(getBaseContext(),
                                    getString(R.string.register_failure_with_reason,
                                            getString(R.string.common_error_code_tip, statusCode)));
                        }
                    }

                });

            }
        }
        else
        {
            AustriaUtil.toast(RegisterPasswordActivity.this, R.string.common_network_unavaiable);
        }
    }

    /**
     * Resolves HEAD_IMG_NAME to a storage path, makes sure its directory exists, and returns a
     * file Uri for it.
     */
    private Uri getImageURI()
    {
        File f = new File(StorageUtil.getFilePath(this, HEAD_IMG_NAME));
        StorageUtil.createFileDir(this, HEAD_IMG_NAME);
        return Uri.fromFile(f);
    }

    // flag 0: front of the ID card, 1: back of the ID card
    private void uploadImages(final String filePath, final int flag)
    {
        // Runs only when isConnected is true and returns silently otherwise. The folder name
        // depends on the flag, the owner type is SHOP, and prepare is called after all fields are
        // set and before the request is logged and sent.
        if (isConnected)
        {
            Log.d(TAG, ">>>>>>>>>> uploadImages");
            UploadImageReq req = new UploadImageReq();
            req.setFile(filePath);

            // The front and back photos go to different server folders. A flag other than 0 or 1
            // sets no folder.
            if (flag == 0)
            {
                req.setFolder("idcard_scan_p");
            }
            else if (flag == 1)
            {
                req.setFolder("idcard_scan_n");
            }
            req.setBelong(FileBelong.SHOP);
            req.prepare();

            Log.d(TAG, ">>>>>> req:" + req.toString());

            // Shown before sending; both callbacks remove it inside their Runnable.
            showDialog(DIALOG_UPLOAD_PIC);
            mClient.upoadImageJson(req, new AustriaAsynchResponseHandler(mClient) {

                @Override
                public void onSuccess(final int statusCode, final Header[] headers, final byte[] body)
                {
                    super.onSuccess(statusCode, headers, body);

                    // Every view and field update for this upload runs inside the Runnable given
                    // to submit, never directly in the callback.
                    Runnable r = new Runnable() {

                        @Override
                        public void run()
                        {
                            removeDialog(DIALOG_UPLOAD_PIC);
                            if (body != null && body.length > 0)
                            {
                                String json = new String(body);

                                Log.d(TAG, ">>>>>> upoadImageReq.onSuccess.json=" + json);
                                UploadImage2Resp resp = mGson.fromJson(json, UploadImage2Resp.class);
                                if (resp != null)
                                {
                                    // Only errorCode 0 counts as success. The success toast
                                    // appears only when data is also present, so errorCode 0 with
                                    // null data gives no message at all.
                                    switch (resp.getErrorCode())
                                    {
                                        case 0:

                                            UploadImageVO uivo = resp.getData();
                                            if (uivo != null)
                                            {
                                                Log.d(TAG, ">>>>>> url=" + uivo.getFilename());

                                                if (!StringUtils.isBlank(filePath))
                                                {
                                                    String path = filePath;
                                                    if (!path.startsWith("file://"))
                                                    {
                                                        path = "file://" + path;
                                                    }
                                                    if (flag == 0)
                                                    {
                                                        mIdCardFront = uivo.getFilename();
                                                        mImageLoader.displayImage(path, mIdCardFrontIv);
                                                    }
                                                    else
                                                    {
                                                        mImageLoader.displayImage(path, mIdCardBackIv);
                                                        mIdCardBack = uivo.getFilename();
                                                    }
                                                }
                                                else
                                                {
                                                    // With no local path, the preview loads
                                                    // AConstants.PIC_URL plus the returned filename. A
                                                    // blank filename leaves the stored field unchanged
                                                    // and shows a fallback drawable instead.
                                                    if (flag == 0)
                                                    {
                                                        if (!StringUtils.isBlank(uivo.getFilename()))
                                                        {
                                                            mIdCardFront = uivo.getFilename();
                                                            mImageLoader
                                                                    .displayImage(AConstants.PIC_URL + uivo.getFilename(),
                                                                            mIdCardFrontIv);
                                                        }
                                                        else
                                                        {
                                                            mIdCardFrontIv
                                                                    .setImageResource(com.huewu.pla.sample.R.drawable.ic_launcher);
                                                        }
                                                    }
                                                    else
                                                    {
                                                        if (!StringUtils.isBlank(uivo.getFilename()))
                                                        {
                                                            mIdCardBack = uivo.getFilename();
                                                            mImageLoader
                                                                    .displayImage(AConstants.PIC_URL + uivo.getFilename(),
                                                                            mIdCardBackIv);
                                                        }
                                                        else
                                                        {
                                                            mIdCardBackIv.setImageResource(com.huewu.pla.sample.R.drawable.ic_launcher);
                                                        }
                                                    }
                                                }
                                                toast(getString(R.string.common_upload_image_success));
                                            }

                                            break;
                                        // Any nonzero errorCode shows the failure toast with the
                                        // server's moreInfo text, and the stored filename stays as
                                        // it was.
                                        default:
                                            toast(getString(R.string.common_upload_image_failure_with_reason,
                                                    getString(R.string.common_error_info_tip, resp.getMoreInfo())));
                                            break;
                                    }
                                }
                                else
                                {
                                    // A null parse result and an empty body both show the "server
                                    // no response" wording.
                                    toast(getString(R.string.common_upload_image_failure_with_reason,
                                            getString(R.string.common_error_info_tip,
                                                    getString(R.string.server_no_response))));
                                }
                            }
                            else
                            {
                                toast(getString(R.string.common_upload_image_failure_with_reason,
                                        getString(R.string.common_error_info_tip,
                                                getString(R.string.server_no_response))));
                            }
                        }
                    };
                    submit(r);

                }

                @Override
                public void onFailure(final int statusCode, final Header[] headers, final byte[] body,
                        final Throwable arg3)
                {
                    // A failed upload leaves mIdCardFront and mIdCardBack untouched, so checkInput
                    // keeps blocking submission until an upload of that side succeeds.
                    super.onFailure(statusCode, headers, body, arg3);

                    Runnable r = new Runnable() {

                        @Override
                        public void run()
                        {
                            removeDialog(DIALOG_UPLOAD_PIC);
                            toast(getString(R.string.common_upload_image_failure_with_reason,
                                    getString(R.string.common_error_code_tip, statusCode)));
                        }
                    };
                    submit(r);

                }

            });
        }
    }

    /**
     * Short helper so the upload callbacks can show a toast with this activity as the context.
     */
    private void toast(String tip)
    {
        AustriaUtil.toast(this, tip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any RESULT_OK, from any request code, also marks this activity's own result as OK before
        // the request code is dispatched.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
        }

        switch (requestCode)
        {
        // Front photo: takes the first picked file, scales it, writes a new JPEG and uploads it
        // with flag 0.
        case 200:
            if (resultCode == RESULT_OK && data != null)
            {
                List<String> list = data.getStringArrayListExtra("FILE_LIST");
                if (list != null && list.size() > 0)
                {
                    // The loop breaks after its first pass, so only the first path in the list is
                    // used.
                    for (String file : list)
                    {
                        Log.d(TAG, ">>>>>> path=" + file);
                        File f = new File(file);
                        if (f.exists())
                        {
                            Log.d(TAG, ">>>>>> fileName=" + f.getName() + ",size=" + f.length());
                        }
                        mImagePath = f.getAbsolutePath();
                        break;
                    }
                    // These dimensions are only logged; the scaling reads them again below.
                    int[] infos = BitmapUtils.getImageInfo(mImagePath);
                    Log.d(TAG, ">>>>>> 宽:" + infos[0] + ",高:" + infos[1]);

                    // The output file is named by the current time in milliseconds plus ".jpg", so
                    // each pick writes a new file.
                    File outFile = new File(StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg"));
                    if (!outFile.exists())
                    {
                        try
                        {
                            outFile.createNewFile();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // scale the picture down so that neither side exceeds 800 px
                    int[] o = BitmapUtils.getImageInfo(mImagePath);
                    Options opts = new Options();
                    int w = o[0];
                    int h = o[1];
                    // The sample size is the longer side divided by 800, rounded down. For
                    // 3264x2448 that is 3264/800 = 4, so the decode is about 816x612. For 1000x600
                    // it is 1, and any side under 800 gives 0, which BitmapFactory treats like 1.
                    if (w > h)
                    {
                        opts.inSampleSize = w / 800;
                    }
                    else
                    {
                        opts.inSampleSize = h / 800;
                    }

                    Bitmap bm = BitmapFactory.decodeFile(mImagePath, opts);
                    // If decoding fails, the break leaves the switch, so nothing is written or
                    // uploaded.
                    if (bm == null)
                    {
                        break;
                    }
                    w = bm.getWidth();
                    h = bm.getHeight();
                    double dstWidth = 800;
                    double dstHeight = 800;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    double rate;
                    // Fits the decoded bitmap inside 800x800 while keeping its aspect ratio. For
                    // 816x612: the width check gives rate 1.02 and height 600, then 612 > 600
                    // gives width 816/1.02 = 800, so the result is 800x600. For 600x1000: the
                    // width stays 600, then rate 1.25 gives 480x800.
                    if (w > dstWidth)
                    {
                        rate = w / dstWidth;
                        Log.d(TAG, "------> rate=" + rate);
                        dstHeight = h / rate;
                        Log.d(TAG, "------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
                    }
                    else
                    {
                        dstWidth = w;
                    }

                    if (h > dstHeight)
                    {
                        rate = h / dstHeight;
                        Log.d(TAG, "------> rate=" + rate);
                        dstWidth = w / rate;
                        Log.d(TAG, "------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
                    }
                    else
                    {
                        dstHeight = h;
                    }

                    // The target sizes are cut to whole pixels by the int casts, and the result is
                    // compressed to JPEG at quality 90 in memory before being written.
                    Bitmap bmp = Bitmap.createScaledBitmap(bm, (int) dstWidth, (int) dstHeight, true);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    try
                    {
                        // Opening with append false overwrites the empty file created above.
                        FileOutputStream fos = new FileOutputStream(outFile, false);
                        fos.write(stream.toByteArray());
                        fos.close();
                    }
                    catch (FileNotFoundException e1)
                    {
                        e1.printStackTrace();
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }

                    // createScaledBitmap can return the source bitmap itself when the size is
                    // unchanged, so each recycle first checks isRecycled to avoid recycling the
                    // same bitmap twice.
                    if (bmp != null && !bmp.isRecycled())
                    {
                        bmp.recycle();
                    }
                    if (bm != null && !bm.isRecycled())
                    {
                        bm.recycle();
                    }
                    System.gc();
                    // Flag 0 makes uploadImages store the result as the front photo.
                    uploadImages(outFile.getAbsolutePath(), 0);
                }
            }
            break;
        // Back photo: the same pipeline as request 200, except that the upload uses flag 1.
        case 300:
            if (resultCode == RESULT_OK && data != null)
            {
                List<String> list = data.getStringArrayListExtra("FILE_LIST");
                if (list != null && list.size() > 0)
                {
                    for (String file : list)
                    {
                        Log.d(TAG, ">>>>>> path=" + file);
                        File f = new File(file);
                        if (f.exists())
                        {
                            Log.d(TAG, ">>>>>> fileName=" + f.getName() + ",size=" + f.length());
                        }
                        mImagePath = f.getAbsolutePath();
                        break;
                    }
                    int[] infos = BitmapUtils.getImageInfo(mImagePath);
                    Log.d(TAG, ">>>>>> 宽:" + infos[0] + ",高:" + infos[1]);

                    File outFile = new File(StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg"));
                    if (!outFile.exists())
                    {
                        try
                        {
                            outFile.createNewFile();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    int[] o = BitmapUtils.getImageInfo(mImagePath);
                    Options opts = new Options();
                    int w = o[0];
                    int h = o[1];
                    if (w > h)
                    {
                        opts.inSampleSize = w / 800;
                    }
                    else
                    {
                        opts.inSampleSize = h / 800;
                    }

                    Bitmap bm = BitmapFactory.decodeFile(mImagePath, opts);
                    if (bm == null)
                    {
                        break;
                    }
                    w = bm.getWidth();
                    h = bm.getHeight();
                    double dstWidth = 800;
                    double dstHeight = 800;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    double rate;
                    if (w > dstWidth)
                    {
                        rate = w / dstWidth;
                        Log.d(TAG, "------> rate=" + rate);
                        dstHeight = h / rate;
                        Log.d(TAG, "------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
                    }
                    else
                    {
                        dstWidth = w;
                    }

                    if (h > dstHeight)
                    {
                        rate = h / dstHeight;
                        Log.d(TAG, "------> rate=" + rate);
                        dstWidth = w / rate;
                        Log.d(TAG, "------> dstWidth=" + dstWidth + ",dstHeight=" + dstHeight);
                    }
                    else
                    {
                        dstHeight = h;
                    }

                    Bitmap bmp = Bitmap.createScaledBitmap(bm, (int) dstWidth, (int) dstHeight, true);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    try
                    {
                        FileOutputStream fos = new FileOutputStream(outFile, false);
                        fos.write(stream.toByteArray());
                        fos.close();
                    }
                    catch (FileNotFoundException e1)
                    {
                        e1.printStackTrace();
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }

                    if (bmp != null && !bmp.isRecycled())
                    {
                        bmp.recycle();
                    }
                    if (bm != null && !bm.isRecycled())
                    {
                        bm.recycle();
                    }
                    System.gc();

                    // Flag 1 makes uploadImages store the result as the back photo.
                    uploadImages(outFile.getAbsolutePath(), 1);
                }
            }
            break;
        // Region result: stores the combined text, the ids and the names from the ZoneVO extras,
        // then clears the company name and id, because the company list depends on the province.
        case 400:
            if (resultCode == RESULT_OK)
            {
                Log.d(TAG, "-----> 地区选择");
                if (data != null)
                {
                    String value = data.getStringExtra("VALUE");
                    ZoneVO proviceVO = (ZoneVO) data.getSerializableExtra("PROVICE_VO");
                    ZoneVO cityVO = (ZoneVO) data.getSerializableExtra("CITY_VO");
                    Log.d(TAG, "------> value=" + value);
                    mProvinceCityTv.setText(value);
                    mProvinceET.setText(proviceVO.getRegion_id());
                    mProvinceNameET.setText(proviceVO.getRegion_name());
                    mCityTv.setText(cityVO.getRegion_id());
                    mCityNameTv.setText(cityVO.getRegion_name());
                    mCompanyET.setText("");
                    mCompanyIdET.setText("");
                }
            }
            break;
        // Company result: fills the visible company name and the id that the request sends.
        case 401:
            if (resultCode == RESULT_OK)
            {
                Log.d(TAG, "-----> 地区选择");
                if (data != null)
                {
                    CompanyVO companyVO = (CompanyVO) data.getSerializableExtra("COMPANY_VO");
                    mCompanyET.setText(companyVO.getCompany());
                    mCompanyIdET.setText(companyVO.getCompanyId());
                }
            }
            break;
        // Identity result: fills the visible identity name and the id that the request sends,
        // which the identity picker also receives next time.
        case 402:
            if (resultCode == RESULT_OK)
            {
                Log.d(TAG, "-----> 身份选择");
                if (data != null)
                {
                    IdentityVO identityVO = (IdentityVO) data.getSerializableExtra("IDENTITY_VO");
                    mIdentityET.setText(identityVO.getName());
                    mIdentityIdET.setText(identityVO.getId());
                }
            }
            break;
        default:
            break;
        }
    }
}
