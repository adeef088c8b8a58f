package com.syvero.toon.common.utils.sync;

/**
 * Told each time a sync task settles.
 */
public interface ISyncTaskCallBack {

    /**
     * @param task        the task that settled
     * @param taskGroupId group of the run
     * @param taskLevelId level of the run
     * @param groupDone   every task of the run has settled
     */
    void syncTaskCallBack(TaskEntity task, int taskGroupId, int taskLevelId, boolean groupDone);
}
