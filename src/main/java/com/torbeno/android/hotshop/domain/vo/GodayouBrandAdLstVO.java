/*
 * Wraps a list of GodayouBrandAdVO entries in a BaseVO.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class GodayouBrandAdLstVO extends BaseVO {


	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so getList returns null only after setList is given null.
	 */
	private List<GodayouBrandAdVO> list = new ArrayList<GodayouBrandAdVO>();

	public List<GodayouBrandAdVO> getList() {
		return list;
	}

	public void setList(List<GodayouBrandAdVO> list) {
		this.list = list;
	}
	
	
}
