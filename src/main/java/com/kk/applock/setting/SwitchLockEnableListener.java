package com.kk.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.kk.applock.appinfo.AppInfo;

/**
 * The switch-lock enable box ("enable_switch_lock"). Without premium or a recent share the box
 * goes back to off and the purchase prompt opens; otherwise the current switch states are
 * recorded and the boxes follow SwitchLockStates.
 */
final class SwitchLockEnableListener implements OnPreferenceClickListener {
    final SwitchLockSettingActivity activity;

    SwitchLockEnableListener(SwitchLockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!SwitchLockSettingActivity.isPremiumUnlocked(activity) && !activity.sharedRecently) {
            activity.enablePreference.setChecked(false);
            AppInfo.promptPurchase(activity, 6);
            return true;
        }
        SwitchLockSettingActivity.saveSwitchStates(activity);
        activity.refreshSwitchStates();
        return true;
    }
}
