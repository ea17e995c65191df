/*
 * Binder-side contract for starting the queued tasks.
 */
package com.torbeno.android.hotshop.task.service;

public interface ITaskBind {

	// 执行任务队列
	public void execute();
}
