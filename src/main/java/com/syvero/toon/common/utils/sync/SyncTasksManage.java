/*
 * Queues named CPromise tasks and runs a snapshot of them on a ThreadPool thread, either chained
 * or all started at once. In chained mode each task starts after the previous one settles. Callers
 * clear the queue with the run's ids, add tasks, set the callback and then execute. Every settle,
 * resolve or reject, reports the task with the group and level ids and whether the whole snapshot
 * has settled.
 */
package com.syvero.toon.common.utils.sync;

import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.syvero.toon.common.utils.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a list of routes (data syncs, e.g. after login) off the main thread and tells the callback
 * as each settles, with groupDone once all have, whether they resolved or failed.
 */
public class SyncTasksManage {

    private static volatile SyncTasksManage sInstance;

    private final List<TaskEntity> mTasks = new ArrayList<>();
    private ISyncTaskCallBack mCallBack;
    /**
     * Both are -1 until the first clearTasks, and both are passed back unchanged in every
     * callback.
     */
    private int mGroupId = -1;
    private int mLevelId = -1;

    public static SyncTasksManage getInstance() {
        if (sInstance == null) {
            synchronized (SyncTasksManage.class) {
                if (sInstance == null) {
                    sInstance = new SyncTasksManage();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the queued tasks and the callback; the ids name the next run.
     */
    public synchronized void clearTasks(int taskGroupId, int taskLevelId) {
        mTasks.clear();
        mCallBack = null;
        mGroupId = taskGroupId;
        mLevelId = taskLevelId;
    }

    public synchronized void addTask(String name, CPromise promise) {
        mTasks.add(new TaskEntity(name, promise));
    }

    public synchronized void setSyncCallBack(ISyncTaskCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Runs the queued tasks, one after another (levelControl) or all at once.
     */
    public void executeTasksLevelControl(final boolean levelControl) {
        final List<TaskEntity> tasks;
        final ISyncTaskCallBack callBack;
        // Tasks and callback are copied under the lock, so adding or clearing afterwards does not
        // touch a run already started.
        synchronized (this) {
            tasks = new ArrayList<>(mTasks);
            callBack = mCallBack;
        }
        // With nothing queued the callback is told at once, on the calling thread, with a null
        // task and groupDone true.
        if (tasks.isEmpty()) {
            if (callBack != null) {
                callBack.syncTaskCallBack(null, mGroupId, mLevelId, true);
            }
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (levelControl) {
                    runFrom(tasks, 0, callBack);
                } else {
                    for (TaskEntity task : tasks) {
                        runTask(tasks, task, callBack, null);
                    }
                }
            }
        });
    }

    /**
     * Chains the run: the next index starts from the settle of the current one, on whichever
     * thread the promise settled, and the chain ends past the last task.
     */
    private void runFrom(final List<TaskEntity> tasks, final int index, final ISyncTaskCallBack callBack) {
        if (index < tasks.size()) {
            runTask(tasks, tasks.get(index), callBack, new Runnable() {
                @Override
                public void run() {
                    runFrom(tasks, index + 1, callBack);
                }
            });
        }
    }

    private void runTask(final List<TaskEntity> tasks, final TaskEntity task, final ISyncTaskCallBack callBack,
                         final Runnable next) {
        task.getPromise().call(new Resolve() {
            @Override
            public void call(Object o) {
                settle(tasks, task, true, callBack, next);
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                settle(tasks, task, false, callBack, next);
            }
        });
    }

    private void settle(List<TaskEntity> tasks, TaskEntity task, boolean success, ISyncTaskCallBack callBack,
                        Runnable next) {
        boolean groupDone;
        // Locked on the run's own list, which every task of the run shares. A second resolve or
        // reject for a task returns here, so each task is reported once. Only the settle that
        // marks the last task sees groupDone true; three chained tasks report false, false, true.
        synchronized (tasks) {
            if (task.isDone()) {
                return;
            }
            task.setDone(true);
            groupDone = true;
            for (TaskEntity t : tasks) {
                groupDone &= t.isDone();
            }
        }
        if (callBack != null) {
            callBack.syncTaskCallBack(task, mGroupId, mLevelId, groupDone);
        }
        // Runs after the callback, so in chained mode a task's report always comes before the next
        // task starts.
        if (next != null) {
            next.run();
        }
    }
}
