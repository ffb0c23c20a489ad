/*
 * Negative-button handler of the reset confirmation: it dismisses the dialog and changes no
 * setting.
 */
package com.kk.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.kk.applock.dialog.ConfirmDialog;

final class MoreSettingCancelListener implements OnClickListener {
    final MoreSettingClickListener listener;
    private final ConfirmDialog dialog;

    MoreSettingCancelListener(final MoreSettingClickListener listener, final ConfirmDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
