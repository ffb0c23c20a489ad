/*
 * Handles one preference click in SettingsActivity: each click starts ServiceMoreSettingActivity
 * from that activity with an explicit intent.
 */
package com.kk.applock;

import android.content.Intent;
import android.preference.Preference;

import com.kk.applock.setting.ServiceMoreSettingActivity;

/**
 * SettingsActivity entry "mainlock_more": opens the more lock settings.
 */
final class MainLockMoreClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    MainLockMoreClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, ServiceMoreSettingActivity.class));
        // Returning true marks the click as handled, so the preference framework runs no default
        // action of its own.
        return true;
    }
}
