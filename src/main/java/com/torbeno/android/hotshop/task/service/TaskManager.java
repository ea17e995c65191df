/*
 * Process-wide singleton that starts AustriaService and TaskService and binds to TaskService. When
 * the connection callback fires, the binder is cast to TaskBind and stored, and getTaskBind hands
 * it to callers. getTaskBind returns null until onServiceConnected has run, so callers must allow
 * for a delay after initizeService. finitizeService stops TaskService and unbinds the same
 * connection.
 */
package com.torbeno.android.hotshop.task.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torbeno.android.hotshop.services.AustriaService;

public class TaskManager {
    private static TaskManager instance = null;

    private TaskBind taskBind;

    private final Context context;

    private TaskManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static TaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager(context);
                }
            }
        }
        return instance;
    }

    public void initizeService() {
        if (context != null) {
            context.startService(new Intent(context, AustriaService.class));

            Intent intent = new Intent(context, TaskService.class);
            // TaskService is both started and bound, so it keeps running after an unbind until
            // stopService is called.
            context.startService(intent);
            // BIND_AUTO_CREATE creates the service if it is not already running.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void finitizeService() {
        if (context != null) {
            context.stopService(new Intent(context, TaskService.class));
            if (serviceConnection != null) {
                context.unbindService(serviceConnection);
            }
        }
    }

    public TaskBind getTaskBind() {
        return taskBind;
    }

    public void setTaskBind(TaskBind taskBind) {
        this.taskBind = taskBind;
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast throws ClassCastException if the service returns a binder that is not a
            // TaskBind.
            TaskManager.this.taskBind = (TaskBind) service;
        }
    };

}
