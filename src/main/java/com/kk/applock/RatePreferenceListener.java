/*
 * Handles one preference click in SettingsActivity: each click passes the activity to
 * AppInfo.rateApp, which opens the market page for this app's package.
 */
package com.kk.applock;

import android.preference.Preference;

import com.kk.applock.appinfo.AppInfo;

/**
 * SettingsActivity entry "setting_rate": opens the app's market page.
 */
final class RatePreferenceListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    RatePreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppInfo.rateApp(activity);
        // True consumes the click.
        return true;
    }
}
