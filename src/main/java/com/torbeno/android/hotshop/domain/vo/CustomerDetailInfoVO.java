/*
 * Subtype of CustomerInfoVO that adds nothing but its own serialVersionUID.
 */
package com.torbeno.android.hotshop.domain.vo;

public class CustomerDetailInfoVO extends CustomerInfoVO {


	private static final long serialVersionUID = 1L;

}
