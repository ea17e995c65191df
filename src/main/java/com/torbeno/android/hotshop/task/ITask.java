/*
 * Runnable, Serializable task contract with a separate execute entry point.
 */
package com.torbeno.android.hotshop.task;

import java.io.Serializable;

public interface ITask extends Runnable, Serializable {

    // 开启多线程任务
    public void execute();

}
