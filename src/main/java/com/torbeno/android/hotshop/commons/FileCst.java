/*
 * Relative folder paths, one per file kind, all nested under the shared "saleschampion" parent.
 * Each is two segments joined by '/', with no leading or trailing slash, so callers add the
 * separator when they join a path to a root.
 */
package com.torbeno.android.hotshop.commons;

/**
 * 各类文件在存储根目录下的文件夹名
 */
public class FileCst {
	public static final String DIR_APK = "saleschampion/apk";
	public static final String DIR_IMAGE = "saleschampion/image";
	public static final String DIR_TXT = "saleschampion/txt";
	public static final String DIR_LOG = "saleschampion/log";
	public static final String DIR_AUDIO = "saleschampion/audio";
	public static final String DIR_VIDEO = "saleschampion/video";
	public static final String DIR_DATA = "saleschampion/data";
	public static final String DIR_ZIP = "saleschampion/zip";
	public static final String DIR_UNKNOWN = "saleschampion/unknown";
}
