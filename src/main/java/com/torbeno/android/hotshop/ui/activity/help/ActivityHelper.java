/*
 * Process-wide singleton that holds the adapter for the currently listed activities and checks a
 * candidate activity against that list for time clashes.
 */
package com.torbeno.android.hotshop.ui.activity.help;

import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.ui.adapter.ActivityAdapter;

import java.util.List;

public class ActivityHelper {
	private static ActivityHelper instance = new ActivityHelper();
	private ActivityAdapter adapter;

	public static ActivityHelper getInstance() {
		return instance;
	}

	public ActivityAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ActivityAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Returns true at the first private activity with a different id whose start–end range,
	 * inclusive at both ends, contains the candidate's start or end time. For example, existing
	 * 100–200 and candidate 150–300 clash because 150 lies within 100–200. Returns false for a
	 * null candidate or when no adapter or data is set.
	 */
	public boolean isConfict(ActivityVO activity) {
		boolean confict = false;
		if (activity != null && adapter != null && adapter.getData() != null) {
			List<ActivityVO> list = adapter.getData();
			for (ActivityVO activityVo : list) {
				if (
						activityVo.getType().equals(EActivityType.PRIVATE.toString())
						&& !activityVo.getId().equals(activity.getId())  							//不是这个活动
						&& ((activity.getStartTime() >= activityVo.getStartTime() && activity.getStartTime() <= activityVo.getEndTime()) 	//活动开始时间在某个活动时间内
						|| (activity.getEndTime() >= activityVo.getStartTime() && activity.getEndTime() <= activityVo.getEndTime()))) {	//活动结束时间在某个活动时间内
					confict = true;
					break;
				}
			}
		}
		return confict;
	}
}
