package com.kk.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.kk.applock.appinfo.AppInfo;

/**
 * The wifi switch-lock box ("switch_lock_wifi_state"). Without premium or a recent share the box
 * goes back to off and the purchase prompt opens; otherwise the current switch states are
 * recorded and the boxes follow SwitchLockStates.
 */
final class WifiSwitchLockListener implements OnPreferenceClickListener {
    final SwitchLockSettingActivity activity;

    WifiSwitchLockListener(SwitchLockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!SwitchLockSettingActivity.isPremiumUnlocked(activity) && !activity.sharedRecently) {
            activity.wifiSwitchPreference.setChecked(false);
            AppInfo.promptPurchase(activity, 6);
            return true;
        }
        SwitchLockSettingActivity.saveSwitchStates(activity);
        activity.refreshSwitchStates();
        return true;
    }
}
