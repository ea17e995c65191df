/*
 * Request that creates or updates an activity. Each setter stores its value and adds it as a
 * parameter at once, so only fields whose setters were called are sent; getUrl then picks the
 * endpoint by whether an id was set.
 */
package com.torbeno.android.hotshop.domain.activity;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;
import com.torbeno.android.hotshop.utils.StringUtils;

@ResponseClazz (clazz = "SaveActivityResp")
public class SaveActivityReq extends BaseHttpRequest {
	private static final long	serialVersionUID	= 1L;

	private String				id;

	private String				name;

	private long				startTime;	// 活动开始时间

	private long				endTime;	// 活动结束时间

	private boolean				remind;

	private long				remindTime;	// 提醒时间

	private int					preferentialType;

	private double				discount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		// A blank id is not sent, which matches getUrl treating that case as a new activity.
		if (!StringUtils.isBlank(id))
			add("id", id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		add("name", name);
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
		// Time values are sent as their decimal long strings, in whatever units the caller used.
		add("startTime", String.valueOf(startTime));
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
		add("endTime", String.valueOf(endTime));
	}

	public boolean getRemind() {
		return remind;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
		// Sent as the string true or false.
		add("remind", String.valueOf(remind));

	}

	public long getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(long remindTime) {
		this.remindTime = remindTime;
		add("remindTime", String.valueOf(remindTime));

	}

	public int getPreferentialType() {
		return preferentialType;
	}

	public void setPreferentialType(int preferentialType) {
		this.preferentialType = preferentialType;
		add("preferentialType", String.valueOf(preferentialType));

	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
		// Always sent, zero included.
		add("discount", String.valueOf(discount));

	}

	@Override
	public String getUrl() {
		// A blank id goes to SAVE and any other id to UPDATE; for example, setId("12") selects
		// UPDATE.
		return StringUtils.isBlank(id) ? AConstants.REQUEST_API.ACTIVITY_API.SAVE : AConstants.REQUEST_API.ACTIVITY_API.UPDATE;
	}
}
