/*
 * Runs the login screen: it checks the phone number and password typed in, sends them with device
 * details through mClient, saves the returned user data and opens the main screen when the server
 * accepts them. While the activity exists it marks the application as logging in, setting the flag
 * in onCreate and clearing it in onDestroy. It also starts an upgrade check and listens for the
 * matching broadcast, which it turns into a DownloadVO kept in mDownloadVO. The numbered dialogs
 * built in onCreateDialog then read that field to offer the update, download it or install a copy
 * already saved. onNewIntent lets a later intent close this screen, or close it and open shop
 * settings.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.common.helper.SystemServiceManager;
import com.torbeno.android.hotshop.domain.usr.LoginResp;
import com.torbeno.android.hotshop.domain.vo.DownloadVO;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.domain.vo.UpgradeVO;
import com.torbeno.android.hotshop.download.DownloadDialog;
import com.torbeno.android.hotshop.download.DownloadNotification;
import com.torbeno.android.hotshop.download.DownloadTask;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.thread.UpgradeThread;
import com.torbeno.android.hotshop.ui.activity.main.shop.ShopSettingActivity;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.DeviceUtil;
import com.torbeno.android.hotshop.utils.LogUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.File;
import java.util.Date;

import org.apache.http.Header;

/**
 * 登录界面<br>
 */
public class LoginActivity extends BaseActivity {

    /**
     * Dialog ids passed to showDialog and removeDialog and handled in onCreateDialog; only
     * DIALOG_LOGIN is private, the others are public.
     */
    private static final int DIALOG_LOGIN = 1001;
    public static final int DIALOG_PROCESSING = 1002;
    public static final int DIALOG_UPDATE_NEWEST = 1003;
    public static final int DIALOG_DOWNLOAD_UPDATE = 1004;
    public static final int DIALOG_DOWNLOADING = 1005;

    /**
     * Created lazily and set back to null when unregistered, so the null checks keep registering
     * and unregistering from happening twice.
     */
    private BroadcastReceiver mDownloadUpdateReceiver;
    /**
     * Filled by the receiver and read by the update and downloading dialogs; each matching
     * broadcast first resets it to null so an older offer is never shown again.
     */
    private DownloadVO mDownloadVO;

