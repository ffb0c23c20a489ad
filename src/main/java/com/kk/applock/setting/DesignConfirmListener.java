package com.kk.applock.setting;

import android.preference.PreferenceManager;
import android.view.View;

import com.kk.applock.dialog.ConfirmDialog;

/**
 * Stores the design chosen in the design dialog as its index string; the screen's preference
 * listener then rebuilds the notification and updates the summary.
 */
final class DesignConfirmListener implements View.OnClickListener {
    private final ServiceNotifiSettingActivity activity;
    private final ConfirmDialog dialog;

    DesignConfirmListener(ServiceNotifiSettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int index = activity.notificationDesignView.getSelectedIndex();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("notification_design", String.valueOf(index)).commit();
        dialog.dismiss();
    }
}
