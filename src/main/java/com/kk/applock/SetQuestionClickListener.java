package com.kk.applock;

import android.view.View;

import com.kk.applock.dialog.ConfirmDialog;

/**
 * OK of the Forget dialog shown when no security question is set: closes it. The question is set
 * in the app after unlocking; setting one from the lock screen would let anyone reset the PIN.
 */
class SetQuestionClickListener implements View.OnClickListener {

    final PinActivity activity;
    final ConfirmDialog dialog;

    SetQuestionClickListener(PinActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