    private EditText mEdtPhone;
    private EditText mEdtPwd;
    private ImageView mShowPwd;
    private TextView mSubRegster;
    /**
     * False means the password is masked, which matches the masking set in initView; each tap on
     * the eye icon flips it.
     */
    private boolean isChanged = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared again in onDestroy, so the flag stays true only while this screen exists.
        getAppApplication().setIsLogining(true);
    }

    @Override
    protected void initTop() {
        enableTop(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        mEdtPhone = (EditText) findViewById(R.id.login_id_phone);
        mEdtPwd = (EditText) findViewById(R.id.login_id_pwd);
        mSubRegster = (TextView) findViewById(R.id.sub_register);
        mShowPwd = (ImageView) findViewById(R.id.show_pwd);

        // Starts masked so the field agrees with isChanged being false.
        mEdtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Prefills the last saved account and puts the cursor after its last character.
        String account = mSettingPreferences.getAccount();
        if (StringUtils.isNotBlank(account)) {
            mEdtPhone.setText(account);
            mEdtPhone.setSelection(account.length());
        }

        String sub_register_text = "还没有账号?立即注册";
        SpannableString str = new SpannableString(sub_register_text);
        // 前景色跨度 黑色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#3f3f3f"));
        // 前景色跨度 蓝色
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#00a0e9"));
        // Span ends are character indexes: the text has 10 characters, so indexes 0 to 6 colour
        // the six-character question and 6 to 10 colour the four-character register link; changing
        // the string means changing these bounds.
        str.setSpan(span, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(span2, 6, sub_register_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSubRegster.setText(str);

        findViewById(R.id.show_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v == mShowPwd)
                {
                    // When visible (true) it switches back to masking and the hidden icon; when
                    // masked (false) it shows plain text and the show icon.
                    if(isChanged) {
                        mShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.pass_hidden));
                        mEdtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    else{
                        mShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.pass_show));
                        mEdtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    isChanged = !isChanged;

                }
            }
        });
        findViewById(R.id.login_id_find_passwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPasswd();
            }
        });

        findViewById(R.id.sub_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goRegisterPhoneActivity(LoginActivity.this);
            }
        });

        findViewById(R.id.login_sub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              login();
            }
        });

        // Only the key-down of Enter starts login and is consumed; the key-up is not consumed, and
        // every other key passes through to the field.
        mEdtPwd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    result = true;
                    login();
                }
                return result;
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra reads as 0 and changes nothing; 1 only closes this screen; 2 opens
            // shop settings with ACTIVITY_SEQ_INVALID and -1, then closes it.
            int exitLogin = intent.getIntExtra("exitLogin", 0);
            if (exitLogin == 1) {
                finish();
            } else if (exitLogin == 2) {
                IntentManager.goShopSettingActivity(this, ShopSettingActivity.ACTIVITY_SEQ_INVALID, -1);
                finish();
            }
        }
    }

    /**
     * The receiver is registered before the upgrade thread starts, so a reply cannot arrive while
     * no receiver is listening.
     */
    @Override
    protected void initData() {
        // 注册下载升级广播
        registerDownloadUpdateReceiver();
        // 请求升级
        new UpgradeThread(false, "2").start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the upgrade receiver and clears the logging-in flag set in onCreate.
        unRegisterDownloadUpdateReceiver();
        getAppApplication().setIsLogining(false);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dlg = null;
        // Both dialogs need mDownloadVO, so with no upgrade data they return null and showDialog
        // shows nothing.
        if (mDownloadVO == null && (id == DIALOG_DOWNLOAD_UPDATE || id == DIALOG_DOWNLOADING)) {
            return null;
        }
        switch (id) {

            case DIALOG_UPDATE_NEWEST:
                // 当前版本处于最新版本下载
                dlg = new ConfirmDialog(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        removeDialog(DIALOG_UPDATE_NEWEST);
                    }
                }, null, "该版本已经是最新版本！");
                ((ConfirmDialog) dlg).disableCancel();
                break;

            case DIALOG_LOGIN:
                // Not cancelable, so it stays up until a login callback removes it.
                dlg = new TipDialog(this, getString(R.string.login_waiting));
                dlg.setCancelable(false);
                break;

            case DIALOG_PROCESSING:
                dlg = new TipDialog(this, getString(R.string.common_dialog_process));
                break;

            case DIALOG_DOWNLOAD_UPDATE:
                // 版本升级提示
                String text = StringUtils.isBlank(mDownloadVO.getMsg()) ? getString(R.string.update_tip, mDownloadVO.getNewVersionName()) : getString(R.string.update_tip, mDownloadVO.getNewVersionName())
                        + "\n"
                        + mDownloadVO.getMsg().replace("\\n", "\n");
                dlg = new ConfirmDialog(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        removeDialog(DIALOG_DOWNLOAD_UPDATE);
                        // Records when the user accepted this update offer.
                        mSettingPreferences.setCheckUpgradeDay(new Date().toGMTString());
                        if (mDownloadVO != null) {
                            // The saved APK is named by the new version code; a file whose byte
                            // length equals the expected size is installed at once, and otherwise
                            // it is downloaded again, so a 524288-byte file against a fileSize of
                            // 1048576 opens DIALOG_DOWNLOADING.
                            String savePath = StorageUtil.getFilePath(LoginActivity.this, "com.garvetor.saleschampion." + mDownloadVO.getNewVersionCode() + ".apk");
                            File file = new File(savePath);
                            if (file.exists()) {
                                int size = (int) file.length();
                                int fileSize = mDownloadVO.getFileSize();
                                if (size == fileSize) {
                                    AustriaUtil.installApk(LoginActivity.this, file.getAbsolutePath());
                                } else {
                                    showDialog(DIALOG_DOWNLOADING);
                                }
                            } else {
                                showDialog(DIALOG_DOWNLOADING);
                            }
                        }
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        removeDialog(DIALOG_DOWNLOAD_UPDATE);
                    }
                }, text);
                // A forced upgrade disables the cancel button, and setCancelable(false) stops the
                // back key from closing the dialog in every case.
                if (mDownloadVO.getForceUpgrade() == 1) {
                    ((ConfirmDialog) dlg).disableCancel();
                }
                dlg.setCancelable(false);
                break;

            case DIALOG_DOWNLOADING:
                // Building this dialog also starts the download, so each time it is created, after
                // removal, a new DownloadTask runs.
                String savePath = StorageUtil.getFilePath(LoginActivity.this, "com.garvetor.saleschampion." + mDownloadVO.getNewVersionCode() + ".apk");
                DownloadDialog downloadingDialog = new DownloadDialog(this, mDownloadVO, savePath, DIALOG_DOWNLOADING);
                dlg = downloadingDialog;
                // The dialog is shown before setLayout, and the full-screen size is applied to the
                // window once it is showing.
                dlg.show();
                dlg.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                dlg.setCancelable(false);
                DownloadNotification mDownloadingNotification = new DownloadNotification(LoginActivity.this);
                // The task is given the expected MD5 and size and reports to both the dialog and a
                // notification; the download runs from the URL in mDownloadVO.
                DownloadTask downloadTask = new DownloadTask(mDownloadVO.getMd5(), mDownloadVO.getFileSize(), savePath);
                downloadTask.addListener(downloadingDialog);
                downloadTask.addListener(mDownloadingNotification);

                downloadTask.execute(mDownloadVO.getUrl());
                break;
            default:
                // Any other id goes to the base class.
                dlg = super.onCreateDialog(id, args);
                break;
        }
        return dlg;
    }

    /**
     * 注册自动升级广播接收器<br>
     */
    public void registerDownloadUpdateReceiver() {
        if (mDownloadUpdateReceiver == null) {
            mDownloadUpdateReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only broadcasts whose flag is "2" are handled, the same string this activity
                    // passes to UpgradeThread in initData.
                    if (intent != null && "2".equals(intent.getStringExtra("flag"))) {
                        // 登录界面
                        mDownloadVO = null;
                        // A missing isNewest counts as false and a missing checkAlways as true.
                        boolean isNewest = intent.getBooleanExtra("isNewest", false);
                        boolean checkAlways = intent.getBooleanExtra("checkAlways", true);
                        UpgradeVO upgradeVo = (UpgradeVO) intent.getSerializableExtra("upgrade");
                        if (upgradeVo != null) {
                            // 自动升级提示更新
                            if (!StringUtils.isBlank(upgradeVo.getUrl())) {
                                // A DownloadVO is built only when the URL is not blank and the
                                // client version is above zero; forceUpdate of 1 maps to 1, and
                                // any other value maps to 0.
                                if (upgradeVo.getClientVersion() > 0) {// 有效的版本号
                                    int forceUpgrade = 0;
                                    int sdkVersion = Build.VERSION.SDK_INT;
                                    forceUpgrade = (upgradeVo.getForceUpdate() == 1) ? 1 : 0;
                                    DownloadVO dv = new DownloadVO(upgradeVo.getMd5(), upgradeVo.getUrl(), upgradeVo.getFileSize(), upgradeVo.getClientVersion(), upgradeVo.getName(), upgradeVo.getMsg(), forceUpgrade);
                                    mDownloadVO = dv;
                                }
                            }
                            // An upgrade object with a blank URL or a version of zero or less
                            // leaves mDownloadVO null, so no dialog appears.
                            if (mDownloadVO != null) {
                                showDialog(DIALOG_DOWNLOAD_UPDATE);
                            }
                        } else {
                            // With no upgrade object, the already-newest notice appears only when
                            // both checkAlways and isNewest are true.
                            if (checkAlways && isNewest) {
                                showDialog(DIALOG_UPDATE_NEWEST);
                            }
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
            // On API 33 and later the receiver is not exported; on older versions senders must
            // hold this package's DOWNLOAD_UPDATE permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mDownloadUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mDownloadUpdateReceiver, intentFilter, getPackageName() + ".permission.DOWNLOAD_UPDATE", null);
            }
        }
    }


    /**
     * 反注册自动升级广播接收器<br>
     */
    private void unRegisterDownloadUpdateReceiver() {
        if (mDownloadUpdateReceiver != null) {
            unregisterReceiver(mDownloadUpdateReceiver);
            mDownloadUpdateReceiver = null;
        }
    }

    /**
     * Validates in order and stops at the first failure with a toast: the trimmed phone must be
     * non-blank and exactly 11 characters, and the trimmed password must be non-blank and 6 to 18
     * characters inclusive; length errors also move focus to the field. For example, password
     * "12345" has length 5 and gives login_pwd_error.
     */
    private void login() {

        // 1.验证手机号
        String phone = mEdtPhone.getText().toString().trim();
        if (StringUtils.isNotBlank(phone)) {
            if (phone.length() == 11) {
                // 2.验证密码
                String password = mEdtPwd.getText().toString().trim();
                if (StringUtils.isNotBlank(password)) {
                    if (password.length() >= 6 && password.length() <= 18) {
                        // 3.验证通过，发送网络请求

                        String modelCode = SystemServiceManager.getModel();
                        String edition = SystemServiceManager.getRelease();
                        String platform = SystemServiceManager.getVersionName(this);
                        String imei = DeviceUtil.getImei(this);

                        if (AustriaUtil.isNetworkAvailable(this)) {
                            // The waiting dialog appears before the request and is removed first
                            // thing in both callbacks.
                            showDialog(DIALOG_LOGIN);
                            if (mClient != null)
                                mClient.loginJson(phone, password, modelCode, edition, platform, imei, new AustriaAsynchResponseHandler(mClient) {

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable local) {
                                        super.onFailure(statusCode, headers, response, local);
                                        removeDialog(DIALOG_LOGIN);

                                        LogUtil.e("------------------login response error");

                                        AustriaUtil.toast(getBaseContext(), R.string.login_failure);

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                        super.onSuccess(statusCode, headers, response);
                                        removeDialog(DIALOG_LOGIN);
                                        if (response != null && response.length > 0) {
                                            // The body is decoded with the platform default
                                            // charset and parsed by Gson into LoginResp.
                                            String result = new String(response);
                                            LoginResp mLoginResp = mGson.fromJson(result, LoginResp.class);
                                            if (mLoginResp != null) {
                                                // Error code 0 with data saves the login state,
                                                // opens the main screen and closes this one; 0
                                                // without data falls through to the general failure
                                                // toast. Code 1 shows the wrong phone or password
                                                // toast. Any other code, an empty body or a null
                                                // parse ends at the general failure toast below.
                                                switch (mLoginResp.getErrorCode()) {
                                                    case 0:

                                                        if (mLoginResp.getData() != null) {
                                                            LoginVO loginVO = mLoginResp.getData();
                                                            //保存用户信息
                                                            setLoginState(loginVO);
                                                            //跳转首页
                                                            IntentManager.goMainActivity(LoginActivity.this,"yes");
                                                            LoginActivity.this.finish();

                                                            return;
                                                        }
                                                        break;

                                                    case 1:
                                                        AustriaUtil.toast(getBaseContext(), R.string.login_phone_pwd_failure);
                                                        return;

                                                    default:

                                                }
                                            }
                                        }

                                        // Reached by every success response that did not return
                                        // earlier.
                                        AustriaUtil.toast(getBaseContext(), R.string.login_failure);
                                    }
                                });
                        } else {
                            AustriaUtil.toast(LoginActivity.this, R.string.common_network_unavaiable);
                        }
                    } else {
                        mEdtPwd.requestFocus();
                        AustriaUtil.toast(LoginActivity.this, R.string.login_pwd_error);
                    }
                } else {
                    AustriaUtil.toast(LoginActivity.this, R.string.login_pwd_empty);
                }
            } else {
                mEdtPhone.requestFocus();
                AustriaUtil.toast(LoginActivity.this, R.string.login_phone_error);
            }
        } else {
            AustriaUtil.toast(LoginActivity.this, R.string.login_phone_empty);
        }
    }

    /**
     * Opens the find-password screen from the find-password link.
     */
    private void findPasswd() {
        IntentManager.goFindPwdActivity(LoginActivity.this);
    }

}
