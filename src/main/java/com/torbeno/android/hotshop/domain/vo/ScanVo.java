/*
 * Read-only holder for the result of a scan. Every value is a String, including isMustPhoto and
 * pid, so flags and ids are compared as text.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ScanVo extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String info;
	private String imei;
	private String appealType;
	private String isMustPhoto;
	private String type;
	private String attached;
	private String pid;
	private String pname;

	public String getInfo() {
		return info;
	}

	public String getImei() {
		return imei;
	}

	public String getAppealType() {
		return appealType;
	}

	public String getIsMustPhoto() {
		return isMustPhoto;
	}

	public String getType() {
		return type;
	}

	public String getAttached() {
		return attached;
	}

	public String getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}
}
