package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for a list of ModelVO.
 */
public class ModelLstVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/**
	 * The field is named plist, not list. It starts empty.
	 */
	private List<ModelVO> plist = new ArrayList<ModelVO>();

	public List<ModelVO> getPlist() {
		return plist;
	}

	public void setPlist(List<ModelVO> plist) {
		this.plist = plist;
	}
	
	

}
