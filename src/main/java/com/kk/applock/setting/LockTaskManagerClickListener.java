package com.kk.applock.setting;

import android.preference.Preference;
import android.widget.Toast;

import com.kk.applock.AppLockPrefs;
import com.kk.applock.R;

/**
 * "lock_task_manager": switches the lock of the task manager (the app list's "lock_controlpanel"
 * row, com.sec.android.app.controlpanel) and says which way it went.
 */
final class LockTaskManagerClickListener implements Preference.OnPreferenceClickListener {
    private final ServiceNotifiSettingActivity activity;

    LockTaskManagerClickListener(ServiceNotifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppLockPrefs prefs = AppLockPrefs.getInstance(activity);
        boolean locked = !prefs.isControlPanelLocked();
        prefs.setLocked("lock_controlpanel", locked);
        Toast.makeText(activity, locked ? R.string.task_manager_locked
                : R.string.task_manager_unlocked, Toast.LENGTH_SHORT).show();
        return true;
    }
}
