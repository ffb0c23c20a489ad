package com.kk.util;

import android.util.Log;

/**
 * The app's debug logger: messages reach the log only while {@link #debug} is on
 * (the application sets it on debuggable builds).
 */
public class Slog {

    public static boolean debug = false;

    /** Starts with logging off; the application turns it on for debuggable builds. */
    public static void init() {
        debug = false;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
