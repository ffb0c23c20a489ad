/*
 * Keeps the platform's device admin state in step with a stored box value. It reacts only to the
 * "device_admin" key, compares the box with whether the activity's admin component is active, and
 * acts only when the two differ.
 */
package com.kk.applock;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Joins the "device_admin" box to the platform: checked asks Android to add the app's device admin,
 * unchecked removes it.
 */
final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final SettingsActivity activity;

    PreferenceChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (!"device_admin".equals(key)) {
            return;
        }
        boolean active = activity.devicePolicyManager.isAdminActive(activity.adminComponent);
        if (prefs.getBoolean(key, false)) {
            // When the admin is already active nothing is started, so saving a checked box again
            // does not reopen the system consent screen.
            if (!active) {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, activity.adminComponent);
                activity.startActivity(intent);
            }
        } else if (active) {
            // Unchecking removes the admin directly, with no system prompt.
            activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);
        }
    }
}
