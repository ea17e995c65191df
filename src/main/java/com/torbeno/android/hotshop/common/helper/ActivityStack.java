/*
 * Static stack of live activities, with the most recent push on top. The finish methods finish an
 * activity and also drop it from the stack, and lookups search from the top down.
 */
package com.torbeno.android.hotshop.common.helper;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	/**
	 * 管理Activity的栈
	 */
	private static Stack<Activity> activites = new Stack<Activity>();

	/**
	 * finish一个Activity并将其移出栈
	 */
	public static void finish(Activity activity) {
		if (null != activity) {
			activity.finish();
			activites.remove(activity);
		}
	}

	/**
	 * 栈中多于一个时弹出栈顶，否则返回最后一个（不弹出）
	 */
	public static Activity getTopActivity() {
		// With two or more entries the top is removed and returned. With one entry it is returned
		// but kept. On an empty stack, lastElement throws NoSuchElementException.
		if (!activites.isEmpty() && activites.size() != 1) {
			return activites.pop();
		}

		return activites.lastElement();
	}

	public static Activity getLastActivity() {
		if (activites.isEmpty()) {
			return null;
		}

		Activity lastActivity = activites.lastElement();
		return lastActivity;

	}

	public static void push(Activity activity) {
		if (null == activity || activites == null) {
			return;
		}

		activites.push(activity);
	}

	public static void pop(Activity activity) {
		if (null == activity) {
			return;
		}

		activites.remove(activity);
	}

	public static Activity getLastActivityAt(int step) {
		if (step > 0 && step < activites.size()) {
			// Step 1 is the top: with four entries, step 1 gives index 3 and step 3 gives index 1.
			// The bottom entry cannot be reached.
			return activites.elementAt(activites.size() - step);
		}
		return null;
	}

	public static Activity findActivity(String activityClass) {
		for (int i = activites.size() - 1; i >= 0; i--) {
			Activity tmp = activites.elementAt(i);
			if (activityClass.equals(tmp.getClass().getName())) {
				return tmp;
			}
		}
		return null;
	}

	public static Activity findActivity(Activity activity) {
		for (int i = activites.size() - 1; i >= 0; i--) {
			Activity tmp = activites.elementAt(i);
			if (tmp.equals(activity)) {
				return activity;
			}
		}

		return null;
	}

	public static void finishAll() {
		while (!activites.isEmpty()) {
			// Each pass shortens the stack, so A, B, C finish as C, B, then A.
			Activity activity = getTopActivity();
			finish(activity);
		}
		activites.clear();
	}

	public static void finishOthers(String activityClass) {
		if (activites.isEmpty()) {
			return;
		}
		// Walking downward keeps lower indices valid while finish removes the entry at i.
		for (int i = activites.size() - 1; i >= 0; i--) {
			Activity tmp = activites.elementAt(i);
			if (!activityClass.equals(tmp.getClass().getName())) {
				finish(tmp);
			}
		}
	}

	public static int size() {
		return activites != null ? activites.size() : 0;
	}
}
