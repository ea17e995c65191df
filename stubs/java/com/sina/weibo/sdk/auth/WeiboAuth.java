// Stand-in for the Sina Weibo SDK's WeiboAuth: a plain sign-in that completes at once with a new
// token (uid, access_token, expires_in in seconds), which Oauth2AccessToken.parseAccessToken reads.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class WeiboAuth {

	/** A token lasts 30 days. */
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	/**
	 * The SDK sends these to Weibo's sign-in page; here they are dropped.
	 */
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void anthorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", String.valueOf(System.currentTimeMillis()));
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		listener.onComplete(values);
	}
}
