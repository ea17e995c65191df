/*
 * Static helpers for the app's screens: toasts, network checks, soft keyboard control, unit and
 * price formatting, image URLs, crop and install intents, list sizing, event tracking and process
 * lookup. The screen-lock pair shares a flag in SettingsPreferences. checkTopScreen sets that flag
 * when a screen stops while the app is not in front, and lockScreen later consumes it and signals
 * a handler. The flag is set only when a lock key is stored.
 */
package com.torbeno.android.hotshop.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.torbeno.android.hotshop.commons.aenum.EStatEvent;
import com.torbeno.android.hotshop.persistence.SettingsPreferences;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AustriaUtil {

	/**
	 * Every toast overload ends in the String-and-duration form, and the shorter ones default to
	 * LENGTH_SHORT.
	 */
	public static void toast(Context ctx, String msg) {
		toast(ctx, msg, Toast.LENGTH_SHORT);
	}

	public static void toast(Context ctx, int resId) {
		toast(ctx, ctx.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void toast(Context ctx, int resId, int duration) {
		toast(ctx, ctx.getString(resId), duration);
	}

	public static void toast(Context ctx, String msg, int duration) {
		Toast.makeText(ctx, msg, duration).show();
	}

	private static NetworkInfo activeNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both give null, which every
		// check below treats as offline.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 有可用网络（已连接或正在连接）
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		// isAvailable only means a connection is possible, so this can be true while
		// isNetworkConnected is false.
		return info != null && info.isAvailable();
	}

	public static boolean isNetworkConnected(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		// Only the active network is checked, so wifi that is up but not the active network counts
		// as not connected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context ctx) {
		NetworkInfo info = activeNetwork(ctx);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static void hideSoftKeyPad(Context ctx, View view) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view only supplies the window token.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftKeyPad(Context ctx, View view) {
		// Focus is requested first because showSoftInput works on the focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static int dip2px(Context ctx, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10 dp at density 1.5
		// gives 15 and 1 dp gives 2.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 七牛图片缩放参数：宽或高不大于0时不限制，非网络地址原样返回
	 */
	public static String replaceQiNiuUrl(String url, long width, long height) {
		// URLs that already carry a query are left unchanged, so parameters are never added twice;
		// e.g. width 200 and height 0 append "?imageView2/2/w/200".
		if (url == null || !url.startsWith("http") || url.contains("?") || (width <= 0 && height <= 0)) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url).append("?imageView2/2");
		if (width > 0) {
			sb.append("/w/").append(width);
		}
		if (height > 0) {
			sb.append("/h/").append(height);
		}
		return sb.toString();
	}

	/**
	 * 价格：两位小数，如 12.5 为 "12.50"
	 */
	public static String formatPriceData(BigDecimal price) {
		// HALF_UP rounds ties away from zero, e.g. 2.345 gives "2.35", and toPlainString avoids
		// exponent notation.
		return price.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatYMDHMDate(long time) {
		// A new formatter is built on each call and uses the device's default time zone and
		// locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * 调用系统裁剪，outputX/outputY不大于0时不指定输出尺寸
	 */
	public static void startPhotoZoom(Activity activity, Uri uri, int aspectX, int aspectY,
			int outputX, int outputY, Uri output, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		// The size extras are sent only when both values are positive.
		if (outputX > 0 && outputY > 0) {
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
		}
		intent.putExtra("scale", true);
		// With return-data false, the cropped image is asked for at the output Uri rather than
		// inside the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra("output", output);
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, requestCode);
	}

	public static void installApk(Context ctx, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an Activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * 按所有行的高度设置ListView高度（嵌在ScrollView中时）
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
			// natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit between rows, one fewer than the row count, e.g. 3 rows of 60 px with 2 px
		// dividers give 184.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void trackCustomEvent(Context ctx, EStatEvent event) {
		// Forwards the enum's event id to StatService.
		StatService.trackCustomEvent(ctx, event.getEvtId());
	}

	public static String getProcessName(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			// Finds this process by pid, and returns null when the list is missing or has no
			// match.
			int pid = Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}

	/**
	 * 提高堆内存利用率（仅Dalvik有效，其它虚拟机忽略）
	 */
	public static void optimizeDalvikVM(ClassLoader loader) {
		try {
			Class<?> vmRuntime = loader.loadClass("dalvik.system.VMRuntime");
			Object runtime = vmRuntime.getMethod("getRuntime").invoke(null);
			// Reflection keeps the call optional: if the class or method is missing, the Throwable
			// is caught and only logged.
			vmRuntime.getMethod("setTargetHeapUtilization", float.class).invoke(runtime, 0.75f);
		} catch (Throwable e) {
			LogUtil.i("optimizeDalvikVM skipped");
		}
	}

	/**
	 * 未登录时发送需要登录广播，由NeedLoginReceiver转到登录页
	 */
	public static boolean checkLogin(Context ctx) {
		// A blank stored user id counts as not logged in.
		if (StringUtils.isNotBlank(new SettingsPreferences(ctx).getUserId())) {
			return true;
		}
		// Returns false after the broadcast, so callers can stop the action that needed a login.
		ctx.sendBroadcast(new Intent("com.vdlm.android.BROADCAST_ACTIONS.NEED_LOGIN_ACTION"));
		return false;
	}

	/**
	 * 设置了屏幕密码且应用曾退到后台时，清除标记并通知handler打开密码保护界面
	 */
	public static void lockScreen(SettingsPreferences prefs, Handler handler) {
		if (prefs.getLockScreenFlag() && StringUtils.isNotBlank(prefs.getScreenLockKey())) {
			// The flag is cleared before the handler is signalled, so one stay in the background
			// asks for the lock once.
			prefs.setLockScreenFlag(false);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 界面停止时：应用已不在前台（或force）且设置了屏幕密码，则标记下次回到应用时锁屏
	 */
	public static void checkTopScreen(Activity activity, SettingsPreferences prefs, boolean force) {
		// force sets the flag even when the app is still in front; with no stored lock key nothing
		// is set.
		if (StringUtils.isNotBlank(prefs.getScreenLockKey()) && (force || !isAppOnTop(activity))) {
			prefs.setLockScreenFlag(true);
		}
	}

	private static boolean isAppOnTop(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Finds the process named after the package and counts only IMPORTANCE_FOREGROUND
				// as on top; no matching process counts as not on top.
				if (info.processName.equals(ctx.getPackageName())) {
					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}
