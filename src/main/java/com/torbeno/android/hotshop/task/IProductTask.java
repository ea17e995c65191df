/*
 * Describes a product publishing task that reports success, failure and progress through callbacks
 * and then moves on to the next task. Its executor is injected through invokeThreadPool.
 */
package com.torbeno.android.hotshop.task;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 商品发布任务: 回调结果并接着执行下一个
 */
public interface IProductTask extends ITask {

	public void next();

	public void finish();

	public void success(Object... values);

	public void failure(Object... values);

	public void progress(Object... values);

	// 装载执行任务的线程池
	public void invokeThreadPool(ThreadPoolExecutor mThreadPoolExecutor);
}
