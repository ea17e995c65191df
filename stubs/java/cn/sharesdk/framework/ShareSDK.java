// Stand-in for ShareSDK's ShareSDK: hands out Platform stand-ins. Its sendText is how every sharing
// stand-in here (ShareSDK, QQ, WeChat) hands a share on to Android, as a send intent.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareSDK {

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}

	/** Android's ACTION_SEND: the user picks the app that shares the text. */
	public static void sendText(Context context, String subject, String text) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
		if (!(context instanceof Activity)) {
			send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(send);
	}
}
