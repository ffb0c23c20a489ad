package com.kk.applock;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.prefs.AppSettings;
import com.kk.applock.prefs.PreferenceEditor;

/**
 * Main lock settings, one getter per preference key. Everything lives in the default preferences
 * except the PIN hash, which is kept under "password" in the "world_readable_pref" file.
 */
public class AppLockPrefs {

    private static AppLockPrefs instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppLockPrefs(Context context) {
        this.context = context;
        this.prefs = AppSettings.getPreferences(context);
    }

    public static synchronized AppLockPrefs getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AppLockPrefs(appContext);
        }
        return instance;
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    // Service (and widget) on/off.
    public boolean isServiceEnabled() {
        return prefs.getBoolean("service_enabled", true);
    }

    public void setServiceEnabled(boolean enabled) {
        putBoolean("service_enabled", enabled);
    }

    // True once a PIN or a pattern has been saved.
    public boolean isLockEnabled() {
        return prefs.getBoolean("lock_enabled", false);
    }

    // Saving a PIN or a pattern also turns the service flag on again (a boot without a lock turns
    // it off).
    public void setLockEnabled(boolean enabled) {
        putBoolean("lock_enabled", enabled);
        if (enabled) {
            setServiceEnabled(true);
        }
    }

    // The hash of the main PIN, or null when none is set.
    public String getCodeHash() {
        return PreferenceEditor.getStore(context).getString("password", null);
    }

    // Stores an already hashed PIN and turns the lock on.
    public void setPassword(String hash) {
        PreferenceEditor.put(context, "password", hash);
        setLockEnabled(true);
    }

    // Per-item locks; the keys are the rows' prefKey (lock_messages, lock_contacts, ...).
    public boolean isLocked(String prefKey) {
        return prefs.getBoolean(prefKey, false);
    }

    public void setLocked(String prefKey, boolean locked) {
        putBoolean(prefKey, locked);
    }

    public boolean isMessagesLocked() {
        return isLocked("lock_messages");
    }

    public boolean isContactsLocked() {
        return isLocked("lock_contacts");
    }

    public boolean isCallsLocked() {
        return isLocked("lock_calls");
    }

    public boolean isMarketLocked() {
        return isLocked("lock_market");
    }

    public boolean isInstallerLocked() {
        return isLocked("lock_installer");
    }

    public boolean isSettingsLocked() {
        return isLocked("lock_settings");
    }

    public boolean isControlPanelLocked() {
        return isLocked("lock_controlpanel");
    }

    public boolean isSidekickLocked() {
        return isLocked("lock_sidekick");
    }

    // Locked packages, kept as one ";"-joined string.
    public String[] getLockedApps() {
        String apps = prefs.getString("locked_apps", "");
        if (TextUtils.isEmpty(apps)) {
            return new String[0];
        }
        return apps.split(";");
    }

    public void setLockedApps(String[] packages) {
        prefs.edit().putString("locked_apps", TextUtils.join(";", packages)).commit();
    }

    // Premium features (the checkboxes of premium_prefs).
    public boolean isIconHidden() {
        return prefs.getBoolean("hidden", false);
    }

    public void setHidden(boolean hidden) {
        putBoolean("hidden", hidden);
    }

    public boolean isFakeError() {
        return prefs.getBoolean("fake_error", false);
    }

    public void setFakeError(boolean fakeError) {
        putBoolean("fake_error", fakeError);
    }

    public boolean isRandomKeyboard() {
        return prefs.getBoolean("randomKeyboard", false);
    }

    public void setRandomKeyboard(boolean random) {
        putBoolean("randomKeyboard", random);
    }

    public boolean isDisguiseEnabled() {
        return prefs.getBoolean("disguise_feature", false);
    }

    public boolean isPremiumCheck() {
        return AppInfo.isPremium(context);
    }

    // Lock screen look.
    public boolean useWallpaperBackground() {
        return prefs.getBoolean("use_sys_wallpaper", false);
    }

    public boolean isAlwaysShowPin() {
        return prefs.getBoolean("always_show_pin", false);
    }

    // Home lock (HomeLockSettingActivity's switch).
    public boolean isHomeLockCheck() {
        return prefs.getBoolean("home_lock", false);
    }

    public void setHomeLock(boolean enabled) {
        putBoolean("home_lock", enabled);
    }

    public boolean isAutoStart() {
        return prefs.getBoolean("auto_start", true);
    }

    public boolean isSecured() {
        return prefs.getBoolean("secured", false);
    }

    // Service and notification settings.
    public boolean isAddToDeviceAdmin() {
        return prefs.getBoolean("device_admin", false);
    }

    public boolean isNotificationEnable() {
        return prefs.getBoolean("show_notification_icon", true);
    }

    // True: tapping the notification does nothing.
    public boolean isNotificationDoNothingEnabled() {
        return prefs.getBoolean("notification_click_enable", false);
    }

    public int getNotificationDisplay() {
        return Integer.parseInt(prefs.getString("notification_design", "0"));
    }

    public int getRelockPolicy() {
        return Integer.parseInt(prefs.getString("relock_timeout", "-11"));
    }
}
