package com.kk.applock.setting;

import android.content.Context;
import android.view.View;

import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.prefs.AppSettings;

/**
 * The share button of PremiumSettingActivity's popup. Sharing records the time, which unlocks the
 * premium features for 15 days (PremiumSettingActivity.isRecentlyShared).
 */
final class PopupShareClickListener implements View.OnClickListener {
    final PremiumSettingActivity activity;
    final Context context;

    PopupShareClickListener(PremiumSettingActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        AppInfo.shareApp(context);
        AppSettings.getPreferences(context).edit()
                .putLong("pref_last_share_time", System.currentTimeMillis()).commit();
        if (activity.sharePopup != null) {
            activity.sharePopup.dismiss();
        }
    }
}
