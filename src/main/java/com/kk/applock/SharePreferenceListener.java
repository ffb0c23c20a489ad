/*
 * Handles one preference click in SettingsActivity: AppInfo.shareApp sends the app name and a
 * store link through a system chooser.
 */
package com.kk.applock;

import android.preference.Preference;

import com.kk.applock.appinfo.AppInfo;

/**
 * SettingsActivity entry "setting_share": shares the app.
 */
final class SharePreferenceListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    SharePreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppInfo.shareApp(activity);
        // True consumes the click.
        return true;
    }
}
