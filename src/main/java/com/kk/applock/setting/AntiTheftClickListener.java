/*
 * Handles clicks on the anti-theft checkbox of AntiTheftSettingActivity, reading the activity's
 * enableAntiTheftPref and isPremium fields. A checked box without premium access gets a prompt,
 * and the stored flag is forced back to false. With access it opens the phone dialog, and an
 * unchecked box only stores false.
 */
package com.kk.applock.setting;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;

import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.mode.LockModeManager;
import com.kk.applock.prefs.PreferenceEditor;

final class AntiTheftClickListener implements OnPreferenceClickListener {
    final AntiTheftSettingActivity activity;

    AntiTheftClickListener(final AntiTheftSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
    	// CheckBoxPreference toggles itself before the click listener runs, so isChecked already
    	// shows the state the user just chose.
    	if ((activity.enableAntiTheftPref.isChecked())
                    ) {
            if (!AntiTheftSettingActivity.isPremiumUnlocked(activity) && !activity.isPremium) {
                if (LockModeManager.getLockMode(activity) == 2) {
                    LockModeManager.showModePrompt(activity);
                } else {
                    AppInfo.promptPurchase(activity, 6);
                }

                // The box is unticked and enable_anti_theft is written as false, so the screen and
                // the stored value agree after the refused toggle.
                activity.enableAntiTheftPref.setChecked(false);
                SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                defPrefs.edit().putBoolean("enable_anti_theft", false).commit();
            } else {
            	// With access the box is still left unticked by this click, and showPhoneDialog
            	// takes over from here.
            	activity.enableAntiTheftPref.setChecked(false);
                activity.showPhoneDialog();
            }
        } else {
            PreferenceEditor.putBoolean(activity,
                    "enable_anti_theft", false);
        }

        return true;
    }
}
