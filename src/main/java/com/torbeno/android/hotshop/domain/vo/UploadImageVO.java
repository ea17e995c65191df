/*
 * Holds one filename string that code can read but not set.
 */
package com.torbeno.android.hotshop.domain.vo;

public class UploadImageVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String filename;

	public String getFilename() {
		return filename;
	}
}
