/*
 * Launches HelpActivity with MoreActivity as the context when the help button is clicked; the
 * click does nothing else.
 */
package com.kk.applock;

import android.content.Intent;
import android.view.View;

/**
 * Help button of MoreActivity: opens the help page.
 */
final class HelpClickListener implements View.OnClickListener {
    private final MoreActivity activity;

    HelpClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, HelpActivity.class));
    }
}
