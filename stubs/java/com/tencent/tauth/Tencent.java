// Stand-in for the Tencent QQ SDK's Tencent: a share to QQ or Qzone is handed on to Android as a
// send intent (title, summary and link) and reported complete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.framework.ShareSDK;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener);
	}

	private void share(Activity activity, Bundle params, IUiListener listener) {
		ShareSDK.sendText(activity, params.getString("title"),
				params.getString("summary") + " " + params.getString("targetUrl"));
		listener.onComplete(params);
	}

	/** Shares complete when handed on, so no result is waited for here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
