package com.kk.applock.setting;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.kk.applock.appinfo.AppInfo;

/**
 * The remote-control enable box ("remote_control_enable"). Without premium or a recent share the
 * box goes back to off and the purchase prompt opens.
 */
final class RemoteControlEnableListener implements OnPreferenceClickListener {
    final RemoteControlSettingActivity activity;

    RemoteControlEnableListener(RemoteControlSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!RemoteControlSettingActivity.isPremiumUnlocked(activity) && !activity.sharedRecently) {
            activity.remoteControlEnablePreference.setChecked(false);
            AppInfo.promptPurchase(activity, 6);
        }
        return true;
    }
}
