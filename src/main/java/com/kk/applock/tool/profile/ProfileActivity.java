/*
 * Tabbed screen for one profile. onCreate reads the profile id and title from the launching intent
 * and shows the title. It adds an apps tab and, for profile ids 1 to 3, a matching settings tab,
 * each running a child activity. A NameChangeReceiver, registered in onCreate and removed in
 * onDestroy, updates the title when a settings screen broadcasts a rename. onResume and onPause
 * report page start and end to the analytics agent.
 */
package com.kk.applock.tool.profile;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.kk.applock.R;
import com.kk.applock.tool.profile.data.ProfileStore;
import com.umeng.analytics.MobclickAgent;

public class ProfileActivity extends TabActivity  {
	int profileId;
	String title;
	TextView titleView;

    private LayoutInflater inflater;
    private TabHost tabHost;
    private BroadcastReceiver receiver;

    /**
     * Builds a tab whose indicator has zero width and weight 1, so the tabs share the bar equally
     * at the fixed tab height; a label of 0 or less leaves the text unset, and iconResId is not
     * used.
     */
    private void addTab(String tag, int label, int iconResId, Class<?> activity) {
        TabSpec spec = tabHost.newTabSpec(tag);
        View tabindicator = inflater.inflate(R.layout.tab_widget, null);

        TextView labelView = (TextView) tabindicator.findViewById(R.id.tab_bar_text);
        if (label > 0) labelView.setText(label);
        LinearLayout.LayoutParams  tabParams = new LinearLayout.LayoutParams(
                0,
                getResources().getDimensionPixelOffset(R.dimen.height_tabs),
                1.0f);
        tabParams.setMargins(0, 0, 0, 0);
        tabindicator.setLayoutParams(tabParams);
        spec.setIndicator(tabindicator);

        final Intent intent = new Intent(this, activity);
        // fillIn merges the launching intent's extras into the tab intent, which is how the child
        // activities receive key_id; FILL_IN_DATA also lets its data and type be copied.
        intent.fillIn(getIntent(), Intent.FILL_IN_DATA);
        spec.setContent(intent);

        tabHost.addTab(spec);
    }
	
	/**
	 * Takes a View so it can act as a click handler; it closes the screen.
	 */
	public void Back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile);

		if (getIntent() != null) {
			// A missing key_id gives 0, for which only the apps tab is added.
			profileId = getIntent().getIntExtra("key_id", 0);
			title = getIntent().getStringExtra("key_title");
			// Without a title extra, the stored name for the id is used.
			if (title == null) {
				title = ProfileStore.getInstance(this).getProfileName(profileId);
			}
		}
		// One receiver is registered for the three rename actions; the single unregisterReceiver
		// in onDestroy removes all three registrations.
		receiver = new NameChangeReceiver(this);
		this.registerReceiver(receiver, new IntentFilter("profile_name_change1"));
		this.registerReceiver(receiver, new IntentFilter("profile_name_change2"));
		this.registerReceiver(receiver, new IntentFilter("profile_name_change3"));
		
		titleView = (TextView) findViewById(R.id.title);
		if (title != null) {
			titleView.setText(title);
		}

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tabHost = getTabHost();

        this.addTab("applist", R.string.tab_label_apps, 0, ProfileLockAppActivity.class);
		// Ids 1, 2 and 3 each get their own settings activity; any other id gets no settings tab.
		switch (profileId) {
		case 1:
			this.addTab("setting", R.string.tab_label_settings, 0, ProfileSettingI.class);
			break;
		case 2:
			this.addTab("setting", R.string.tab_label_settings, 0, ProfileSettingII.class);
			break;
		case 3:
			this.addTab("setting", R.string.tab_label_settings, 0, ProfileSettingIII.class);
			break;

		default:
			break;
		}
        tabHost.getTabWidget().setDividerDrawable(null); //去除竖线
        // Selects the apps tab, which was added first.
        tabHost.setCurrentTab(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.receiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProfileActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProfileActivity");
		MobclickAgent.onResume(this);
	}

}
