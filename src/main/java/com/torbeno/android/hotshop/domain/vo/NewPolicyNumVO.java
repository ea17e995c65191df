/*
 * Read-only pair of auditTime kept as text and categoryTotal as an int.
 */
package com.torbeno.android.hotshop.domain.vo;

public class NewPolicyNumVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String auditTime;
	private int categoryTotal;

	public String getAuditTime() {
		return auditTime;
	}

	public int getCategoryTotal() {
		return categoryTotal;
	}
}
