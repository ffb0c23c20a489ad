package com.kk.applock.pattern;

import android.content.Context;

import com.kk.applock.prefs.AppSettings;

/**
 * Gives PatternUtils its store. KKAppLockApplication calls init when the app starts.
 */
public class PatternHelper {

    public static void init(Context context) {
        PatternUtils.store = AppSettings.getPreferences(context);
    }
}
