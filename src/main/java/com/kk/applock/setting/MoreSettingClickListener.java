/*
 * Builds and shows the reset confirmation dialog on each click. Both button listeners get this
 * listener and the dialog, so they can reach the activity and close it.
 */
package com.kk.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.kk.applock.R;
import com.kk.applock.dialog.ConfirmDialog;

/**
 * Reset needs confirmation. The negative button only cancels and the positive one confirms.
 */
final class MoreSettingClickListener implements OnPreferenceClickListener {
    final MoreSettingActivity activity;

    MoreSettingClickListener(final MoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(R.string.dialog_title_confirmation);
        dialog.setMessageText(R.string.really_reset_applock);
        dialog.setNegativeButton(R.string.dialog_cancel, new MoreSettingCancelListener(this, dialog));
        dialog.setPositiveButton(R.string.dialog_reset, new MoreSettingConfirmListener(this, dialog));
        dialog.show();
        // Returning true marks the click as handled, so the framework does no further default
        // processing for this preference.
        return true;
    }
}
