package com.kk.applock;

import android.content.Intent;
import android.view.View;

import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.wizard.PasswordQActivity;

/**
 * OK of the Forget dialog shown when no security question is set: opens the question setup.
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
        Intent intent = new Intent(this.activity, PasswordQActivity.class);
        intent.putExtra("is_reset_question", true);
        this.activity.startActivity(intent);
    }
}
