package com.kk.applock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * SettingsActivity entry "relock_timeout": a choice of the three relock policies, stored as the
 * integer string the service and MainActivity parse (-11 immediately, 3 after a timeout; MainActivity
 * turns any positive value into 3; -10 after the screen turns off). The entries are the summaries
 * SettingsActivity.onResume shows for them.
 */
final class RelockTimeoutClickListener implements Preference.OnPreferenceClickListener,
        DialogInterface.OnClickListener {
    private static final String[] VALUES = { "-11", "3", "-10" };
    private static final int[] SUMMARIES = { R.string.relock_immediately_summary,
            R.string.relock_timeout_summary_2, R.string.relock_timeout_summary_3 };
    private final SettingsActivity activity;

    RelockTimeoutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int value = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("relock_timeout", "-11"));
        int checked = value == -11 ? 0 : (value > 0 ? 1 : (value == -10 ? 2 : -1));
        CharSequence[] items = new CharSequence[SUMMARIES.length];
        for (int i = 0; i < SUMMARIES.length; i++) {
            items[i] = activity.getText(SUMMARIES[i]);
        }
        new AlertDialog.Builder(activity).setTitle(preference.getTitle())
                .setSingleChoiceItems(items, checked, this).show();
        return true;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("relock_timeout", VALUES[which]).commit();
        activity.relockTimeoutPreference.setSummary(SUMMARIES[which]);
        dialog.dismiss();
    }
}
