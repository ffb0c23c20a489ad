package com.kk.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.kk.applock.appinfo.AppInfo;

/**
 * The "turn Wi-Fi on by SMS" box ("remote_control_enable_wifi_3g"). Without premium or a recent
 * share the box goes back to off and the purchase prompt opens.
 */
final class RemoteControlWifiEnableListener implements OnPreferenceClickListener {
    final RemoteControlSettingActivity activity;

    RemoteControlWifiEnableListener(RemoteControlSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!RemoteControlSettingActivity.isPremiumUnlocked(activity) && !activity.sharedRecently) {
            activity.remoteControlWifiEnablePreference.setChecked(false);
            AppInfo.promptPurchase(activity, 6);
        }
        return true;
    }
}
