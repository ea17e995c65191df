/*
 * Base for request loaders: it builds one configured AsyncHttpClient and sends requests through a
 * fixed sequence. Each send method checks its arguments and connectivity, resolves the response
 * class from the request's ResponseClazz annotation, reports START through handler.onSuccess(-1),
 * then posts or gets. Cookies come from the application's shared client before every request.
 * headerMap keeps the User-Agent without its closing parenthesis, so addUAHeader can later append
 * a UID and close it.
 */
package com.torbeno.android.hotshop.http;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.baseinfo.AppInfo;
import com.torbeno.android.hotshop.baseinfo.PhoneInfo;
import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;
import com.torbeno.android.hotshop.http.connectivity.NetworkState;
import com.torbeno.android.hotshop.utils.DeviceUtil;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public abstract class BaseHttpLoader {

    private static final String TAG = "HttpLoader";

    private static final String KEY_USERAGENT = "User-Agent";

    protected Context context = null;

    protected NetworkState networkState = null;

    private AsyncHttpClient client = null;

    private Map<String, String> headerMap = null;

    private PersistentCookieStore cookieStore = null;

    /**
     * context is assigned before initHttpClient because that method builds the client only when
     * context is non-null.
     */
    public BaseHttpLoader(Context context, int port, int sslPort) {
        this.context = context;
        headerMap = new HashMap<String, String>();
        networkState = NetworkState.getInstence(context);
        cookieStore = new PersistentCookieStore(context);
        initHttpClient(port, sslPort);
    }

    private void initHttpClient(int port, int sslPort) {
        // With a null context the client stays null, and every send method then only logs and
        // returns.
        if (null == context) {
            Log.e(TAG, "HttpLoader Initialized fail..., context is null");
        } else {
            client = new AsyncHttpClient(true, port, sslPort);
            client.setCookieStore(cookieStore);
            client.addHeader("Accept-Language", getLocales());
            client.getHttpClient().getParams()
                    .setParameter("http.protocol.allow-circular-redirects", true);
            client.getHttpClient().getParams().setParameter("http.connection.stalecheck", true);
            // Connect timeout is 10 s and response timeout 60 s; at most 5 connections are used,
            // with up to 3 retries 1.5 s apart.
            client.setTimeout(10000);
            client.setResponseTimeout(60000);
            client.setMaxConnections(5);
            client.setMaxRetriesAndTimeout(3, 1500);

            DefaultHttpClient httpClient = (DefaultHttpClient)client.getHttpClient();
            // Turning off Expect: 100-continue sends the POST body together with the headers
            // instead of waiting for an interim reply.
            HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), false);
        }
    }

    /**
     * Builds "<WebView UA> (Hotshop; Client/<os> V/<code>|<name> channel/<id> deviceSN/<base64 of
     * imei|androidId>". The copy stored in headerMap has no ")" so addUAHeader can extend it.
     */
    private void initUserAgent() {
        if (context != null && client != null) {
            String ua = getUserAgent(context);
            ua += " (Hotshop; Client/" + PhoneInfo.getOsVersion()
                    + " V/" + AppInfo.getVersionCode() + "|" + AppInfo.getVersionName();
            ua += " channel/" + AppInfo.getChannelId();
            String imeiDeviceId = DeviceUtil.getImei(context) + "|" + DeviceUtil.getAndroidID(context);
            byte[] imeiDeviceIdBytes = imeiDeviceId.getBytes();
            String str = Base64.encodeToString(imeiDeviceIdBytes, Base64.DEFAULT);
            ua += " deviceSN/" + str;
            headerMap.put(KEY_USERAGENT, ua);
            // Only the client's copy gets the closing parenthesis; the stored copy stays open.
            ua += ")"; // Parentheses
            client.setUserAgent(ua);
            Log.i(TAG, "UserAgent=" + ua);
        }
    }

    protected void sendRequest(BaseHttpRequest request, BaseHttpHandler handler) {
        // All requests go through POST
        sendPostRequest(request, handler);
    }

    protected void sendPostRequest(BaseHttpRequest request, BaseHttpHandler handler) {
        if (client == null || context == null || request == null || handler == null) {
            Log.e(TAG, "HttpLoader sendPostRequest() param error...");
            return;
        }

        // The cookie store is replaced on every send with the one from the application's client,
        // so every loader sends the same session cookies.
        client.setCookieStore(AppApplication.getInstance().getClient().getCookie());
        Log.d(TAG, "Request url=" + request.getUrl() + ", body=" + request.toString());
        if (!networkState.isNetworkConnected(context)) {
            // No connection: the handler reports ERROR at once, and no request is sent.
            handler.onFailure(-1, null, "network is unavailable".getBytes(), null);
        } else {
            Class<?> clz = getResponseClazz(request);
            if (null != clz) {
                handler.setResponseClazz(clz);
                // Called synchronously on the caller's thread before the post, so the listener
                // sees START before any reply can arrive.
                handler.onSuccess(-1, null, "network is available".getBytes());
                client.post(context, request.getUrl(), request, handler);
            } else {
                // Without a resolvable response class, the handler gets no callback at all, not
                // even START.
                Log.e(TAG, "PLEASE ADD <Response Class> Annotation above <Request Class> ["
                        + request + "]");
            }
        }
    }

    /**
     * The JSON string is posted to AConstants.API_URL, not to request.getUrl(). The request only
     * supplies the annotation and the log text.
     */
    protected void sendPostJsonRequest(BaseHttpRequest request, BaseHttpHandler handler, String string) {
        if (client == null || context == null || request == null || handler == null) {
            Log.e(TAG, "HttpLoader sendPostRequest() param error...");
            return;
        }

        client.setCookieStore(AppApplication.getInstance().getClient().getCookie());
        Log.d(TAG, "Request url=" + request.getUrl() + ", body=" + request.toString());
        if (!networkState.isNetworkConnected(context)) {
            handler.onFailure(-1, null, "network is unavailable".getBytes(), null);
        } else {
            Class<?> clz = getResponseClazz(request);
            if (null != clz) {
                handler.setResponseClazz(clz);
                handler.onSuccess(-1, null, "network is available".getBytes());
                try {
                    StringEntity e = new StringEntity(string, "utf-8");
                    client.post(context, AConstants.API_URL, e, "application/json", handler);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "PLEASE ADD <Response Class> Annotation above <Request Class> ["
                        + request + "]");
            }
        }
    }

    protected void sendGetRequest(BaseHttpRequest request, BaseHttpHandler handler) {
        if (client == null || context == null || request == null || handler == null) {
            Log.e(TAG, "HttpLoader sendGetRequest() param error...");
            return;
        }

        client.setCookieStore(AppApplication.getInstance().getClient().getCookie());
        Log.d(TAG, "Request url= " + request.getUrl());
        if (!networkState.isNetworkConnected(context)) {
            handler.onFailure(-1, null, "network is unavailable".getBytes(), null);
        } else {
            Class<?> clz = getResponseClazz(request);
            if (null != clz) {
                handler.setResponseClazz(clz);
                handler.onSuccess(-1, null, "network is available".getBytes());
                // Same steps as the POST path, but the request is sent with GET.
                client.get(context, request.getUrl(), request, handler);
            } else {
                Log.e(TAG, "PLEASE ADD <Response Class> Annotation above <Request Class> ["
                        + request + "]");
            }
        }
    }

    /**
     * Resolves the response class named by the request's ResponseClazz annotation,
     * looked up in the request's own package.
     */
    private Class<?> getResponseClazz(BaseHttpRequest request) {
        Class<?> c = null;
        if (null != request) {
            Class<?> requestClazz = request.getClass();
            ResponseClazz responseClazz = requestClazz.getAnnotation(ResponseClazz.class);
            if (null != responseClazz && StringUtils.isNotBlank(responseClazz.clazz())) {
                try {
                    // Example: Class.toString() gives "class com.a.req.FooRequest". Cutting just
                    // past the last dot gives "class com.a.req.", and splitting on the space
                    // leaves "com.a.req.". Adding an annotation value of "FooResponse" gives
                    // "com.a.req.FooResponse".
                    int index = request.getClass().toString().lastIndexOf(".");
                    String className = request.getClass().toString().substring(0, index + 1)
                            .split(" ")[1];
                    className = className + responseClazz.clazz();
                    Log.d(TAG, "responseClazz=" + className);
                    c = Class.forName(className);
                } catch (ClassNotFoundException e) {
                }
            }
        }
        return c;
    }

    public void shutdown() {
        // Once client is null, the send methods only log and return. headerMap is also emptied, so
        // addUAHeader no longer finds a stored User-Agent.
        client = null;
        headerMap.clear();
    }

    public PersistentCookieStore getCookie() {
        return cookieStore;
    }

    public void clearCookie() {
        if (cookieStore != null) {
            cookieStore.clear();
        }
    }

    /**
     * Example: stored "... deviceSN/abc" with uid "42" becomes "... deviceSN/abc UID/42)". With a
     * blank uid it becomes "... deviceSN/abc)". With nothing stored, the client keeps its current
     * User-Agent.
     */
    public void addUAHeader(String uid) {
        String ua = headerMap.get(KEY_USERAGENT);
        if (StringUtils.isNotBlank(ua) && StringUtils.isNotBlank(uid)) {
            ua += " UID/" + uid + ")";
            client.setUserAgent(ua);
        } else if (ua != null) {
            ua += ")"; // Parentheses
            client.setUserAgent(ua);
        }
        Log.i(TAG, "ua=" + ua);
    }

    private String getUserAgent(Context context) {
        // Creates a throwaway WebView just to read the platform's default User-Agent string, so it
        // must run on the UI thread.
        return new WebView(context).getSettings().getUserAgentString();
    }

    private String getLocales() {
        // Produces a value such as "en-US"; a locale with no country gives "en-".
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }
}
