package com.kk.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.kk.applock.appinfo.AppInfo;

/**
 * The "turn Wi-Fi off by SMS" box ("remote_control_disable_wifi_3g"). Without premium or a
 * recent share the box goes back to off and the purchase prompt opens.
 */
final class RemoteControlWifiDisableListener implements OnPreferenceClickListener {
    final RemoteControlSettingActivity activity;

    RemoteControlWifiDisableListener(RemoteControlSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!RemoteControlSettingActivity.isPremiumUnlocked(activity) && !activity.sharedRecently) {
            activity.remoteControlWifiDisablePreference.setChecked(false);
            AppInfo.promptPurchase(activity, 6);
        }
        return true;
    }
}
