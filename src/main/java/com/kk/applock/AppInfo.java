package com.kk.applock;

import android.graphics.drawable.Drawable;

/**
 * One row of the app lists: a system item (prefKey = its preference key) or a launcher app
 * (prefKey = its launcher activity), with its locked state.
 */
public class AppInfo {
    public String label;
    public String prefKey;
    public String packageName;
    public String description;
    public boolean locked;
    /** The sixth constructor flag; every caller passes false. */
    public boolean extra;
    /** Loaded by AppListAdapter when the row is first shown. */
    Drawable icon;

    public AppInfo(String label, String prefKey, String packageName, String description,
            boolean locked, boolean extra) {
        this.label = label;
        this.prefKey = prefKey;
        this.packageName = packageName;
        this.description = description;
        this.locked = locked;
        this.extra = extra;
    }

    /** Drops the icon. */
    public void release() {
        if (icon != null) {
            icon.setCallback(null);
            icon = null;
        }
    }
}
