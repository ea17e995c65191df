/*
 * Thin static wrappers that pass device identity and screen density lookups on to
 * SystemServiceManager; the density is packed into an immutable Device value.
 */
package com.torbeno.android.hotshop.utils;

import android.content.Context;

import com.torbeno.android.hotshop.common.helper.SystemServiceManager;

public class DeviceUtil {

	public static String getImei(Context context) {
		return SystemServiceManager.getIMEI(context);
	}

	public static String getAndroidID(Context context) {
		return SystemServiceManager.getAndroidId(context);
	}

	public static Device getDevice(Context context) {
		// Density is read once, so later changes are not reflected in the returned Device.
		return new Device(SystemServiceManager.getDensity(context));
	}

	/**
	 * 屏幕信息
	 */
	public static class Device {
		private final float density;

		public Device(float density) {
			this.density = density;
		}

		public float getDensity() {
			return density;
		}
	}
}
