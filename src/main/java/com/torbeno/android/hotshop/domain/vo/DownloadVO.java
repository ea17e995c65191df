/*
 * Package download details set once through the seven-argument constructor and then only read.
 */
package com.torbeno.android.hotshop.domain.vo;

public class DownloadVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String md5;
	private String url;
	private int fileSize;
	private int newVersionCode;
	private String newVersionName;
	private String msg;
	private int forceUpgrade;

	public String getMd5() {
		return md5;
	}

	public String getUrl() {
		return url;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getNewVersionCode() {
		return newVersionCode;
	}

	public String getNewVersionName() {
		return newVersionName;
	}

	public String getMsg() {
		return msg;
	}

	public int getForceUpgrade() {
		return forceUpgrade;
	}

	/**
	 * Declaring this constructor removes Java's implicit no-argument one, so every instance needs
	 * all seven values up front; fileSize is an int, which caps it at 2,147,483,647.
	 */
	public DownloadVO(String md5, String url, int fileSize, int newVersionCode,
			String newVersionName, String msg, int forceUpgrade) {
		this.md5 = md5;
		this.url = url;
		this.fileSize = fileSize;
		this.newVersionCode = newVersionCode;
		this.newVersionName = newVersionName;
		this.msg = msg;
		this.forceUpgrade = forceUpgrade;
	}
}
