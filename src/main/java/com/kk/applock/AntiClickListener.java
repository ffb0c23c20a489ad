/*
 * Opens ServiceAntiSettingActivity when the anti entry in SettingsActivity's preference screen is
 * clicked, using that activity as the launch context.
 */
package com.kk.applock;

import android.content.Intent;
import android.preference.Preference;

import com.kk.applock.setting.ServiceAntiSettingActivity;

/**
 * SettingsActivity entry "anti": opens the anti settings.
 */
final class AntiClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    AntiClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, ServiceAntiSettingActivity.class));
        // Returning true marks the click as handled.
        return true;
    }
}
