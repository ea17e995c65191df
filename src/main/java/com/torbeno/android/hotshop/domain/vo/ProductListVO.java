/*
 * Product page holding a list and a categoryTotal that nothing here ties to the list's size.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class ProductListVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private int categoryTotal;
	private List<ProductVO> list;

	public int getCategoryTotal() {
		return categoryTotal;
	}

	public List<ProductVO> getList() {
		return list;
	}
}
