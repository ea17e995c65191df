/*
 * Holds a single tax rate as a double, read-only from code.
 */
package com.torbeno.android.hotshop.domain.vo;

public class TaxRateVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private double taxRate;

	public double getTaxRate() {
		return taxRate;
	}
}
