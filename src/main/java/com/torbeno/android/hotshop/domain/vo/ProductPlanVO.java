/*
 * Read-only pairing of a boxed Long date, which may be null, with an ArrayList of ProductVO.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;

public class ProductPlanVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private Long date;
	private ArrayList<ProductVO> list;

	public Long getDate() {
		return date;
	}

	public ArrayList<ProductVO> getList() {
		return list;
	}
}
