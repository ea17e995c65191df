/*
 * Wraps a list of ZoneVO items that starts empty and is returned by reference, so a caller that
 * changes it changes this object.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class ZoneLstVO extends BaseVO{
	private static final long serialVersionUID = 1L;
	private List<ZoneVO> list = new ArrayList<ZoneVO>();

	public List<ZoneVO> getList() {
		return list;
	}

	public void setList(List<ZoneVO> list) {
		this.list = list;
	}
	
}
