// Stand-in for a host analytics agent (the app called it as com.stats.agent,
// com.analytics.agent and com.analytics.tracker ActivityTracker; not available here):
// records nothing remote, only logs pages and events. It keeps every name the callers use.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ActivityTracker {

    private static final String TAG = "ActivityTracker";

    public static void onPageStart(String page) {
        Log.d(TAG, "page start: " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end: " + page);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause: " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "event: " + event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.d(TAG, "event: " + event + " " + label);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        Log.d(TAG, "event: " + event + " " + params);
    }

    public static void logEvent(Context context, String event, Map<String, String> params) {
        onEvent(context, event, params);
    }

    public static void pageStart(String page) {
        onPageStart(page);
    }

    public static void pageEnd(String page) {
        onPageEnd(page);
    }

    public static void resume(Context context) {
        onResume(context);
    }

    public static void pause(Context context) {
        onPause(context);
    }
}
