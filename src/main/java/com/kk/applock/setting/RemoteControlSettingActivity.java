/*
 * Shows the remote-control settings screen with three checkboxes, each wired to its own listener
 * class that receives this activity. onCreate checks access once: without premium or a share in
 * the last 15 days, all three boxes are unticked. The check is not repeated when the activity is
 * restarted or resumed.
 */
package com.kk.applock.setting;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.kk.applock.R;
import com.kk.applock.appinfo.AppInfo;
import com.umeng.analytics.MobclickAgent;

public class RemoteControlSettingActivity extends PreferenceActivity {

    /**
     * Looked up by key in onCreate. A key missing from remote_control_settings_prefs would make
     * findPreference return null and fail at the listener call.
     */
    CheckBoxPreference remoteControlEnablePreference,
            remoteControlWifiEnablePreference, remoteControlWifiDisablePreference;

    /**
     * Captured once in onCreate and not refreshed while the activity lives.
     */
    private boolean premiumUnlocked = false;
    /**
     * Set once in onCreate from PremiumSettingActivity.isRecentlyShared.
     */
    boolean sharedRecently = false;

    // Used by the preference click listeners.
    static boolean isPremiumUnlocked(RemoteControlSettingActivity activity) {
        // Checks premium only, not the share window, so a recent share alone makes this false even
        // though onCreate accepts it.
        return AppInfo.isPremium(activity);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // The custom title must be requested before super.onCreate, and the title layout is
        // applied after the preferences are added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.remote_control_settings_prefs);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.preference_title_left);
        TextView title = (TextView) findViewById(android.R.id.title);
        if (title != null) {
            title.setText(R.string.settings_feature_remote_control);
        }

        remoteControlEnablePreference = (CheckBoxPreference) findPreference("remote_control_enable");
        remoteControlEnablePreference
                .setOnPreferenceClickListener(new RemoteControlEnableListener(this));

        remoteControlWifiEnablePreference = (CheckBoxPreference) findPreference("remote_control_enable_wifi_3g");
        remoteControlWifiEnablePreference
                .setOnPreferenceClickListener(new RemoteControlWifiEnableListener(this));

        remoteControlWifiDisablePreference = (CheckBoxPreference) findPreference("remote_control_disable_wifi_3g");
        remoteControlWifiDisablePreference
                .setOnPreferenceClickListener(new RemoteControlWifiDisableListener(this));

        premiumUnlocked = AppInfo.isPremium(this);
        sharedRecently = PremiumSettingActivity.isRecentlyShared(this);
        // setChecked also writes the key when the preference is persistent, so the stored values
        // are cleared as well.
        if (!premiumUnlocked && !sharedRecently) {
            remoteControlEnablePreference.setChecked(false);
            remoteControlWifiEnablePreference.setChecked(false);
            remoteControlWifiDisablePreference.setChecked(false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page session opened in onResume under the same name.
        MobclickAgent.onPageEnd("RemoteControlSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RemoteControlSettingActivity");
        MobclickAgent.onResume(this);
    }

}
