// Stand-in for ShareSDK's Platform: sign-in completes at once (the app the share is handed to signs
// in itself), and a share is handed on to Android as a send intent.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class Platform {

	public static class ShareParams {
		String text;

		public void setText(String text) {
			this.text = text;
		}
	}

	private final Context context;
	private final String name;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** There is no vendor client to sign in with, so the setting changes nothing. */
	public void SSOSetting(boolean disableSSO) {
	}

	/**
	 * The listener only ever gets onComplete here; ShareSDK reports a failed or cancelled
	 * authorization through onError or onCancel.
	 */
	public void authorize() {
		if (listener != null) {
			listener.onComplete(this, 1, new HashMap<String, Object>()); // 1: sign-in
		}
	}

	public void share(ShareParams sp) {
		ShareSDK.sendText(context, name, sp.text);
		if (listener != null) {
			listener.onComplete(this, 9, new HashMap<String, Object>()); // 9: share
		}
	}
}
