/*
 * Asks the server whether a newer app build exists and reports the outcome by broadcast. run calls
 * checkUpgrade. Unless checkAlways is set, checkUpgrade first asks needCheckUpgrade whether the
 * stored last-check day differs from today. It then sends the installed versionCode and an OS type
 * through the network client. The handler broadcasts the download-update action, limited to this
 * package, carrying the UpgradeVO when the server offers a URL and a positive version, and
 * isNewest=true otherwise. The wait dialog is shown only for forced checks.
 */
package com.torbeno.android.hotshop.thread;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.domain.update.CheckUpdateReq;
import com.torbeno.android.hotshop.domain.update.CheckUpdateResp;
import com.torbeno.android.hotshop.domain.vo.UpgradeVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.NetworkClient;
import com.torbeno.android.hotshop.network.parser.IResponseParser;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;
import com.torbeno.android.hotshop.ui.dialog.WaitDialog;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.util.Date;

import org.apache.http.Header;

public class UpgradeThread extends Thread {
    private static final String TAG = "UpgradeThread";

    private final IResponseParser mGson;

    private NetworkClient client;
    /**
     * 应用程序对象.
     */
    private final AppApplication application;
    /**
     * 是否总是检测新版本.
     */
    private boolean checkAlways = false;

    /**
     * Supplies the last check day that needCheckUpgrade compares against today.
     */
    private SettingsPreferences settingPreferences;
    /**
     * Caller-supplied value echoed unchanged under the extra "flag" in every broadcast.
     */
    private String flag = "";

    // ===================================Constructors==================================
    public UpgradeThread(boolean checkAlways, String flag) {
        application = AppApplication.getInstance();
        mGson = new JsonResponseParser();
        Log.d(TAG, "UpgradeThread, onCreate");
        this.checkAlways = checkAlways;
        this.flag = flag;
        init();
    }

    private void init() {
        client = application.getClient();
        // Client and preferences are read once, at construction.
        settingPreferences = application.getmPreferences();
    }

    // ================================public methods================================
    @Override
    public void run() {
        Log.d(TAG, "checkUpgrade, run::checkAlways=" + checkAlways);
        checkUpgrade(checkAlways);
        yield();
    }

