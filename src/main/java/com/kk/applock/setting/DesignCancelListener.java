/*
 * Dismisses the notification-design dialog on cancel; the activity argument is not kept, so the
 * stored design stays as it was.
 */
package com.kk.applock.setting;

import android.view.View;

import com.kk.applock.dialog.ConfirmDialog;

/**
 * Closes the design dialog without changing anything.
 */
final class DesignCancelListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    DesignCancelListener(ServiceNotifiSettingActivity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
