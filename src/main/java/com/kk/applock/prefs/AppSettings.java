/*
 * Gives access to the default SharedPreferences and copies the lock and service flags from
 * AppLockPrefs into a LockConfig. getInstance keeps one AppSettings per application context, and
 * loadConfig reads through that context.
 */
package com.kk.applock.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.kk.applock.AppLockPrefs;

/**
 * The app's settings store: the default SharedPreferences. loadConfig reads the two flags the lock
 * service needs to decide whether it keeps running.
 */
public class AppSettings {

    /**
     * Flags read by LogObserverService.
     */
    public static class LockConfig {
        public boolean lockEnabled;
        public boolean serviceEnabled;
    }

    private static AppSettings instance;
    private final Context context;

    private AppSettings(Context context) {
        this.context = context;
    }

    public static synchronized AppSettings getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Converting to the application context first lets activities and services share one
        // instance without it holding any of them; a different application context replaces the
        // cached instance.
        if (instance == null || instance.context != appContext) {
            instance = new AppSettings(appContext);
        }
        return instance;
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isServiceEnabled(Context context) {
        return AppLockPrefs.getInstance(context).isServiceEnabled();
    }

    public LockConfig loadConfig() {
        LockConfig config = new LockConfig();
        // The flags are copied into primitive fields, so later changes in AppLockPrefs do not
        // reach a LockConfig already returned.
        config.lockEnabled = AppLockPrefs.getInstance(context).isLockEnabled();
        config.serviceEnabled = AppLockPrefs.getInstance(context).isServiceEnabled();
        return config;
    }
}
