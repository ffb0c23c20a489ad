package com.kk.applock;

import android.app.ActivityManager;
import android.content.ComponentName;

import java.util.List;

/**
 * The monitor up to SDK 19 without logcat: reports the top activity of the running tasks to the
 * lock helper, then runs again on the service's handler.
 */
final class RunningTaskPollTask implements Runnable {
    private final LogObserverService service;
    private final ActivityManager activityManager;

    RunningTaskPollTask(LogObserverService service, ActivityManager activityManager) {
        this.service = service;
        this.activityManager = activityManager;
    }

    public void run() {
        List tasks = activityManager.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = ((ActivityManager.RunningTaskInfo) tasks.get(0)).topActivity;
            service.lockStateHelper.onForeground(top.getPackageName(), top.getClassName());
        }
        // The service's current task runs next (handleIntent may have replaced this one); none once
        // the service is destroyed.
        if (!service.lockStateHelper.released) {
            service.handler.postDelayed(service.monitorTask, UsageStatsPollTask.INTERVAL);
        }
    }
}
