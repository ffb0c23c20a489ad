package com.kk.applock.appinfo;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import com.kk.applock.AppLockPrefs;
import com.kk.applock.PinActivity;
import com.kk.applock.R;
import com.kk.applock.lock.LockManager;
import com.kk.applock.lock.PatternLockActivity;
import com.kk.applock.premium.PremiumIntroActivity;
import com.kk.applock.wizard.WizardActivity;

/**
 * App-level static helpers: lock state, premium, store links, package and version info.
 */
public class AppInfo {

    // Tells the lock service that the lock settings changed.
    public static void refreshLock(Context context) {
        ServiceUtils.updateLockState(context);
    }

    // True when the app may read usage stats (needed to see the foreground app on new Android).
    public static boolean isAccessGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean needsSetupWizard(Context context) {
        return WizardActivity.isSetupOutdated(context);
    }

    /**
     * Opens the lock screen of the chosen lock type for one of this app's own tools. The tool code
     * travels in the "extra_bundle_data" bundle, which the lock screen sends back when passed.
     */
    public static void openLockScreen(Context context, int code) {
        Intent intent = new Intent();
        if (LockManager.getLockType(context) == 2) {
            intent.setClass(context, PatternLockActivity.class);
        } else {
            intent.setClass(context, PinActivity.class);
        }
        intent.putExtra("lockedPackagName", context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putInt("lock_code", code);
        intent.putExtra("extra_bundle_data", bundle);
        context.startActivity(intent);
    }

    public static boolean isLockEnabled(Context context) {
        return AppLockPrefs.getInstance(context).isLockEnabled();
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static void rateApp(Context context) {
        openMarket(context, context.getPackageName());
    }

    // The argument may carry a query after the package name ("pkg&referrer=...").
    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        context.startActivity(intent);
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static boolean isPremium(Context context) {
        return PremiumIntroActivity.isPremium(context);
    }

    // Opens the premium screen on the page of the given feature.
    public static void promptPurchase(Context context, int featureId) {
        Intent intent = new Intent(context, PremiumIntroActivity.class);
        intent.putExtra("extra_feature_id", featureId);
        context.startActivity(intent);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // Shows the home screen; packageName is the app being left, which needs nothing more.
    public static void goHome(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isTestMode() {
        return false;
    }
}
