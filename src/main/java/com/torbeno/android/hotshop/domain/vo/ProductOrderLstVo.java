/*
 * Pairs categoryTotal, held as text, with a list of ProductOrderVo items that starts empty.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class ProductOrderLstVo extends BaseVO {
	private static final long serialVersionUID = 1L;
	
	private String categoryTotal;
	/**
	 * getList returns this same list object, so edits by a caller change it here, and setList can
	 * replace it, null included.
	 */
	private List<ProductOrderVo> list = new ArrayList<ProductOrderVo>();

	public String getCategoryTotal() {
		return categoryTotal;
	}

	public void setCategoryTotal(String categoryTotal) {
		this.categoryTotal = categoryTotal;
	}

	public List<ProductOrderVo> getList() {
		return list;
	}

	public void setList(List<ProductOrderVo> list) {
		this.list = list;
	}
}
