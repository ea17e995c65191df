/*
 * Pairs a postage amount with a list of PostageAreaVO areas and renders their names as one joined
 * string.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class PostageAreaDescVO extends BaseVO {
 
	private static final long serialVersionUID = 1L;
	
	private double poatage;
	private List<PostageAreaVO> areas;
	
	public List<PostageAreaVO> getAreas() {
		return areas;
	}
	public void setAreas(List<PostageAreaVO> areas) {
		this.areas = areas;
	}
	
	public double getPostage() {
		return poatage;
	}
	public void setPostage(double poatage) {
		this.poatage = poatage;
	}

	
	/**
	 * Joins the area names with 、 and leaves no trailing mark, so names A, B and C give "A、B、C".
	 * Null or empty areas give an empty string, and a null name is appended as "null".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("");
		if(areas!=null&&areas.size()>0){
			for(int i=0;i<areas.size();i++){
				PostageAreaVO vo = areas.get(i);
				if(i!=0){
					sb.append("、");
				}
				sb.append(vo.getName());
			}
		}
		
		return sb.toString();
	}
	
	

}
