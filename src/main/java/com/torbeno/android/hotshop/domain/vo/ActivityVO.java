/*
 * Activity record that, besides plain fields, derives display strings and status flags from its
 * four millisecond timestamps. The time-string getters pass startTime or endTime with a pattern to
 * DateUtils.getActivityTime. The status checks compare System.currentTimeMillis() against either
 * the activity window or the apply window. Results are computed on every call and never stored, so
 * they change as the clock passes the boundaries.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.torbeno.android.hotshop.utils.DateUtils;

public class ActivityVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String ownerName;
	private String type;
	private String status;
	private int checkFlag;
	private int preferentialType;
	private double discount;
	/**
	 * Epoch-millisecond bounds compared against System.currentTimeMillis(). An unset bound is 0,
	 * so with applyEndTime at 0, isApplyEnd is true at any present time.
	 */
	private long startTime;
	private long endTime;
	private long applyStartTime;
	private long applyEndTime;
	private boolean remind;
	private String reason;
	private String feedback;
	private String url;
	private String bannerUrl;
	private String imgUrl;
	private String channel;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(int checkFlag) {
		this.checkFlag = checkFlag;
	}

	public int getPreferentialType() {
		return preferentialType;
	}

	public void setPreferentialType(int preferentialType) {
		this.preferentialType = preferentialType;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public boolean isRemind() {
		return remind;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}

	public String getReason() {
		return reason;
	}

	public String getFeedback() {
		return feedback;
	}

	public String getUrl() {
		return url;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * The short and detail variants differ only in the year part of the pattern they pass, yy
	 * versus yyyy.
	 */
	public String getStartTimeString() {
		return DateUtils.getActivityTime(startTime, "yy-MM-dd HH:mm");
	}

	public String getEndTimeString() {
		return DateUtils.getActivityTime(endTime, "yy-MM-dd HH:mm");
	}

	public String getDetailStartTimeString() {
		return DateUtils.getActivityTime(startTime, "yyyy-MM-dd HH:mm");
	}

	public String getDetailEndTimeString() {
		return DateUtils.getActivityTime(endTime, "yyyy-MM-dd HH:mm");
	}

	/* 活动状态，按当前时间与活动起止时间比较 */
	public boolean isNotStart() {
		return System.currentTimeMillis() < startTime;
	}

	/**
	 * Both bounds are inclusive: with startTime 1000 and endTime 2000, a clock of 1000 or 2000
	 * counts as started, 999 as not started and 2001 as ended. Each helper reads the clock
	 * separately.
	 */
	public boolean isStarting() {
		return !isNotStart() && !isEnd();
	}

	public boolean isEnd() {
		return System.currentTimeMillis() > endTime;
	}

	/* 报名状态，按当前时间与报名起止时间比较 */
	public boolean isApplyNotStart() {
		return System.currentTimeMillis() < applyStartTime;
	}

	public boolean isApplyStarting() {
		return !isApplyNotStart() && !isApplyEnd();
	}

	public boolean isApplyEnd() {
		return System.currentTimeMillis() > applyEndTime;
	}
}
