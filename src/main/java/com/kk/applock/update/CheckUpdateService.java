package com.kk.applock.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Update information. No update server is reachable from this app, so a check finds nothing new
 * and only the entries shipped with the app are shown.
 */
public class CheckUpdateService {

    // Called at start-up; with no update server there is nothing to fetch or store.
    public static void start(Context context, boolean checkApp, boolean checkTheme, boolean manual,
            Object callback) {
    }

    // The UpdateEntry pages the app ships for this version: none yet.
    public static List getUpdateEntries(int versionCode) {
        return new ArrayList();
    }
}
