/*
 * Pairs a task's name with its CPromise and records, once the task settles, that it is done and
 * the success value given.
 */
package com.syvero.toon.common.utils.sync;

import com.solbeto.router.operators.CPromise;

/**
 * One sync task: a named route run by SyncTasksManage, and whether it has settled.
 */
public class TaskEntity {

    private final String name;
    private final CPromise promise;
    private boolean done;
    private boolean success;

    public TaskEntity(String name, CPromise promise) {
        this.name = name;
        this.promise = promise;
    }

    public String getName() {
        return name;
    }

    CPromise getPromise() {
        return promise;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Always marks the task done; the argument only sets success.
     */
    void setDone(boolean success) {
        this.done = true;
        this.success = success;
    }
}
