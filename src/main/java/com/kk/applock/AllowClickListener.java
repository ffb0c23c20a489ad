/*
 * Handles the Allow button: it closes MainActivity's accessDialog, then sends the user to the
 * system's usage-access settings screen.
 */
package com.kk.applock;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * "Allow" of MainActivity's usage-access dialog: opens the usage-access settings.
 */
final class AllowClickListener implements View.OnClickListener {
    private final MainActivity activity;

    AllowClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed first, so the dialog is already gone when the user comes back from settings.
        activity.accessDialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
