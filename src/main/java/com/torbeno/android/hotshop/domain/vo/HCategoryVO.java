/*
 * Serializable value type adding no fields to BaseVO.
 */
package com.torbeno.android.hotshop.domain.vo;

public class HCategoryVO extends BaseVO {
	private static final long serialVersionUID = 1L;
}
