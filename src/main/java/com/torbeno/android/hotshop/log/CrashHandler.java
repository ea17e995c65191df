/*
 * Process-wide hook for uncaught exceptions. init stores the Context, remembers the current
 * default handler and installs the singleton in its place. On each crash the stack trace is first
 * written to a crash-<millis>.log file. The exception is then passed on to the remembered handler,
 * so the normal crash handling still runs.
 */
package com.torbeno.android.hotshop.log;

import android.content.Context;
import android.util.Log;

import com.torbeno.android.hotshop.utils.StorageUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常写入日志目录(.log), 由CrashUploadManager上传
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The log is written before forwarding, because the platform's default handler ends the
		// process.
		saveCrashLog(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashLog(Throwable ex) {
		// When no directory comes back, nothing is written, but the exception is still forwarded
		// by uncaughtException.
		String dir = StorageUtil.createFileDir(mContext, 5);
		if (dir == null) {
			return;
		}
		try {
			// The millisecond timestamp gives each crash its own file, so earlier logs are not
			// overwritten.
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			Log.e(TAG, "save crash log failed", e);
		}
	}
}
