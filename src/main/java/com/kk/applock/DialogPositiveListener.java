/*
 * Dismisses the same setupDialog as DialogNegativeListener, then launches UpdateWizardActivity
 * from MainActivity.
 */
package com.kk.applock;

import android.content.Intent;
import android.view.View;

import com.kk.applock.wizard.UpdateWizardActivity;

/**
 * OK of MainActivity's setup dialog: opens the update wizard.
 */
final class DialogPositiveListener implements View.OnClickListener {
    private final MainActivity activity;

    DialogPositiveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed before the wizard starts, so the dialog is not left showing on return.
        activity.setupDialog.dismiss();
        activity.startActivity(new Intent(activity, UpdateWizardActivity.class));
    }
}
