package com.torbeno.android.hotshop.domain.vo;

import com.google.gson.annotations.SerializedName;

/**
 * Holds only the validation flag.
 */
public class MobifyVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	// yes||no: 是否验证，验证为yes，否则为no
	@SerializedName("is_validated")
	private String isValidated;

	public String getIsValidated() {
		return isValidated;
	}

	public void setIsValidated(String isValidated) {
		this.isValidated = isValidated;
	}

}
