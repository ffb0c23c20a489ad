/*
 * Lets the user pick the lock type in a single-choice dialog and records a pattern when pattern is
 * picked. onPreferenceClick shows the choices with the current type preselected. onClick then
 * either stores type 1 at once or opens a second dialog around a LockPatternView whose listener is
 * this object. onPatternDetected saves the drawn pattern, stores type 2, turns the lock on and
 * closes that dialog. patternDialog is set only in onClick, so a pattern can only be detected
 * after that step.
 */
package com.kk.applock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.Toast;

import com.kk.applock.lock.LockManager;
import com.kk.applock.pattern.LockPatternView;
import com.kk.applock.pattern.OnPatternListener;
import com.kk.applock.pattern.PatternUtils;

import java.util.List;

/**
 * The "password_type" setting: a choice of PIN or pattern. PIN sets lock type 1. Pattern opens a
 * dialog to draw one; it is saved, the lock type becomes 2 and the lock is on.
 */
class PasswordTypeClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener, OnPatternListener {

    final SettingsActivity activity;
    private AlertDialog patternDialog;
    private LockPatternView patternView;

    PasswordTypeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        String[] types = new String[] { this.activity.getString(R.string.lock_type_pin), this.activity.getString(R.string.lock_type_pattern) };
        // The checked index is the lock type minus 1: type 1 preselects PIN (index 0) and type 2
        // preselects pattern (index 1).
        new AlertDialog.Builder(this.activity).setTitle(R.string.lock_type_title)
                .setSingleChoiceItems(types, LockManager.getLockType(this.activity) - 1, this).show();
        return true;
    }

    /** Choice 0 is PIN, 1 is pattern. */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            // Picking PIN changes only the type; a stored pattern and the enabled flag are left as
            // they are.
            LockManager.setLockType(this.activity, 1);
            return;
        }
        this.patternView = new LockPatternView(this.activity);
        this.patternView.setOnPatternListener(this);
        this.patternDialog = new AlertDialog.Builder(this.activity).setTitle(R.string.pattern_record_title)
                .setView(this.patternView).show();
    }

    /**
     * Nothing happens when drawing begins; all work waits for a finished pattern.
     */
    public void onPatternStart() {
    }

    public void onPatternDetected(List<Integer> pattern) {
        PatternUtils.savePattern(pattern);
        LockManager.setLockType(this.activity, 2);
        AppLockPrefs.getInstance(this.activity).setLockEnabled(true);
        this.patternDialog.dismiss();
        Toast.makeText(this.activity, R.string.pattern_saved, Toast.LENGTH_SHORT).show();
    }
}
