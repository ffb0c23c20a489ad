package com.kk.applock.appinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.kk.applock.LogObserverService;

import java.util.List;

/**
 * Helpers around the lock service.
 */
public class ServiceUtils {

    // Reading other apps' ActivityManager log lines needs READ_LOGS, which only system apps get
    // from Android 4.1 on.
    public static boolean isLogcatSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List services = am.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < services.size(); i++) {
            ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) services.get(i);
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    // Tells a running LogObserverService to re-read the lock settings.
    public static void updateLockState(Context context) {
        if (isServiceRunning(context, LogObserverService.class.getName())) {
            Intent intent = new Intent(context, LogObserverService.class);
            intent.setAction(LogObserverService.ACTION_RELOAD_PREF);
            context.startService(intent);
        }
    }
}
