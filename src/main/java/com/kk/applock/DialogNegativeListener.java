/*
 * Dismisses MainActivity's setupDialog and does nothing else; setupDialog must already be set when
 * the click arrives.
 */
package com.kk.applock;

import android.view.View;

/**
 * Cancel of MainActivity's setup dialog: closes it.
 */
final class DialogNegativeListener implements View.OnClickListener {
    private final MainActivity activity;

    DialogNegativeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setupDialog.dismiss();
    }
}
