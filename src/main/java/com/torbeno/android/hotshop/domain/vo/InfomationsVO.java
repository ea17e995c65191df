/*
 * Pairs one infomationDate string with a list of InfomationVO entries.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class InfomationsVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String infomationDate;

	/**
	 * Starts as an empty ArrayList, so getInfomation is non-null unless setInfomation is given
	 * null, while infomationDate has no default and starts null.
	 */
	private List<InfomationVO> infomation = new ArrayList<InfomationVO>();

	public List<InfomationVO> getInfomation() {
		return infomation;
	}

	public void setInfomation(List<InfomationVO> infomation) {
		this.infomation = infomation;
	}

	public String getInfomationDate() {
		return infomationDate;
	}

	public void setInfomationDate(String infomationDate) {
		this.infomationDate = infomationDate;
	}

}
