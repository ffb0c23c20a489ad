package com.kk.applock;

import android.app.ActivityManager;

import java.util.List;

/**
 * The monitor on SDK 20 and 21, where only the running processes show other apps: reports the
 * first foreground process other than this app's own to the lock helper, then runs again on the
 * service's handler.
 */
final class ForegroundProcessPollTask implements Runnable {
    private final LogObserverService service;
    private final ActivityManager activityManager;

    ForegroundProcessPollTask(LogObserverService service, ActivityManager activityManager) {
        this.service = service;
        this.activityManager = activityManager;
    }

    public void run() {
        List processes = activityManager.getRunningAppProcesses();
        for (int i = 0; processes != null && i < processes.size(); i++) {
            ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) processes.get(i);
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && !process.processName.equals(service.getPackageName())) {
                service.lockStateHelper.onForeground(process.pkgList[0], null);
                break;
            }
        }
        // The service's current task runs next (handleIntent may have replaced this one); none once
        // the service is destroyed.
        if (!service.lockStateHelper.released) {
            service.handler.postDelayed(service.monitorTask, UsageStatsPollTask.INTERVAL);
        }
    }
}
