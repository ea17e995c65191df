// Stand-in for the TT IM library's FileUtil.
package com.brivazo.tt.utils;

import android.os.Environment;

public class FileUtil {

	/** Whether external storage is mounted, to keep downloaded chat images on. */
	public static boolean isSdCardAvailuable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
