// Stand-in for the Tencent MTA statistics SDK's StatService: a plain statistics service that sends
// nothing; with StatConfig's debug on it writes each page visit and event to the log.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {

	private static void record(Context ctx, String what) {
		if (StatConfig.debugEnable) {
			Log.d("StatService", what + " " + ctx.getClass().getSimpleName());
		}
	}

	public static void startStatService(Context ctx, String appKey, String sdkVersion) {
		record(ctx, "start");
	}

	public static void onResume(Context ctx) {
		record(ctx, "resume");
	}

	public static void onPause(Context ctx) {
		record(ctx, "pause");
	}

	public static void trackCustomEvent(Context ctx, String eventId) {
		record(ctx, "event " + eventId);
	}
}
