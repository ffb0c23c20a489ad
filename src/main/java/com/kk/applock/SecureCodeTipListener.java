/*
 * Handles a click in a MainActivity dialog: it closes the activity's secureCodeDialog, then starts
 * PasswordQActivity with "is_reset_question" set to true.
 */
package com.kk.applock;

import android.content.Intent;
import android.view.View;

import com.kk.applock.wizard.PasswordQActivity;

/**
 * Button of the "no reset key" tip: opens the security question setup.
 */
final class SecureCodeTipListener implements View.OnClickListener {
    private final MainActivity activity;

    SecureCodeTipListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed first, so the dialog is not still showing over MainActivity when the user
        // comes back.
        activity.secureCodeDialog.dismiss();
        Intent intent = new Intent(activity, PasswordQActivity.class);
        intent.putExtra("is_reset_question", true);
        activity.startActivity(intent);
    }
}
