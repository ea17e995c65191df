/*
 * Callbacks a download reports through: total size, bytes so far, finish, error and install.
 */
package com.torbeno.android.hotshop.download;

public interface IDownloadListener {

	/**
	 * 设置文件大小
	 */
	void setFileSize(int fileSize);
	
	/**
	 * 设置当前下载大小
	 */
	void setCurrentSize(int currentSize);
	
	void onFinish();
	
	void onError();
	
	void onInstall();
}
