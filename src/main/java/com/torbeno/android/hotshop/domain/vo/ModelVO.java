/*
 * Read-only pid and pname text pair, with getters only.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ModelVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String pid;
	private String pname;

	public String getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}
}
