// Stand-in for the Baidu push SDK's PushManager: a plain push service; no push server is bound,
// so no user or channel id comes back and no message is pushed.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void stopWork(Context context) {
	}
}
