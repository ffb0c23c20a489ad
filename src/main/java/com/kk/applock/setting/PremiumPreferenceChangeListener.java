/*
 * Mirrors three boolean preference keys onto the matching checkboxes of PremiumSettingActivity
 * whenever the SharedPreferences it is registered with reports a change.
 */
package com.kk.applock.setting;

import android.content.SharedPreferences;

/**
 * Keeps PremiumSettingActivity's boxes in step when their keys are written elsewhere (for example
 * through AppLockPrefs).
 */
final class PremiumPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final PremiumSettingActivity activity;

    PremiumPreferenceChangeListener(PremiumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The constant is compared first, so a null key matches nothing; a missing value reads as
        // false and unchecks the box, and other keys are ignored.
        if ("hidden".equals(key)) {
            activity.hiddenPreference.setChecked(prefs.getBoolean(key, false));
        } else if ("fake_error".equals(key)) {
            activity.fakeErrorPreference.setChecked(prefs.getBoolean(key, false));
        } else if ("randomKeyboard".equals(key)) {
            activity.randomKeyboardPreference.setChecked(prefs.getBoolean(key, false));
        }
    }
}
