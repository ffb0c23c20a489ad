/*
 * Shows the preference screen from anti_settings_prefs under a custom left-aligned title. It
 * adjusts one category by platform level and reports page visits through MobclickAgent,
 * EasyTracker and PageTracker in the lifecycle callbacks.
 */
package com.kk.applock.setting;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.kk.applock.R;
import com.kk.util.PageTracker;
import com.umeng.analytics.MobclickAgent;

public class ServiceAntiSettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        // The custom title must be requested before super.onCreate creates the window.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.anti_settings_prefs);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.preference_title_left);
        TextView title = (TextView) findViewById(android.R.id.title);
        if (title != null) {
            title.setText(R.string.settings_service_anti);
        }

        PreferenceCategory antiCategory = (PreferenceCategory) findPreference("anti_category_1");
        int sdk = Build.VERSION.SDK_INT;
        // device_admin is removed below FROYO (API 8), where the device administration API is not
        // available.
        if (sdk < Build.VERSION_CODES.FROYO) {
            antiCategory.removePreference(findPreference("device_admin"));
        }

        // From ICE_CREAM_SANDWICH (API 14) on, the category header uses the app's
        // preference_layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            antiCategory.setLayoutResource(R.layout.preference_layout);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the page start in onResume.
        MobclickAgent.onPageEnd("ServiceAntiSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ServiceAntiSettingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop. PageTracker records the page once per start.
        EasyTracker.getInstance().activityStart(this);
        PageTracker.trackPage("ServiceAntiSettingActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
