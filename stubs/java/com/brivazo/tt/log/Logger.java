// Stand-in for the TT IM library's Logger: printf-style messages to Android's log, tagged with the class name.
package com.brivazo.tt.log;

import android.util.Log;

public class Logger {

	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(Class<?> cls) {
		return new Logger(cls.getSimpleName());
	}

	public void d(String format, Object... args) {
		Log.d(tag, args.length == 0 ? format : String.format(format, args));
	}

	public void e(String format, Object... args) {
		Log.e(tag, args.length == 0 ? format : String.format(format, args));
	}
}
