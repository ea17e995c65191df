/*
 * Result codes passed to IHttpRespListener.onResponse, from START before sending through ERROR for
 * no connection.
 */
package com.torbeno.android.hotshop.http;

public interface IHttpRespCode {
    int RESPONSE_START   = 0;
    int RESPONSE_SUCCESS = 1;
    int RESPONSE_DONE    = 2;
    int RESPONSE_FAIL    = 3;
    int RESPONSE_ERROR   = 4;
}
