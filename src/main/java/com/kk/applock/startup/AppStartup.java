package com.kk.applock.startup;

import android.content.Context;

import com.kk.applock.AppLockPrefs;

/**
 * Start-up state set when the application is created.
 */
public class AppStartup {

    // MainActivity runs the first-setup wizard only when this is true.
    public static boolean wizardEnabled = true;

    // The first-setup wizard sets the first PIN, so it is only needed while none is stored.
    public static void init(Context context) {
        wizardEnabled = AppLockPrefs.getInstance(context).getCodeHash() == null;
    }
}
