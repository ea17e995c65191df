/*
 * Wrapper whose getter hands out its CompanyVO list itself, not a copy.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class CompanyLstVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private List<CompanyVO> list;

	public List<CompanyVO> getList() {
		return list;
	}
}
