/*
 * Read-only description of an app upgrade: a url, clientVersion and forceUpdate as ints, an md5
 * string, fileSize, a name and a message. fileSize is an int, so it cannot hold values above
 * Integer.MAX_VALUE.
 */
package com.torbeno.android.hotshop.domain.vo;

public class UpgradeVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String url;
	private int clientVersion;
	private int forceUpdate;
	private String md5;
	private int fileSize;
	private String name;
	private String msg;

	public String getUrl() {
		return url;
	}

	public int getClientVersion() {
		return clientVersion;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public String getMd5() {
		return md5;
	}

	public int getFileSize() {
		return fileSize;
	}

	public String getName() {
		return name;
	}

	public String getMsg() {
		return msg;
	}
}
