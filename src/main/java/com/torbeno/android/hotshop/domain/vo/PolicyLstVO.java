/*
 * Holds a list of PolicyVO entries together with a categoryTotal string.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class PolicyLstVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String categoryTotal;

	/**
	 * Starts empty, so getList is non-null unless setList is given null, while categoryTotal stays
	 * a string and starts null.
	 */
	private List<PolicyVO> list = new ArrayList<PolicyVO>();

	public List<PolicyVO> getList() {
		return list;
	}

	public void setList(List<PolicyVO> list) {
		this.list = list;
	}

	public String getCategoryTotal() {
		return categoryTotal;
	}

	public void setCategoryTotal(String categoryTotal) {
		this.categoryTotal = categoryTotal;
	}

	
}
