package com.kk.applock.lock;

import android.content.Context;

import com.kk.applock.prefs.AppSettings;

/**
 * The lock type, kept as "password_type": 1 PIN (the default), 2 pattern.
 */
public class LockManager {

    public static int getLockType(Context context) {
        return AppSettings.getPreferences(context).getInt("password_type", 1);
    }

    public static void setLockType(Context context, int type) {
        AppSettings.getPreferences(context).edit().putInt("password_type", type).commit();
    }
}
