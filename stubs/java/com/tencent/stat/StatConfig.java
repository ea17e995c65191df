// Stand-in for the Tencent MTA statistics SDK's StatConfig: plain settings for StatService.
package com.tencent.stat;

public class StatConfig {

	static boolean debugEnable;

	/** Crashes are left to the app's own handler. */
	public static void setAutoExceptionCaught(boolean autoExceptionCaught) {
	}

	/** true: StatService writes what it records to the log. */
	public static void setDebugEnable(boolean enable) {
		debugEnable = enable;
	}
}
