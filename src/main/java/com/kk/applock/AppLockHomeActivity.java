/*
 * Stands in as a home screen: when started, it forwards to a real launcher and then finishes. If
 * LockActivity is showing, it clears LockActivity.pendingHome and finishes without launching
 * anything. Otherwise getHomeActivities lists the launchers; with exactly one it opens that one,
 * with none it just finishes, and with several it opens the one whose package is stored under
 * "home_selector", falling back to the first in the list.
 */
package com.kk.applock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.kk.applock.lock.LockActivity;

import java.util.ArrayList;
import java.util.List;
import com.umeng.analytics.MobclickAgent;

public class AppLockHomeActivity extends Activity {
    // Lists the installed launchers except this app and known lock screen apps
    public static List<ResolveInfo> getHomeActivities(Context paramContext) {
        int i = 0;

        PackageManager localPackageManager = paramContext.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.MAIN", null);
        localIntent.addCategory("android.intent.category.HOME");

        List localList;
        try {
            // If the query throws, an empty list is used, so the caller sees no launchers.
            localList = localPackageManager.queryIntentActivities(localIntent, 0);
        } catch (Exception localException) {
            localList = new ArrayList();
        }

        // After a removal, i is lowered by one and then raised, so the next pass reads the element
        // that moved into slot i. For example, with [this app, X]: the first entry is removed, i
        // goes -1 then 0, and X is checked next. The later checks still test the removed entry,
        // but its package can match only one of the names.
        while (i < localList.size()) {
            ResolveInfo localResolveInfo = (ResolveInfo) localList.get(i);

            if (localResolveInfo.activityInfo.packageName.equals(paramContext.getPackageName())) {
                localList.remove(i);
                i--;
            }

            if (localResolveInfo.activityInfo.packageName.equals("com.jiubang.goscreenlock")) {
                localList.remove(i);
                i--;
            } else if (localResolveInfo.activityInfo.packageName.equals("mobi.lockscreen.magiclocker")) {
                localList.remove(i);
                i--;
            }

            i++;
        }

        return localList;
    }

    /**
     * Targets one exact launcher component. SINGLE_TOP and REORDER_TO_FRONT bring an existing
     * instance of it forward instead of stacking a new one.
     */
    private void launchComponent(String packageName, String componentName) {
        Intent localIntent1 = new Intent();
        localIntent1.setAction("android.intent.action.MAIN");
        localIntent1.addCategory("android.intent.category.HOME");
        localIntent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        localIntent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        localIntent1.setComponent(new ComponentName(packageName, componentName));

        startActivity(localIntent1);
    }


    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // While the lock screen is up, no launcher is opened; pendingHome is cleared and this
        // activity closes.
        if (LockActivity.isShowing) {
            LockActivity.pendingHome = false;
            finish();

            return;
        }

        List homeList = getHomeActivities(this);

        try {
            if (homeList.size() == 1) {
                ResolveInfo homeInfo = (ResolveInfo) homeList.get(0);
                String homePackageName = homeInfo.activityInfo.packageName;
                String homeComponentName = homeInfo.activityInfo.name;

                launchComponent(homePackageName, homeComponentName);
                finish();

                return;
            }

            if (homeList.size() == 0) {
                finish();

                return;
            }

        } catch (Throwable localThrowable) {
            finish();

            return;
        }

        // Holds the package name the user picked. If that package is not in the current list,
        // control falls through to the first entry.
        String selectedHomePkgName = PreferenceManager.getDefaultSharedPreferences(this).getString("home_selector", null);

        if (selectedHomePkgName != null) {
            for (int i = 0; i < homeList.size(); i++) {
                ResolveInfo localResolveInfo2 = (ResolveInfo) homeList.get(i);

                if (localResolveInfo2.activityInfo.packageName.equals(selectedHomePkgName)) {
                    launchComponent(localResolveInfo2.activityInfo.packageName,
                            localResolveInfo2.activityInfo.name);
                    finish();

                    return;
                }
            }

        }

        try {
            // The list has at least two entries here, because sizes 0 and 1 returned above; a
            // failed launch still finishes.
            ResolveInfo localResolveInfo3 = (ResolveInfo) homeList.get(0);
            launchComponent(localResolveInfo3.activityInfo.packageName,
                    localResolveInfo3.activityInfo.name);
            finish();
        } catch (Exception localException2) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AppLockHomeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AppLockHomeActivity");
        MobclickAgent.onResume(this);
    }
}
