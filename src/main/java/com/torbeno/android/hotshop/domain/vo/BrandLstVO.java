/*
 * Wraps a list of BrandVO items. The list starts empty rather than null, though setList can
 * replace it with any list, including null.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class BrandLstVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private List<BrandVO> list = new ArrayList<BrandVO>();

	public List<BrandVO> getList() {
		return list;
	}

	public void setList(List<BrandVO> list) {
		this.list = list;
	}

}
