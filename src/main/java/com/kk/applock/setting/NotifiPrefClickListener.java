/*
 * Routes a click on either of two notification preferences to the matching dialog of
 * ServiceNotifiSettingActivity.
 */
package com.kk.applock.setting;

import android.preference.Preference;

/**
 * "notification_design" and "notification_click_enable": open their dialogs.
 */
final class NotifiPrefClickListener implements Preference.OnPreferenceClickListener {
    private final ServiceNotifiSettingActivity activity;

    NotifiPrefClickListener(ServiceNotifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if ("notification_design".equals(preference.getKey())) {
            activity.showDesignDialog();
        } else {
            activity.showClickEnableDialog();
        }
        return true;
    }
}
