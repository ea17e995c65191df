/*
 * Turns the async HTTP client's success and failure callbacks into one listener call carrying a
 * result code, a payload, and the request code and user data given at construction. A status of -1
 * is not a server reply: BaseHttpLoader passes it before sending (START) or when there is no
 * network (ERROR). Real replies are parsed with Gson into the class set by setResponseClazz, so
 * that setter must run before the request is posted, as the loader's send methods do.
 */
package com.torbeno.android.hotshop.http;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class BaseHttpHandler extends AsyncHttpResponseHandler implements IHttpRespCode {

    private static final String TAG = "HttpHandler";

    private final static Gson gson = new Gson();

    private final IHttpRespListener listener;
    private int requestCode = 0;
    private Object userData = null;
    /**
     * Target type for Gson. It stays null until setResponseClazz is called, and parsing into it
     * happens inside try blocks.
     */
    private Class<?> responseClazz;

    public BaseHttpHandler(IHttpRespListener listener, int rCode, Object userData) {
        this.listener = listener;
        this.requestCode = rCode;
        this.userData = userData;
        // 没有 Looper 的线程（如任务线程）上建的回调，在请求线程上直接回调
        if (android.os.Looper.myLooper() == null) {
            setUsePoolThread(true);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        String response = body == null ? "" : new String(body);

        Log.d(TAG, "onSuccess(), status = " + statusCode + ", body = " + response);
        // The -1 status comes from the loader just before it posts, so the listener gets START
        // with no payload and can show progress.
        if (statusCode == -1) {
            Log.d(TAG, "code : " + RESPONSE_START);
            listener.onResponse(RESPONSE_START, null, requestCode, userData);
        } else {
            try {
                BaseHttpResponse<?> rp = (BaseHttpResponse<?>) gson.fromJson(response,
                        responseClazz);
                rp.setStatus(statusCode);
                // The parsed body's own flag picks the code: SUCCESS when it reports success, DONE
                // when the server answered but reported a failure.
                if (rp.isSuccess()) {
                    Log.d(TAG, "code=" + IHttpRespCode.RESPONSE_SUCCESS);
                    listener.onResponse(RESPONSE_SUCCESS, rp, requestCode, userData);
                } else {
                    Log.d(TAG, "code=" + IHttpRespCode.RESPONSE_DONE);
                    listener.onResponse(RESPONSE_DONE, rp, requestCode, userData);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception=" + e.getMessage() + ", code=" + IHttpRespCode.RESPONSE_DONE);
                e.printStackTrace();
                listener.onResponse(RESPONSE_DONE, e.getMessage(), requestCode, userData);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        String response = body == null ? "" : new String(body);
        Log.d(TAG, "onFailure(), status = " + statusCode + ", body = " + response);
        // Here -1 means the loader found no connection, and the body is the loader's own "network
        // is unavailable" text, passed on with ERROR.
        if (statusCode == -1) {
            Log.d(TAG, "code=" + IHttpRespCode.RESPONSE_ERROR);
            listener.onResponse(RESPONSE_ERROR, response, requestCode, userData);
        } else {
            Log.d(TAG, "code=" + IHttpRespCode.RESPONSE_FAIL);
            try {
                BaseHttpResponse<?> rp = (BaseHttpResponse<?>) gson.fromJson(response,
                        responseClazz);
                rp.setStatus(statusCode);
                listener.onResponse(RESPONSE_FAIL, rp, requestCode, userData);
            } catch (Exception e) {
                Log.e(TAG, "Exception=" + e.getMessage() + ", code=" + IHttpRespCode.RESPONSE_FAIL);
                error.printStackTrace();
                listener.onResponse(RESPONSE_FAIL, null, requestCode, userData);
            }
        }
    }

    public void setResponseClazz(Class<?> responseClazz) {
        this.responseClazz = responseClazz;
    }
}
