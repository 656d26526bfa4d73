package com.hk.zenvenix.common.job;

import androidx.annotation.NonNull;

/**
 * Holds an id, optional data and a task, all fixed at construction; onHandleWork passes the stored
 * id and data to the task's doWork.
 */
public class WorkWrapper {

    private final int what;
    private final Object data;
    private final WorkTask task;

    public WorkWrapper(int what, Object data, @NonNull WorkTask task) {
        this.what = what;
        this.task = task;
        this.data = data;
    }

    public void onHandleWork() {
        task.doWork(what, data);
    }
}
