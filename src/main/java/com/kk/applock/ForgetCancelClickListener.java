/*
 * Dismisses the ConfirmDialog it was built with and leaves PinActivity as it was, so the user
 * stays on the PIN screen.
 */
package com.kk.applock;

import android.view.View;

import com.kk.applock.dialog.ConfirmDialog;

/**
 * Second button of the Forget dialog: closes it.
 */
class ForgetCancelClickListener implements View.OnClickListener {

    final PinActivity activity;
    final ConfirmDialog dialog;

    ForgetCancelClickListener(PinActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
