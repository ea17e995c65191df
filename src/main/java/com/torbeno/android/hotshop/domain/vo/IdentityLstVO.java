/*
 * Wraps a list of IdentityVO entries in a BaseVO.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class IdentityLstVO extends BaseVO {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty, so getList returns null only after setList(null).
	 */
	private List<IdentityVO> list = new ArrayList<IdentityVO>();

	public List<IdentityVO> getList() {
		return list;
	}

	public void setList(List<IdentityVO> list) {
		this.list = list;
	}
	
	
}
