// Stand-in for the Sina Weibo SDK's StatusesAPI: a post is recorded in POSTED (there is no Weibo to
// send it to) and completes with its number there.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class StatusesAPI {

	/** The posted texts, oldest first; a picture given by URL follows its text. */
	public static final List<String> POSTED = new ArrayList<String>();

	public StatusesAPI(Oauth2AccessToken token) {
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		post(content, listener);
	}

	public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon, RequestListener listener) {
		post(status + " " + imageUrl, listener);
	}

	private void post(String status, RequestListener listener) {
		POSTED.add(status);
		listener.onComplete(String.valueOf(POSTED.size()));
	}
}
