/*
 * Queues tasks and runs them on a thread pool. add puts a task on a blocking queue and calls
 * execute, which hands the one shared dispatcher runnable to the same pool. The dispatcher polls
 * one task, waiting up to one second, and submits it to the pool. Product tasks are given the pool
 * before they are submitted. The pool is built in the constructor and is rebuilt by the dispatcher
 * only if it finds it null.
 */
package com.torbeno.android.hotshop.task.service;

import android.os.Binder;
import android.util.Log;

import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.task.IProductTask;
import com.torbeno.android.hotshop.task.ITask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskBind extends Binder implements ITaskBind {
    private final String TAG = getClass().getSimpleName();
    private AppApplication application;

    private ThreadPoolExecutor mThreadPool;

    /**
     * Unbounded queue, so put never waits for space. Each add is followed by one execute, so each
     * dispatcher run normally finds one task.
     */
    private BlockingQueue<ITask> mTaskQueue = new LinkedBlockingQueue<ITask>();

    // 从任务队列中取出一个任务并提交到线程池
    private Runnable mTaskRunnable = new Runnable() {
        // The lock belongs to the single dispatcher instance, so dispatcher runs on different pool
        // threads take tasks one at a time.
        private byte[] lock = new byte[0];

        @Override
        public void run() {
            synchronized (lock) {
                try {
                    Log.d(TAG, "------> 任务正在执行");
                    // Returns null if no task arrives within 1000 ms; that case is only logged and
                    // the run ends.
                    ITask task = mTaskQueue.poll(1000, TimeUnit.MILLISECONDS);
                    if (task != null) {
                        Log.d(TAG, "------> 获取任务不为空");
                        // 若线程池尚未创建,先创建线程池
                        if (mThreadPool == null) {
                            initThreadPool();
                        }

                        if (task instanceof IProductTask) {
                            IProductTask productTask = (IProductTask) task;
                            // 执行任务之前先装载线程池
                            productTask.invokeThreadPool(mThreadPool);
                            mThreadPool.submit(productTask);
                        } else {
                            mThreadPool.submit(task);
                        }
                    } else {
                        Log.d(TAG, "------> 获取任务为空");
                    }
                } catch (Exception e) {
                    // Exceptions, including an interrupted poll or a rejected submit, are printed
                    // and not rethrown, so the pool thread carries on.
                    e.printStackTrace();
                }
            }
        }
    };

    public TaskBind(AppApplication app) {
        this.application = app;
        init();
    }

    private void init() {
        initThreadPool();
    }

    public void add(ITask task) {
        try {
            // If put is interrupted, the error is logged and execute is skipped for this task.
            mTaskQueue.put(task);
            execute();
        } catch (InterruptedException e) {
            Log.e(TAG, "------> add(ITask) exception", e);
        }
    }

    private void initThreadPool() {
        // Core 2, max 3, keep-alive 500 s. With an unbounded work queue the queue never fills, so
        // ThreadPoolExecutor never starts threads beyond the 2 core ones.
        mThreadPool = new ThreadPoolExecutor(2, 3, 500, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public void execute() {
        // The dispatcher takes up a pool thread itself, alongside the tasks it submits.
        mThreadPool.execute(mTaskRunnable);
    }

}
