/*
 * Holds a list of Product2VO entries together with a categoryTotal string.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class Product2LstVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String categoryTotal;

	/**
	 * Starts as an empty ArrayList, so getList is non-null until setList(null), while
	 * categoryTotal has no default and starts null.
	 */
	private List<Product2VO> list = new ArrayList<Product2VO>();

	public String getCategoryTotal() {
		return categoryTotal;
	}

	public void setCategoryTotal(String categoryTotal) {
		this.categoryTotal = categoryTotal;
	}

	public List<Product2VO> getList() {
		return list;
	}

	public void setList(List<Product2VO> list) {
		this.list = list;
	}
	
	
}
