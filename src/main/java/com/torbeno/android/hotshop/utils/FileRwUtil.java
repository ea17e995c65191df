/*
 * Recursive file-tree helpers: one adds up the bytes under a file or directory, the other empties
 * a directory but keeps the directory itself.
 */
package com.torbeno.android.hotshop.utils;

import java.io.File;

public class FileRwUtil {

	/**
	 * 文件或目录（递归）的字节数，不存在时为0
	 */
	public static Long getFileSize(File file) {
		long size = 0;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// listFiles returns null for an unreadable directory, which then counts as 0 bytes.
			if (children != null) {
				for (File child : children) {
					size += getFileSize(child);
				}
			}
		} else if (file.exists()) {
			size = file.length();
		}
		return size;
	}

	/**
	 * 删除目录下的所有文件及子目录，目录本身保留
	 */
	public static void delAllFile(String path) {
		File dir = new File(path);
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children are emptied first because File.delete fails on a non-empty directory;
				// failed deletes are ignored.
				delAllFile(child.getAbsolutePath());
			}
			child.delete();
		}
	}
}
