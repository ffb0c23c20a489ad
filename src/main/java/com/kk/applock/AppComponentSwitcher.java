/*
 * Switches one component, named by package and class, through the PackageManager; both public
 * methods pass their state constant to setEnabled.
 */
package com.kk.applock;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Turns an app component (the launcher activity) on or off.
 */
public class AppComponentSwitcher {

    public static void enable(Context context, String packageName, String className) {
        setEnabled(context, packageName, className, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disable(Context context, String packageName, String className) {
        setEnabled(context, packageName, className, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void setEnabled(Context context, String packageName, String className, int state) {
        // DONT_KILL_APP keeps the owning app's process alive when the state changes, even when an
        // app switches one of its own components.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(packageName, className), state, PackageManager.DONT_KILL_APP);
    }
}
