package com.kk.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * LogObserverService's receiver. ACTION_APPLICATION_PASSED lets the unlocked package through,
 * screen off locks everything again, and screen on shows the home lock when it is switched on.
 */
class ScreenReceiver extends BroadcastReceiver {
    private final LogObserverService service;

    ScreenReceiver(LogObserverService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.kk.applock.ACTION_APPLICATION_PASSED".equals(action)) {
            String pkg = intent.getStringExtra("com.topfunapp.applock.extra.package");
            if (pkg != null) {
                service.lockStateHelper.pass(pkg);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            service.lockStateHelper.relockAll();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)
                && AppLockPrefs.getInstance(service).isHomeLockCheck()) {
            LockStateHelper.startLockScreen(service, "", true);
        }
    }
}
