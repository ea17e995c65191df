/*
 * Single callback taking a result code, a payload that may be a parsed response, a string or null,
 * the request code, and caller data.
 */
package com.torbeno.android.hotshop.http;

public interface IHttpRespListener {
    public void onResponse(int code, Object jsonObj, int reqCode, Object userData);
}
