/*
 * Dismisses the given ConfirmDialog on click; the dialog's buttons never close it themselves, so
 * this listener is what makes cancel close it.
 */
package com.kk.applock.lock;

import android.view.View;

import com.kk.applock.dialog.ConfirmDialog;

/**
 * Cancel of the pattern screen's confirm dialog: closes it.
 */
class DialogNegativeListener implements View.OnClickListener {

    final PatternLockActivity activity;
    final ConfirmDialog dialog;

    DialogNegativeListener(PatternLockActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
