/*
 * Undoes a checkbox click from the confirmation dialog's cancel button by flipping the box once
 * more, then dismisses.
 */
package com.kk.applock.setting;

import android.preference.CheckBoxPreference;
import android.view.View;

import com.kk.applock.dialog.ConfirmDialog;

/**
 * Turns the "notification_click_enable" box back to its value before the click, and closes.
 */
final class ClickEnableCancelListener implements View.OnClickListener {
    private final ServiceNotifiSettingActivity activity;
    private final ConfirmDialog dialog;

    ClickEnableCancelListener(ServiceNotifiSettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        CheckBoxPreference box = (CheckBoxPreference) activity.findPreference("notification_click_enable");
        // Inverting the current value restores the old one because the box has already toggled on
        // the click that opened the dialog.
        box.setChecked(!box.isChecked());
        dialog.dismiss();
    }
}
