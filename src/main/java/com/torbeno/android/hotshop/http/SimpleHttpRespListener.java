/*
 * Default listener that logs every callback and shows toasts for the outcome. START calls
 * onShowDialog and every other code calls onDismissDialog, so subclasses can drive a progress
 * dialog by overriding those two empty hooks. DONE and FAIL toast the server's moreInfo when the
 * payload is a parsed response, and a generic failure string otherwise. FAIL with error code 401
 * also broadcasts a login-needed action. ERROR toasts a network-unavailable message.
 */
package com.torbeno.android.hotshop.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

public class SimpleHttpRespListener implements IHttpRespListener, IHttpRespCode {

    private final String TAG;

    private final Context context;

    public SimpleHttpRespListener(Context context) {
        this.context = context;
        // The log tag is the context's class name, so log lines show which screen made the
        // request.
        this.TAG = context.getClass().getName();
    }

    /**
     * Maps a code to a word for logging only; an unknown code gives an empty string.
     */
    private String getStartByCode(int code) {
        String start = "";
        switch (code) {
            case RESPONSE_START: // 开始
                start = "start";
                break;
            case RESPONSE_SUCCESS: // 成功
                start = "success";
                break;
            case RESPONSE_DONE: // 全完成
                start = "done";
                break;
            case RESPONSE_FAIL: // 失败
                start = "fail";
                break;
            case RESPONSE_ERROR: // 网络未连接
                start = "error";
                break;

        }
        return start;
    }

    @Override
    public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
        Log.v(TAG,
                "onResponse()::code=" + getStartByCode(code)
                        + " ,jsonObject="
                        + (jsonObject == null ? "null" : jsonObject.toString())
                        + ",reqCode="
                        + reqCode + ", userData=" + userData);

        if (code == RESPONSE_START) {
            onShowDialog(reqCode, userData);
        } else {
            onDismissDialog(reqCode, userData);
        }

        switch (code) {
            case RESPONSE_START:
                break;

            case RESPONSE_SUCCESS:
                break;

            case RESPONSE_DONE:
                if (jsonObject instanceof BaseHttpResponse<?>) {
                    BaseHttpResponse<?> response = (BaseHttpResponse<?>)jsonObject;
                    AustriaUtil.toast(context, response.getMoreInfo());
                } else {
                    AustriaUtil.toast(context, R.string.common_failure);
                }
                break;

            case RESPONSE_FAIL:
                if (jsonObject instanceof BaseHttpResponse<?>) {
                    BaseHttpResponse<?> response = (BaseHttpResponse<?>)jsonObject;
                    AustriaUtil.toast(context, response.getMoreInfo());

                    int status = ((BaseHttpResponse<?>)jsonObject).getErrorCode();
                    // This checks the error code inside the parsed body, not the HTTP status,
                    // before asking the app to log in again.
                    if (status == 401) {
                        context.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"));
                    }

                } else {
                    AustriaUtil.toast(context, R.string.common_failure);
                }
                break;

            case RESPONSE_ERROR:
                Log.e(TAG, "onResponse()::code=netowrk error");
                AustriaUtil.toast(context, R.string.common_network_unavaiable);
                break;
        }
    }

    /**
     * Empty hook called on START; subclasses override it to show progress.
     */
    protected void onShowDialog(int reqCode, Object userData) {
    };

    protected void onDismissDialog(int reqCode, Object userData) {
    };

}
