/*
 * Starts SettingsActivity when the menu icon is clicked; MainActivity is held only to serve as the
 * launch context.
 */
package com.kk.applock;

import android.content.Intent;
import android.view.View;

/**
 * The menu icon of MainActivity opens the settings.
 */
final class IconClickListener implements View.OnClickListener {
    private final MainActivity activity;

    IconClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
