/*
 * Handles one preference click in SettingsActivity: each click passes the activity to
 * ThemeClickListener's target, ThemeTabActivity.open.
 */
package com.kk.applock;

import android.preference.Preference;

import com.kk.applock.theme.ThemeTabActivity;

/**
 * SettingsActivity entry "theme": opens the theme picker.
 */
final class ThemeClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    ThemeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ThemeTabActivity.open(activity);
        // Returning true tells the preference framework the click was handled, so no default
        // action follows.
        return true;
    }
}
