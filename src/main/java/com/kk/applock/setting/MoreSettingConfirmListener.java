/*
 * Positive-button handler of the reset confirmation: it runs MoreSettingActivity.confirmReset on
 * the activity reached through the owning click listener, then closes the dialog.
 */
package com.kk.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.kk.applock.dialog.ConfirmDialog;

final class MoreSettingConfirmListener implements OnClickListener {
    final MoreSettingClickListener listener;
    private final ConfirmDialog dialog;

    MoreSettingConfirmListener(final MoreSettingClickListener listener,
            final ConfirmDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        MoreSettingActivity.confirmReset(listener.activity);
        dialog.dismiss();
    }

}
