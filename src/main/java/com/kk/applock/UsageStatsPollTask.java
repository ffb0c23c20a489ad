package com.kk.applock;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

/**
 * The monitor from SDK 22 on: reads the usage events for the last app moved to the front (needs
 * usage access) and reports it to the lock helper, then runs again on the service's handler.
 */
final class UsageStatsPollTask implements Runnable {
    static final long INTERVAL = 300L;
    private final LogObserverService service;
    private final UsageStatsManager usageStats;
    // Events are read from the last one seen (the first read looks one minute back).
    private long since;
    private String frontPackage;
    private String frontActivity;

    UsageStatsPollTask(LogObserverService service) {
        this.service = service;
        this.usageStats = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
        this.since = System.currentTimeMillis() - 60000L;
    }

    public void run() {
        UsageEvents events = usageStats.queryEvents(since, System.currentTimeMillis() + 1);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                frontPackage = event.getPackageName();
                frontActivity = event.getClassName();
                since = event.getTimeStamp();
            }
        }
        if (frontPackage != null) {
            service.lockStateHelper.onForeground(frontPackage, frontActivity);
        }
        // The service's current task runs next (handleIntent may have replaced this one); none once
        // the service is destroyed.
        if (!service.lockStateHelper.released) {
            service.handler.postDelayed(service.monitorTask, INTERVAL);
        }
    }
}
