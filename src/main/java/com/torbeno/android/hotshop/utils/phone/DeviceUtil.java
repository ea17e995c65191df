/*
 * Static hardware probes grouped into nested classes for system, CPU, memory, camera, screen and
 * sensor details, each returning a value ready for display. CPU facts come from /proc and /sys
 * text files through the shared readLine. readLine swallows every error and returns null, and
 * callers turn that null into a fallback such as Build.HARDWARE or 0. The camera probe opens and
 * releases the back camera it measures.
 */
package com.torbeno.android.hotshop.utils.phone;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.torbeno.android.hotshop.common.helper.SystemServiceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 手机信息界面使用的硬件信息
 */
public class DeviceUtil {

	/** 读取文件中以prefix开头的第一行（prefix为null时取第一行），失败时为null */
	private static String readLine(String path, String prefix) {
		BufferedReader reader = null;
		// Any exception, such as a missing or unreadable file, ends in the null return below; the
		// reader is closed in finally either way.
		try {
			reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				if (prefix == null || line.startsWith(prefix)) {
					return line;
				}
			}
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

	public static class SysInfo {

		public static String getBrand() {
			return SystemServiceManager.getBrand();
		}

		public static String getModel() {
			return SystemServiceManager.getModel();
		}

		public static String getAndroidSDKVersion() {
			return SystemServiceManager.getRelease();
		}

		public static String getPhoneDevice(Context context) {
			return SystemServiceManager.getIMEI(context);
		}

		/** 存在su命令时视为已获取ROOT */
		public static boolean haveRoot() {
			// Only checks these two fixed paths for an su file and never runs it.
			return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
		}
	}

	public static class CpuInfo {

		/** /proc/cpuinfo 中的 Hardware 或 Processor，取不到时为型号 */
		public static String getCpuName() {
			// Hardware is tried before Processor, so in a file that holds both lines the Hardware
			// line wins.
			String line = readLine("/proc/cpuinfo", "Hardware");
			if (line == null) {
				line = readLine("/proc/cpuinfo", "Processor");
			}
			// Keeps the text after the first colon, so "Hardware : Qualcomm" gives "Qualcomm". A
			// line with no colon has indexOf -1, so the whole line is kept, trimmed.
			return line == null ? Build.HARDWARE : line.substring(line.indexOf(':') + 1).trim();
		}

		public static int getCpuNumCores() {
			return Runtime.getRuntime().availableProcessors();
		}

		/** 单位kHz，读取失败时为0 */
		public static long getMaxCpuFreq() {
			return readFreq("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		}

		public static long getMinCpuFreq() {
			return readFreq("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
		}

		private static long readFreq(String path) {
			String line = readLine(path, null);
			try {
				// The file holds one number, such as "1804800", read as kHz. A missing file or
				// non-numeric text gives 0.
				return line == null ? 0 : Long.parseLong(line.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	public static class MemorysInfo {

		/** 单位字节 */
		public static long getTotalInternalMemorySize() {
			return totalSize(Environment.getDataDirectory());
		}

		public static long getTotalExternalMemorySize() {
			return totalSize(Environment.getExternalStorageDirectory());
		}

		public static boolean externalMemoryAvailable() {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		}

		private static long totalSize(File dir) {
			StatFs stat = new StatFs(dir.getPath());
			// Casting to long before multiplying avoids int overflow: 4,000,000 blocks of 4096
			// bytes is about 16.4 billion bytes, far past the int limit of about 2.1 billion.
			return (long) stat.getBlockCount() * stat.getBlockSize();
		}
	}

	public static class CameraInfo {

		/** 后置摄像头最大拍照像素，如 "800万像素"；无后置摄像头时为"无" */
		public static String getBackCamera() {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Only the first back-facing camera is measured, because the loop returns inside its
			// first matching pass.
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing != Camera.CameraInfo.CAMERA_FACING_BACK) {
					continue;
				}
				Camera camera = null;
				try {
					camera = Camera.open(i);
					long max = 0;
					for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
						max = Math.max(max, (long) size.width * size.height);
					}
					// Converts pixels to units of ten thousand: 3264×2448 = 7,990,272 gives
					// 799.0272, rounded to 799.
					return Math.round(max / 10000.0) + "万像素";
				} catch (Exception e) {
					// When opening the camera or reading its parameters fails, such as when the
					// camera is busy, the result is "未知" rather than "无".
					return "未知";
				} finally {
					// Runs on every path, including the returns above, so the camera is never left
					// open.
					if (camera != null) {
						camera.release();
					}
				}
			}
			return "无";
		}
	}

	public static class ScreenInfo {

		/** 如 "1080*1920" */
		public static String getScreenPixels(WindowManager wm) {
			DisplayMetrics dm = new DisplayMetrics();
			// Both screen methods fill a new DisplayMetrics from the default display of the given
			// WindowManager.
			wm.getDefaultDisplay().getMetrics(dm);
			return dm.widthPixels + "*" + dm.heightPixels;
		}

		/** 如 "480dpi" */
		public static String getScreenDpi(WindowManager wm) {
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			return dm.densityDpi + "dpi";
		}

		public static boolean isSupportMultiTouch(Context context) {
			return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
		}
	}

	public static class SensorInfo {

		private static String support(Context context, int type) {
			SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			// A missing SensorManager and a missing default sensor of that type both read as
			// "不支持".
			return sm != null && sm.getDefaultSensor(type) != null ? "支持" : "不支持";
		}

		@SuppressWarnings("deprecation")
		public static String getOrientation(Context context) {
			return support(context, Sensor.TYPE_ORIENTATION);
		}

		public static String getAccelerometer(Context context) {
			return support(context, Sensor.TYPE_ACCELEROMETER);
		}

		@SuppressWarnings("deprecation")
		public static String getTemperature(Context context) {
			return support(context, Sensor.TYPE_TEMPERATURE);
		}

		public static String getMagnetic(Context context) {
			return support(context, Sensor.TYPE_MAGNETIC_FIELD);
		}

		public static String getLight(Context context) {
			return support(context, Sensor.TYPE_LIGHT);
		}

		public static String getPressure(Context context) {
			return support(context, Sensor.TYPE_PRESSURE);
		}
	}
}