    /**
     * 判断今天是否还需要检测新版本.
     * 
     * @return 上次检测日期不是今天时为true
     */
    private boolean needCheckUpgrade() {
        // Defaults to true, so a null, blank or unparsable stored day leads to a check.
        boolean flag = true;
        String lastCheckUpgradeDay = this.settingPreferences.getLastCheckUpgradeDay();
        if (lastCheckUpgradeDay != null && !StringUtils.isBlank(lastCheckUpgradeDay)) {
            Date last;
            Date now;
            try {
                // Uses the Date(String) parser; if the stored text cannot be parsed, the method
                // returns true and the check goes ahead.
                last = new Date(lastCheckUpgradeDay);
            } catch (Exception e) {
                return flag;
            }
            now = new Date();
            Log.v(TAG, "lastDate=" + last.toString() + ", date=" + now.toString());
            // 如果年月日都一样则不升级
            if (now.getYear() == last.getYear() && now.getMonth() == last.getMonth()
                    && now.getDate() == last.getDate()) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 当前版本检测升级.
     * 
     * @param checkAlways 是否总是检测新版本
     */
    public void checkUpgrade(boolean checkAlways) {
        // Example: checkAlways false with a check already made today returns here with no network
        // call. checkAlways true skips the date test entirely.
        if (!checkAlways && !needCheckUpgrade()) {
            Log.d(TAG, "No need to upgrade!");
            return;
        }
        if (client != null) {
            // Final local so the anonymous handler can send broadcasts through the application.
            final Application app = application;
            CheckUpdateReq req = new CheckUpdateReq();
            try {
                // Reads the installed versionCode. If the lookup fails, the method returns before
                // any dialog is shown, so none is left open.
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo(
                        application.getPackageName(), 0);
                req.setClientVersion(packageInfo.versionCode);
                req.setOsType("2");
            } catch (PackageManager.NameNotFoundException e1) {
                Log.d(TAG, "checkUpgrade, fail");
                return;
            }
            Log.d(TAG, "checkUpgrade, start");
            if (checkAlways) {
                // Shows the dialog over the current activity only for forced checks.
                WaitDialog.show(application.getCurrentActivity());
            }
            client.checkupdateJson(req, new AustriaAsynchResponseHandler(client) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    // Dismissed on every success, whether or not a dialog was shown.
                    WaitDialog.dissmiss();
                    Log.d(TAG, "checkUpgrade, success");
                    if (responseBody != null && responseBody.length > 0) {
                        String json = new String(responseBody);
                        Log.d(TAG, "checkUpgrade.json=" + json);
                        CheckUpdateResp resp = (CheckUpdateResp) mGson.fromJson(json, CheckUpdateResp.class);
                        if (resp != null) {
                            switch (resp.getErrorCode()) {
                                // For error code 0, an upgrade broadcast is sent only when data is
                                // present and valid; otherwise control falls through to the
                                // isNewest broadcast.
                                case 0: {
                                    if (resp.getData() != null) {
                                        UpgradeVO upgradeVo = resp.getData();
                                        // Example: a blank URL or a clientVersion of 0 skips the
                                        // upgrade broadcast and sends isNewest=true instead.
                                        if (!StringUtils.isBlank(upgradeVo.getUrl())
                                                && upgradeVo.getClientVersion() > 0) {
        
                                            Intent intent = new Intent(
                                                    "com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
                                            Bundle b = new Bundle();
                                            // The UpgradeVO travels as a Serializable under the
                                            // key "upgrade".
                                            b.putSerializable("upgrade", upgradeVo);
                                            intent.putExtras(b);
                                            intent.putExtra("checkAlways", new Boolean(checkAlways));
                                            intent.putExtra("flag", flag);
                                            // setPackage limits delivery to receivers in this
                                            // application.
                                            intent.setPackage(app.getPackageName());
                                            app.sendBroadcast(intent);
                                            // Return skips the trailing log line, since the
                                            // upgrade path has already been handled.
                                            return;
                                        }
                                    }
                                    Log.d(TAG, "current version is the newest one");
                                    Intent intent = new Intent(
                                            "com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
                                    intent.putExtra("isNewest", true);
                                    intent.putExtra("flag", flag);
                                    intent.putExtra("checkAlways", new Boolean(checkAlways));
                                    intent.setPackage(app.getPackageName());
                                    app.sendBroadcast(intent);
                                    break;
                                }
        
                                // Any non-zero error code is reported the same way as "no newer
                                // version".
                                default: {
                                    Log.d(TAG, "current version is the newest one");
                                    Intent intent = new Intent(
                                            "com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
                                    intent.putExtra("isNewest", true);
                                    intent.putExtra("checkAlways", new Boolean(checkAlways));
                                    intent.putExtra("flag", flag);
                                    intent.setPackage(app.getPackageName());
                                    app.sendBroadcast(intent);
                                    break;
                                }
                            }
                        }
                    }
                    // Reached after every path that does not return early. When the body is empty
                    // or parsing yields null, no broadcast is sent at all.
                    Log.d(TAG, "current version is the newest one");
                }
        
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                        Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    // The dialog exists only for forced checks, so it is dismissed only then.
                    if (checkAlways) {
                        WaitDialog.dissmiss();
                    }
                    Log.e(TAG, "checkUpgrade, fail");
                    Log.d(TAG, "so, current version is the newest one");
                    // A failed request is broadcast as isNewest=true with the same extras as the
                    // no-update path.
                    Intent intent = new Intent("com.vdlm.android.BROADCAST_ACTIONS.DOWNLOAD_UPDATE_ACTION");
                    intent.putExtra("isNewest", true);
                    intent.putExtra("checkAlways", new Boolean(checkAlways));
                    intent.putExtra("flag", flag);
                    intent.setPackage(app.getPackageName());
                    app.sendBroadcast(intent);
                }
            });
        }
    }
}
