// Stand-in for the obfuscated Umeng-style analytics agent com.d.a.b_2 (MobclickAgent-like;
// host analytics, not available here): records nothing remote, only logs pages and events.
package com.d.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class b_2 {

    private static final String TAG = "Analytics";

    /** Debug mode of the agent. */
    public static void a(boolean debugMode) {
        Log.d(TAG, "debug mode: " + debugMode);
    }

    /** Starts the agent. */
    public static void c(Context context) {
        Log.d(TAG, "init: " + context.getPackageName());
    }

    /** Page start. */
    public static void a(String page) {
        Log.d(TAG, "page start: " + page);
    }

    /** Page end. */
    public static void b(String page) {
        Log.d(TAG, "page end: " + page);
    }

    /** Activity resumed. */
    public static void b(Context context) {
        Log.d(TAG, "resume: " + context.getClass().getSimpleName());
    }

    /** Activity paused. */
    public static void a(Context context) {
        Log.d(TAG, "pause: " + context.getClass().getSimpleName());
    }

    public static void a(Context context, String event) {
        Log.d(TAG, "event: " + event);
    }

    public static void a(Context context, String event, String label) {
        Log.d(TAG, "event: " + event + " " + label);
    }

    public static void a(Context context, String event, Map<String, String> params) {
        Log.d(TAG, "event: " + event + " " + params);
    }
}
