package com.kk.applock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.text.TextUtils;

import com.kk.applock.prefs.PreferenceEditor;
import com.kk.applock.setting.AntiTheftSettingActivity;

/**
 * SettingsActivity's "anti_theft" entry: with a trusted number stored and anti-theft off, asks to
 * turn it on (showConfirmDialog); otherwise opens the anti-theft settings.
 */
final class AntiTheftClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    AntiTheftClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SharedPreferences store = PreferenceEditor.getStore(activity);
        if (!store.getBoolean("enable_anti_theft", false)
                && !TextUtils.isEmpty(store.getString("key_security_number", null))) {
            activity.showConfirmDialog();
        } else {
            activity.startActivity(new Intent(activity, AntiTheftSettingActivity.class));
        }
        return true;
    }
}
