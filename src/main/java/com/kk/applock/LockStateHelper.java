package com.kk.applock;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.kk.applock.lock.LockActivity;
import com.kk.applock.lock.LockManager;
import com.kk.applock.lock.PatternLockActivity;
import com.kk.applock.tool.profile.data.ProfileStore;

import java.util.Arrays;

/**
 * LogObserverService's lock bookkeeping. The monitor tasks report the app in front; when a locked
 * app that is not passed comes to the front, the lock screen of the chosen type covers it.
 * This app and "android" are skipped (they count neither as a front app nor as leaving one),
 * except that once MainActivity asked for it (lockSelf) this app is tracked as a front app: its
 * MainActivity is locked like any locked app, and its other screens and lock screens don't count
 * as leaving it.
 * An app that the main list does not lock, listed by a set-up, enabled profile, gets PinActivity
 * in that profile's mode.
 * Passed packages are kept in LogObserverService.activityCache (package -> time of the pass).
 * A passed package stays passed until it leaves the front (relock_timeout -11, the default, or a
 * package marked in pausedPackages), until its minutes are over (relock_timeout > 0), or until the
 * screen goes off (every policy).
 */
class LockStateHelper {
    // The system rows of the app list: their preference key and the package each one locks.
    // ("lock_calls" is CallStateListener's.)
    private static final String[][] SYSTEM_ITEMS = {
            {"lock_messages", "com.android.mms"},
            {"lock_contacts", "com.android.contacts"},
            {"lock_market", "com.android.vending"},
            {"lock_installer", "com.android.packageinstaller"},
            {"lock_settings", "com.android.settings"},
            {"lock_controlpanel", "com.sec.android.app.controlpanel"},
            {"lock_sidekick", "com.android.sidekick"}};

    private final LogObserverService service;
    /** Set when the service is destroyed: the poll tasks then stop. */
    boolean released;

    LockStateHelper(LogObserverService service) {
        this.service = service;
    }

    /** Starts the lock screen of the chosen lock type (2 pattern, else PIN) for a package. */
    static void startLockScreen(Context context, String packageName, boolean homeLock) {
        Intent intent = new Intent(context,
                LockManager.getLockType(context) == 2 ? PatternLockActivity.class : PinActivity.class);
        intent.putExtra("lockedPackagName", packageName);
        intent.putExtra(LockActivity.EXTRA_HOME_LOCK, homeLock);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The app in front, as a monitor task sees it (activityName may be null). */
    synchronized void onForeground(String pkg, String activityName) {
        if (service.isOwnAppLaunch(pkg, pkg) || service.isAndroidPackage(pkg)) {
            // Our lock screen is in front: the app behind it is checked again when it returns
            // (so Back on the lock screen does not let it through).
            service.lockScreenShown = true;
            if (service.overlayVisible) {
                service.hideOverlay();
            }
            if (service.lockSelf && service.isOwnAppLaunch(pkg, pkg)) {
                onOwnApp(pkg, (activityName == null) ? "" : activityName);
            }
            return;
        }
        boolean settingsMoved = service.isSettingsPackage(pkg, activityName);
        service.previousActivity = (activityName == null) ? "" : activityName;
        if (pkg.equals(service.currentPackage) && !settingsMoved && !service.lockScreenShown) {
            return;
        }
        service.lockScreenShown = false;
        if (!pkg.equals(service.currentPackage)) {
            leave(service.currentPackage);
            service.currentPackage = pkg;
        }
        int profile = isLocked(pkg) ? 0 : lockingProfile(pkg);
        if ((profile > 0 || isLocked(pkg)) && !isPassed(pkg)) {
            // The overlay covers the app until the lock screen is up; it needs the main thread.
            if (Looper.myLooper() == Looper.getMainLooper() && !service.overlayVisible) {
                service.showOverlay();
            }
            if (profile > 0) {
                // Only that profile's PIN passes it (the pattern screen has no profile mode).
                service.startActivity(new Intent(service, PinActivity.class).putExtra("lockedPackagName", pkg)
                        .putExtra("profile_type_extur", true).putExtra("profile_type_id", profile)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                startLockScreen(service, pkg, false);
            }
        }
    }

    // This app in front: entering it leaves the app before; its MainActivity, when it comes to the
    // front and the app is not passed, gets the lock screen for this app's own package.
    private void onOwnApp(String pkg, String activity) {
        boolean moved = !pkg.equals(service.currentPackage) || !activity.equals(service.previousActivity);
        if (!pkg.equals(service.currentPackage)) {
            leave(service.currentPackage);
            service.currentPackage = pkg;
        }
        service.previousActivity = activity;
        if (moved && activity.equals(MainActivity.class.getName()) && isLocked(pkg) && !isPassed(pkg)) {
            startLockScreen(service, pkg, false);
        }
    }

    /** ACTION_APPLICATION_PASSED: the package was unlocked. */
    synchronized void pass(String pkg) {
        LogObserverService.activityCache.put(pkg, Long.valueOf(System.currentTimeMillis()));
    }

    /** Screen off: every package is locked again, the one in front included. */
    synchronized void relockAll() {
        LogObserverService.activityCache.clear();
        service.currentPackage = "";
    }

    // Only packages in the list (and this app once lockSelf is set) are locked, and only while
    // the lock and the service are on.
    private boolean isLocked(String pkg) {
        AppLockPrefs prefs = AppLockPrefs.getInstance(service);
        if (!prefs.isLockEnabled() || !prefs.isServiceEnabled()) {
            return false;
        }
        if (pkg.equals(service.getPackageName())) {
            return service.lockSelf;
        }
        if (Arrays.asList(prefs.getLockedApps()).contains(pkg)) {
            return true;
        }
        for (int i = 0; i < SYSTEM_ITEMS.length; i++) {
            if (SYSTEM_ITEMS[i][1].equals(pkg)) {
                return prefs.isLocked(SYSTEM_ITEMS[i][0]);
            }
        }
        return false;
    }

    // The profile (1 to 3) that locks a package: set up (it has a PIN), enabled and listing the
    // package, while the lock and the service are on; 0 when none does.
    private int lockingProfile(String pkg) {
        AppLockPrefs prefs = AppLockPrefs.getInstance(service);
        if (!prefs.isLockEnabled() || !prefs.isServiceEnabled()) {
            return 0;
        }
        ProfileStore store = ProfileStore.getInstance(service);
        for (int id = 1; id <= 3; id++) {
            String apps = store.getLockedPackages(id);
            if (store.isProfileSet(id) && store.isProfileEnabled(id) && apps != null
                    && Arrays.asList(apps.split(";")).contains(pkg)) {
                return id;
            }
        }
        return 0;
    }

    private boolean isPassed(String pkg) {
        Long passedAt = (Long) LogObserverService.activityCache.get(pkg);
        if (passedAt == null) {
            return false;
        }
        int minutes = AppLockPrefs.getInstance(service).getRelockPolicy();
        if (minutes > 0 && System.currentTimeMillis() - passedAt.longValue() > minutes * 60000L) {
            LogObserverService.activityCache.remove(pkg);
            return false;
        }
        return true;
    }

    private void leave(String pkg) {
        if (AppLockPrefs.getInstance(service).getRelockPolicy() == -11
                || LogObserverService.pausedPackages.containsKey(pkg)) {
            LogObserverService.activityCache.remove(pkg);
        }
    }

    /** The service stops: the poll tasks end and the pause marks are forgotten. */
    void release() {
        released = true;
        LogObserverService.pausedPackages.clear();
    }
}
