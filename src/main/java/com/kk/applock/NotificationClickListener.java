/*
 * Handles one preference click in SettingsActivity: each click starts ServiceNotifiSettingActivity
 * and marks the click as handled.
 */
package com.kk.applock;

import android.content.Intent;
import android.preference.Preference;

import com.kk.applock.setting.ServiceNotifiSettingActivity;

/**
 * SettingsActivity entry "notification_setting": opens the notification settings.
 */
final class NotificationClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    NotificationClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The activity itself is the context, so the new screen joins its task without any extra
        // intent flags.
        activity.startActivity(new Intent(activity, ServiceNotifiSettingActivity.class));
        return true;
    }
}
