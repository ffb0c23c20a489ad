/*
 * Reads the trusted number from the PreferenceEditor store and passes it to
 * AntiTheftSettingActivity.enableAntiTheft, then dismisses the ConfirmDialog it was built with.
 */
package com.kk.applock;

import android.view.View;

import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.prefs.PreferenceEditor;
import com.kk.applock.setting.AntiTheftSettingActivity;

/**
 * OK of SettingsActivity's anti-theft confirmation: turns anti-theft on for the stored trusted
 * number.
 */
final class ConfirmClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ConfirmDialog dialog;

    ConfirmClickListener(SettingsActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time; null is passed on when no number is stored.
        AntiTheftSettingActivity.enableAntiTheft(activity,
                PreferenceEditor.getStore(activity).getString("key_security_number", null));
        dialog.dismiss();
    }
}
