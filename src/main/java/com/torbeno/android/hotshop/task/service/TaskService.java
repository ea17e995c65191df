/*
 * A bound Service whose binder is a single TaskBind, built once in onCreate from the application
 * object. Every client that binds gets that same instance, so all clients share one task queue.
 */
package com.torbeno.android.hotshop.task.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torbeno.android.hotshop.AppApplication;

/**
 * 后台任务服务, 绑定后返回TaskBind, 由它排队执行任务
 */
public class TaskService extends Service {

	private TaskBind mTaskBind;

	@Override
	public void onCreate() {
		super.onCreate();
		// The cast requires the manifest's application class to be AppApplication; with any other
		// class it throws ClassCastException.
		mTaskBind = new TaskBind((AppApplication) getApplication());
	}

	@Override
	public IBinder onBind(Intent intent) {
		// TaskBind must therefore be an IBinder.
		return mTaskBind;
	}
}
