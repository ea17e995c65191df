/*
 * Finds a writable base directory for app files and sorts files into per-type subfolders under it.
 * A static initializer parses the system vold.fstab once, at class load, into mount-point entries.
 * getRootDir tries primary external storage, then each parsed mount point, then the app's private
 * files directory, and caches each write probe's outcome in static state so it runs at most once
 * per process. getFileType turns a name's extension into a numeric code, getFileDir maps that code
 * to a FileCst subfolder of the root, and the create variants build the folder and file through
 * FileUtil. getLeftSpace and getTotalSpace report byte counts from StatFs for any path.
 */
package com.torbeno.android.hotshop.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.torbeno.android.hotshop.commons.FileCst;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class StorageUtil {
	/**
	 * Only trimmed fstab lines that start with this token become mount entries.
	 */
	private static final String DEV_MOUNT = "dev_mount";
	/**
	 * Values of the two probe-state fields: 0 means not yet probed, 1 means a directory could be
	 * created there, 2 means the attempt failed.
	 */
	private static final int STORAGE_STATE_INIT = 0;
	private static final int STORAGE_STATE_ENABLED = 1;
	private static final int STORAGE_STATE_DISABLED = 2;

	/**
	 * Outcome of the write probe on primary external storage; once it leaves 0 it is never reset,
	 * so later calls skip the probe.
	 */
	private static int mExternalStroageState = 0;
	/**
	 * One probe outcome shared by every vold mount point: the first accessible entry sets it, and
	 * later entries reuse that result without probing themselves.
	 */
	private static int mInternalStroageState = 0;
	/**
	 * Filled only by the static initializer; it stays empty when the fstab file is missing or its
	 * first dev_mount line is malformed.
	 */
	private static ArrayList<VoldFstab> mVolds = new ArrayList<VoldFstab>();

	static {
		BufferedReader reader = null;

		// A missing file, or a line with fewer than five space-separated fields, throws; the catch
		// below then ends parsing but keeps the entries added so far.
		try {
			String vold = Environment.getRootDirectory().getAbsoluteFile()
					+ File.separator + "etc" + File.separator + "vold.fstab";
			File f = new File(vold);
			reader = new BufferedReader(new FileReader(f));

			String line = null;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith(DEV_MOUNT)) {
					// Splits on single spaces, so each field is taken from a fixed position:
					// "dev_mount sdcard /mnt/sdcard:auto 1 /devices/a:b" gives label "sdcard",
					// mount point "/mnt/sdcard", part "1" and sysfs paths "/devices/a" and
					// "/devices/b".
					String[] lineElems = line.split(" ");
					VoldFstab vfstab = new VoldFstab();
					vfstab.mLabel = lineElems[1];
					vfstab.mMountPoint = lineElems[2].split(":")[0];
					vfstab.mPart = lineElems[3];
					vfstab.mSysfs = lineElems[4].split(":");
					mVolds.add(vfstab);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the first writable location in this order: mounted external storage, an accessible
	 * vold mount point, then the context's files directory; it returns null only when all of these
	 * fail and context is null.
	 */
	public static String getRootDir(Context context) {
		String dir = null;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			dir = Environment.getExternalStorageDirectory().getAbsolutePath();

			File testDir = null;

			// The probe makes a timestamped directory under a fixed package folder and deletes it
			// again; delete removes only the timestamped leaf, so the package folder made by
			// mkdirs stays.
			if (mExternalStroageState == STORAGE_STATE_INIT) {
				StringBuilder testDirBuilder = new StringBuilder(dir);
				testDirBuilder.append(File.separator)
						.append("com.garvetor.saleschampion").append(File.separator)
						.append(System.currentTimeMillis());

				testDir = new File(testDirBuilder.toString());
				if (testDir.mkdirs()) {
					testDir.delete();
					mExternalStroageState = STORAGE_STATE_ENABLED;
				} else {
					mExternalStroageState = STORAGE_STATE_DISABLED;
				}
			}

			// When external storage was probed and failed, control falls through to the vold
			// entries even though the medium is mounted.
			if (mExternalStroageState == STORAGE_STATE_ENABLED) {
				return dir;
			}
		}

		// Entries are tried in fstab order; entries that do not exist, or that lack read, write or
		// execute permission, are skipped before any probe.
		for (VoldFstab vfstab : mVolds) {
			File sdCard = new File(vfstab.mMountPoint);
			if (!sdCard.exists()) {
				continue;
			}

			if (!sdCard.canRead() || !sdCard.canWrite()
					|| !sdCard.canExecute()) {
				continue;
			}

			dir = sdCard.getAbsolutePath();

			File testDir = null;

			// Because this state is shared, a failed probe on the first usable entry causes every
			// later entry to be passed over as well, ending at the files-directory fallback.
			if (mInternalStroageState == STORAGE_STATE_INIT) {
				StringBuilder testDirBuilder = new StringBuilder(dir);
				testDirBuilder.append(File.separator)
						.append("com.garvetor.saleschampion").append(File.separator)
						.append(System.currentTimeMillis());

				testDir = new File(testDirBuilder.toString());
				if (testDir.mkdirs()) {
					testDir.delete();
					mInternalStroageState = STORAGE_STATE_ENABLED;
				} else {
					mInternalStroageState = STORAGE_STATE_DISABLED;
				}
			}

			if (mInternalStroageState == STORAGE_STATE_ENABLED) {
				return dir;
			}

		}

		// The last resort is the app's private files directory, which needs a context.
		if (context != null) {
			dir = context.getFilesDir().getAbsolutePath();
		} else {
			LogUtil.e("Context is null");
			dir = null;
		}

		return dir;
	}

	// File types: 0 unknown, 1 blank name, 2 audio, 3 video, 4 text,
	// 5 log, 6 image, 7 data, 8 apk, 9 archive
	public static int getFileType(String fName) {
		// For example, "Photo.JPG" is lowercased, ends with ".jpg" and gives 6; ".mp4" counts as
		// audio (2), not video; a name with an unlisted extension gives 0.
		int fType = 0;

		if (StringUtils.isBlank(fName)) {
			fType = 1;
		} else {
			fName = fName.toLowerCase();

			if (fName.endsWith(".png") || fName.endsWith(".jpg")
					|| fName.endsWith(".jpe") || fName.endsWith(".jpeg")
					|| fName.endsWith(".bmp") || fName.endsWith(".gif")) {
				fType = 6;
			} else if (fName.endsWith(".mp4") || fName.endsWith(".3gpp")
					|| fName.endsWith(".m4a")) {
				fType = 2;
			} else if (fName.endsWith(".vid")) {
				fType = 3;
			} else if (fName.endsWith(".apk") || fName.endsWith(".dex")) {
				fType = 8;
			} else if (fName.endsWith(".txt")) {
				fType = 4;
			} else if (fName.endsWith(".log")) {
				fType = 5;
			} else if (fName.endsWith(".rar") || fName.endsWith(".zip")) {
				fType = 9;
			} else if (fName.endsWith(".db")) {
				fType = 7;
			}
		}

		return fType;
	}

	/**
	 * Returns rootDir plus a separator plus the FileCst folder for fType, or null when the root is
	 * empty or the code has no folder; for example, 6 with root "/sdcard" gives "/sdcard" +
	 * separator + FileCst.DIR_IMAGE.
	 */
	public static String getFileDir(Context context, int fType) {
		String dir = null;

		String rootDir = getRootDir(context);
		if (!StringUtils.isEmpty(rootDir)) {
			String fDir = FileCst.DIR_UNKNOWN;

			switch (fType) {
			case 8:
				fDir = FileCst.DIR_APK;
				break;
			case 6:
				fDir = FileCst.DIR_IMAGE;
				break;
			case 4:
				fDir = FileCst.DIR_TXT;
				break;
			case 5:
				fDir = FileCst.DIR_LOG;
				break;
			case 2:
				fDir = FileCst.DIR_AUDIO;
				break;
			case 3:
				fDir = FileCst.DIR_VIDEO;
				break;
			case 7:
				fDir = FileCst.DIR_DATA;
				break;
			case 9:
				fDir = FileCst.DIR_ZIP;
				break;
			case 0:
				fDir = FileCst.DIR_UNKNOWN;
				break;
			// Code 1 (blank name) and any number outside 0 and 2 to 9 land here, so no directory
			// is returned for them.
			default:
				fDir = null;
				break;
			}

			if (fDir != null) {
				dir = new StringBuilder(rootDir).append(File.separator)
						.append(fDir).toString();
			}

		}

		return dir;
	}

	public static String getFileDir(Context context, String fName) {
		int fType = getFileType(fName);
		return getFileDir(context, fType);
	}

	/**
	 * Follows the same path as getFileDir, but returns null unless FileUtil.makeFolders reports
	 * success.
	 */
	public static String createFileDir(Context context, int fType) {
		String fDir = getFileDir(context, fType);

		if (!FileUtil.makeFolders(fDir)) {
			fDir = null;
		}

		return fDir;
	}

	public static String createFileDir(Context context, String fName) {
		int fType = getFileType(fName);
		return createFileDir(context, fType);
	}

	/**
	 * Only builds the path and creates nothing; the name is appended in its original case,
	 * although the type was chosen from its lowercased form.
	 */
	public static String getFilePath(Context context, String fName) {
		String fPath = null;

		String fDir = getFileDir(context, fName);
		if (!StringUtils.isEmpty(fDir)) {
			fPath = new StringBuilder(fDir).append(File.separator)
					.append(fName).toString();
		}

		return fPath;
	}

	/**
	 * Creates the type folder first, then the file; returns null when either step fails, including
	 * for a blank name, whose type has no folder.
	 */
	public static String createFilePath(Context context, String fName) {
		String fPath = null;

		String fDir = createFileDir(context, fName);
		if (!StringUtils.isEmpty(fDir)) {
			fPath = new StringBuilder(fDir).append(File.separator).append(fName)
					.toString();
			if (!FileUtil.createFile(fPath)) {
				fPath = null;
			}
		}

		return fPath;
	}

	/**
	 * Get usable (left) size of the device
	 */
	@SuppressWarnings("deprecation")
	public static long getLeftSpace(String dir) {
		// A blank dir, or any StatFs failure such as a nonexistent path, yields 0 rather than an
		// error.
		long availSize = 0L;

		if (StringUtils.isBlank(dir)) {
			return availSize;
		}

		try {
			StatFs statfs = new StatFs(dir);
			// The int results are widened into long variables before multiplying, so 4096-byte
			// blocks times 1,000,000 available blocks gives 4,096,000,000 bytes, which is past the
			// int range.
			long blockSize = statfs.getBlockSize();
			long blocks = statfs.getAvailableBlocks();
			availSize = blockSize * blocks;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return availSize;
	}

	/**
	 * Get total size of the device
	 */
	@SuppressWarnings("deprecation")
	public static long getTotalSpace(String dir) {
		long totalSize = 0L;

		if (StringUtils.isBlank(dir)) {
			return totalSize;
		}

		try {
			StatFs statfs = new StatFs(dir);
			long blockSize = statfs.getBlockSize();
			// Counts every block of the filesystem, used or free, rather than only the available
			// ones.
			long blocks = statfs.getBlockCount();
			totalSize = blockSize * blocks;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return totalSize;
	}

	/**
	 * Holds one parsed dev_mount line; mMountPoint is the only field read in this class.
	 */
	private static class VoldFstab {
		public String mMountPoint;
		public String mLabel;
		public String mPart;
		public String[] mSysfs;
	}
}
