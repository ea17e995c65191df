/*
 * Thread that, when run, asks the network client for the logistics list. The client comes from the
 * application singleton. The response handler parses the JSON body into GetLogisticsListResp and
 * reads its data only when the error code is 200. If no client was available at construction, run
 * does nothing.
 */
package com.torbeno.android.hotshop.thread;

import android.util.Log;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.domain.product.GetLogisticsListResp;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.NetworkClient;
import com.torbeno.android.hotshop.network.parser.IResponseParser;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;

import java.util.List;

import org.apache.http.Header;

public class BackgroundThread extends Thread {
    private static final String TAG = "BackgroundThread";

    /**
     * Parser used to turn the response body into GetLogisticsListResp.
     */
    private final IResponseParser mGson;

    private NetworkClient client;

    private final AppApplication application;

    // ===================================Constructors==================================
    public BackgroundThread() {
        application = AppApplication.getInstance();
        mGson = new JsonResponseParser();
        Log.d(TAG, "onCreate()");
        init();
    }

    private void init() {
        // The client is read once, at construction. If it is null then, getLogisticsList does
        // nothing for the life of this thread.
        client = application.getClient();
    }

    // ================================public methods================================
    @Override
    public void run() {
        getLogisticsList();
        // The request only registers a handler, so run returns straight after issuing it; the
        // result arrives through the handler callbacks.
        yield();
    }

    public void getLogisticsList() {
        if (client != null) {
            Log.d(TAG, "getLogisticsList, start");
            client.getLogisticsList(new AustriaAsynchResponseHandler(client) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The base handler's onSuccess runs before parsing.
                    super.onSuccess(statusCode, headers, responseBody);
                    Log.d(TAG, "getLogisticsList, success");
                    if (responseBody != null && responseBody.length > 0) {
                        // The bytes are decoded with the platform default charset.
                        String json = new String(responseBody);
                        Log.d(TAG, "getLogisticsList.json=" + json);
                        // The parser returns a general type, so the result is cast to the
                        // requested class.
                        GetLogisticsListResp resp = (GetLogisticsListResp) mGson.fromJson(json,
                                GetLogisticsListResp.class);
                        if (resp != null) {
                            // Only error code 200 is acted on; every other code falls to default
                            // and is ignored.
                            switch (resp.getErrorCode()) {
                                case 200:
                                    // A 200 response with null data is logged and nothing else
                                    // happens.
                                    if (resp.getData() == null) {
                                        Log.d(TAG, "getLogisticsList, resp.data is null");
                                    } else {
                                        List<String> logisticsList = resp.getData();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    Log.d(TAG, "getLogisticsList, resp is null");

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                        Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    // Failure is only logged; nothing retries the request.
                    Log.e(TAG, "getLogisticsList, fail");
                }
            });
        }
    }
}
