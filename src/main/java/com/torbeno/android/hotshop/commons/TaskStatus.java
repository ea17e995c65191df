/*
 * Integer codes for a task's state: online, processing, success, unprocessed or failure.
 */
package com.torbeno.android.hotshop.commons;

/**
 * 任务状态
 */
public final class TaskStatus {

	public static final int ONLINE = 0;
	public static final int PROCESSING = 100;
	public static final int PROCESS_SUCCESS = 200;
	public static final int UNPROCESS = 300;
	public static final int PROCESS_FAILURE = 400;

}
