/*
 * Passes the show-icon box's state to LogObserverService on each click.
 */
package com.kk.applock.setting;

import android.preference.Preference;

import com.kk.applock.LogObserverService;

/**
 * "show_notification_icon": shows or hides the notification with the stored design.
 */
final class ShowIconClickListener implements Preference.OnPreferenceClickListener {
    private final ServiceNotifiSettingActivity activity;

    ShowIconClickListener(ServiceNotifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The box has already toggled when the click listener runs, so isChecked gives the new
        // state.
        LogObserverService.setNotificationIcon(activity, activity.showIconPreference.isChecked(), -1);
        return true;
    }
}
