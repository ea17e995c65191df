/*
 * Brand value with a name and a logo, both plain text fields read and written through getter and
 * setter pairs.
 */
package com.torbeno.android.hotshop.domain.vo;

public class BrandVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String brandName;
	private String brandLogo;

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandLogo() {
		return brandLogo;
	}

	public void setBrandLogo(String brandLogo) {
		this.brandLogo = brandLogo;
	}
}
