/*
 * Shows the preference screen from more_settings_prefs under a custom left-aligned title and
 * brackets each visible period with MobclickAgent page start and end calls. It attaches no
 * listeners of its own.
 */
package com.kk.applock.setting;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.kk.applock.R;
import com.umeng.analytics.MobclickAgent;

public class ServiceMoreSettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        // The custom title feature has to be requested before super.onCreate. Its layout is set
        // only after the preferences are added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.more_settings_prefs);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.preference_title_left);
        TextView title = (TextView) findViewById(android.R.id.title);
        if (title != null) {
            title.setText(R.string.settings_service_more);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServiceMoreSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ServiceMoreSettingActivity");
        MobclickAgent.onResume(this);
    }

}
