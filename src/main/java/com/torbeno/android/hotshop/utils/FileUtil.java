/*
 * Path-based java.io helpers for existence checks, deletion, folder and file creation, UTF-8
 * writing and charset-aware reading. A blank path makes the boolean helpers return false instead
 * of throwing, and createFile uses makeFolders to build missing parent directories first.
 */
package com.torbeno.android.hotshop.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtil {

	public static boolean isSdCardAvailuable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).isFile();
	}

	/**
	 * 删除文件，文件不存在时为false
	 */
	public static boolean deleteFile(String path) {
		if (StringUtils.isBlank(path)) {
			return false;
		}
		File f = new File(path);
		// An empty directory is deleted too; for a non-empty one, delete returns false.
		return f.exists() && f.delete();
	}

	/**
	 * 创建目录（含上级目录），已存在时为true
	 */
	public static boolean makeFolders(String path) {
		if (StringUtils.isBlank(path)) {
			return false;
		}
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 创建空文件（含上级目录），已存在时为true
	 */
	public static boolean createFile(String path) {
		if (StringUtils.isBlank(path)) {
			return false;
		}
		File f = new File(path);
		// Any existing entry counts, so a directory at this path also gives true.
		if (f.exists()) {
			return true;
		}
		File parent = f.getParentFile();
		if (parent != null && !makeFolders(parent.getAbsolutePath())) {
			return false;
		}
		try {
			return f.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 写入文本（UTF-8），append为false时覆盖
	 */
	public static boolean writeFile(String path, String content, boolean append) throws IOException {
		if (StringUtils.isBlank(path) || content == null) {
			return false;
		}
		// The FileOutputStream throws if the parent directory is missing. Closing in finally
		// flushes the encoder's buffered bytes.
		Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8");
		try {
			writer.write(content);
		} finally {
			writer.close();
		}
		return true;
	}

	/**
	 * 读取文本，文件不存在时为null
	 */
	public static StringBuilder readFile(String path, String charsetName) throws IOException {
		File f = new File(path);
		if (!f.isFile()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), charsetName));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined with "\n" and the final newline is dropped, so "a\r\nb\n" reads
				// as "a\nb". An empty file gives an empty builder, not null.
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(line);
			}
		} finally {
			reader.close();
		}
		return sb;
	}
}
