package com.kk.applock.setting;

import android.view.View;

import com.kk.applock.dialog.ConfirmDialog;

/**
 * Keeps the new "notification_click_enable" value (the box has already toggled) and closes.
 */
final class ClickEnableConfirmListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    ClickEnableConfirmListener(ServiceNotifiSettingActivity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
