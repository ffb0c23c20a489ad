/*
 * Dismisses the install-disguise dialog when the user declines; the activity argument is not kept,
 * and nothing is written or started.
 */
package com.kk.applock.setting;

import android.view.View;

import com.kk.applock.dialog.ConfirmDialog;

/**
 * "No" of the install-disguise dialog: closes it.
 */
final class DisguiseDismissListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    DisguiseDismissListener(PremiumSettingActivity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
