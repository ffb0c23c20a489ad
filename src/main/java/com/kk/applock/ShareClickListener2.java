package com.kk.applock;

import android.preference.Preference;

import com.kk.applock.appinfo.AppInfo;

/**
 * SettingsActivity entry "setting_share": shares the app.
 */
final class ShareClickListener2 implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    ShareClickListener2(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppInfo.shareApp(activity);
        return true;
    }
}
