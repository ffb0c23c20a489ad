package com.kk.applock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Loads the launcher apps for AppListShowActivity's second section in the background, sorted by
 * label, one row per package, ticked when the package is among the locked apps. Each row goes into
 * both appItems (what ItemClick saves) and extraAppItems (what the list shows), and into appMap.
 */
final class LoadAppsTask extends AsyncTask<Integer, Void, ArrayList> {
    // Packages the list leaves out, as tool.profile.LoadAppsTask does (this app is left out too).
    private static final String[] SKIPPED = {"com.android.vending", "com.android.settings",
            "com.android.contacts", "com.android.mms"};
    private final AppListShowActivity activity;

    LoadAppsTask(AppListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Integer... params) {
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List apps = pm.queryIntentActivities(intent, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

        List lockedApps = Arrays.asList(AppLockPrefs.getInstance(activity).getLockedApps());
        HashSet listed = new HashSet(Arrays.asList(SKIPPED));
        listed.add(activity.getPackageName());
        ArrayList items = new ArrayList();
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo info = (ResolveInfo) apps.get(i);
            String pkg = info.activityInfo.packageName;
            if (listed.add(pkg)) {
                items.add(new AppInfo(info.loadLabel(pm).toString(), info.activityInfo.name, pkg,
                        null, lockedApps.contains(pkg), false));
            }
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList items) {
        activity.appItems.addAll(items);
        activity.extraAppItems.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            AppInfo app = (AppInfo) items.get(i);
            AppListShowActivity.appMap.put(app.packageName, app);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
