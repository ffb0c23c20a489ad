/*
 * Confirm handler for a dialog with a text field: it passes the entered text to the activity's
 * uploadLog and then dismisses the dialog.
 */
package com.kk.applock.setting;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.kk.applock.dialog.ConfirmDialog;

final class MoreSettingInputListener implements OnClickListener {
    final MoreSettingActivity activity;
    private final EditText input;
    private final ConfirmDialog dialog;
    
    MoreSettingInputListener(final MoreSettingActivity activity, final EditText input,
            final ConfirmDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        String value = input.getText().toString();
        // Only the empty string skips the upload, and text of spaces is not trimmed and still goes
        // through. The dialog closes either way.
        if (!value.equals("")) {
            activity.uploadLog(value);
        }
        dialog.dismiss();
    }
}
