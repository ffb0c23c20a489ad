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
    /** Loaded by AppListAdapter when the row is first shown. */
    Drawable icon;

    // The sixth flag is unused; every caller passes false.
    public AppInfo(String label, String prefKey, String packageName, String description,
            boolean locked, boolean extra) {
        this.label = label;
        this.prefKey = prefKey;
        this.packageName = packageName;
        this.description = description;
        this.locked = locked;
    }

    /** Drops the icon. */
    public void release() {
        if (icon != null) {
            icon.setCallback(null);
            icon = null;
        }
    }
}
