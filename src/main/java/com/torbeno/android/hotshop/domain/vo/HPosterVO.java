/*
 * Serializable type with no fields beyond those of BaseVO.
 */
package com.torbeno.android.hotshop.domain.vo;

public class HPosterVO extends BaseVO {
	private static final long serialVersionUID = 1L;
}
