package com.kk.applock.vote;

import android.content.Context;

import com.kk.util.Slog;

/**
 * Uninstall observer of old platforms (a feedback page after the app is removed). This build has
 * no such page, so the observer is never wanted: getState reports 0 and register/unregister only log.
 */
public class UnInstallService {

    public static int getState(Context context) {
        return 0;
    }

    public static void register(Context context) {
        Slog.log("UnInstallService", "register");
    }

    public static void unregister(Context context) {
        Slog.log("UnInstallService", "unregister");
    }
}
