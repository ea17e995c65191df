/*
 * Pairs an ActivityCheckVO with an ActivityVO in one value object; the two are plain fields that
 * are set and read independently.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ActivityDetailVO extends BaseVO {

	private ActivityCheckVO activityCheck;
	private ActivityVO activityVO;
	
	public ActivityCheckVO getActivityCheck() {
		return activityCheck;
	}
	public void setActivityCheck(ActivityCheckVO activityCheck) {
		this.activityCheck = activityCheck;
	}
	public ActivityVO getActivityVO() {
		return activityVO;
	}
	public void setActivityVO(ActivityVO activityVO) {
		this.activityVO = activityVO;
	}
	
	
}
