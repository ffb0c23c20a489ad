package com.kk.applock.setting;

import android.view.View;
import android.widget.EditText;

import com.kk.applock.dialog.ConfirmDialog;

/**
 * OK of AntiTheftSettingActivity's phone dialog: with a number entered, turns anti-theft on and
 * checks the box; with none, the dialog stays.
 */
final class PhoneNumberConfirmListener implements View.OnClickListener {
    final AntiTheftSettingActivity activity;
    final ConfirmDialog dialog;
    final EditText numberText;

    PhoneNumberConfirmListener(AntiTheftSettingActivity activity, ConfirmDialog dialog, EditText numberText) {
        this.activity = activity;
        this.dialog = dialog;
        this.numberText = numberText;
    }

    @Override
    public final void onClick(View view) {
        String number = numberText.getText().toString().trim();
        if (number.length() == 0) {
            return;
        }
        AntiTheftSettingActivity.enableAntiTheft(activity, number);
        activity.enableAntiTheftPref.setChecked(true);
        dialog.dismiss();
    }
}
