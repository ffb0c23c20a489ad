/*
 * Handles one preference click in SettingsActivity: each click starts MoreSettingActivity from
 * that activity with an explicit intent.
 */
package com.kk.applock;

import android.content.Intent;
import android.preference.Preference;

import com.kk.applock.setting.MoreSettingActivity;

/**
 * SettingsActivity entry "more": opens the reset and log screen.
 */
final class MoreClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    MoreClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, MoreSettingActivity.class));
        // True marks the click as consumed, so the preference's default handling does not also
        // run.
        return true;
    }
}
