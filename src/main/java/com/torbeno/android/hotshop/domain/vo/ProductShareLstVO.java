/*
 * Pairs categoryTotal, held as text, with a list of ProductShareVO items that starts empty.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class ProductShareLstVO extends BaseVO{
	private static final long serialVersionUID = 1L;
	private String categoryTotal;
	/**
	 * Returned by reference from getList, so a caller's changes land here; setList may replace it
	 * with any list, null included.
	 */
	private List<ProductShareVO> list = new ArrayList<ProductShareVO>();
	
	public String getCategoryTotal() {
		return categoryTotal;
	}
	public void setCategoryTotal(String categoryTotal) {
		this.categoryTotal = categoryTotal;
	}
	public List<ProductShareVO> getList() {
		return list;
	}
	public void setList(List<ProductShareVO> list) {
		this.list = list;
	}
	
	
}
