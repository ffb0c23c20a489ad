/*
 * Shows the apps locked in one profile as a grid and opens the app chooser from its trailing add
 * cell. onCreate sets up the grid and reads the profile id. onStart rereads the stored package
 * list whenever the screen becomes visible, turns each package into an AppInfo and installs a new
 * ProfileAppAdapter. Tapping the add cell passes the current package string and profile id to
 * ChoseAppActivity, and the next onStart picks up what it saved.
 */
package com.kk.applock.tool.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.kk.applock.AppInfo;
import com.kk.applock.R;
import com.kk.applock.tool.profile.data.ProfileStore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProfileLockAppActivity extends Activity implements OnItemClickListener {
	private GridView gridView;
	private List apps;
	private ProfileAppAdapter adapter;
	private int profileId;
	private String selectedPkgs;

	/***
	 * 根据包名加载软件信息
	 */
	private AppInfo loadAppInfo(String packageName) {
		try {
			String label = getPackageManager().getApplicationInfo(packageName, 0).loadLabel(getPackageManager()).toString();
			return new AppInfo(label, "", packageName, "", true, false);
		} catch (Exception e) {
			return null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.profile_lock_app);
		this.gridView = (GridView) findViewById(R.id.gridview);
		this.apps = new ArrayList();

		// A missing key_id gives 0.
		this.profileId = this.getIntent().getIntExtra("key_id", 0);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the add cell, at index apps.size(), reacts; taps on app cells do nothing.
		if (position == this.apps.size()) {
			Intent intent = new Intent(this, ChoseAppActivity.class);
			intent.putExtra("bound_selected_pkg", selectedPkgs);
			intent.putExtra("bound_selected_profile_id", this.profileId);
			startActivity(intent);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProfileLockAppActivity");
		MobclickAgent.onPause(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProfileLockAppActivity");
		MobclickAgent.onResume(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Reread on every start so that selections saved in the chooser show when the user
		// returns.
		selectedPkgs = ProfileStore.getInstance(this).getLockedPackages(profileId);
		this.apps.clear();

		if (selectedPkgs != null) {
			// The string is split on semicolons: "a.b;c.d" gives two package names, and any that
			// cannot be loaded is skipped.
			String[] pkgsStr = selectedPkgs.split(";");
			for (int i = 0; i < pkgsStr.length; i++) {
				AppInfo appInfo = this.loadAppInfo(pkgsStr[i]);
				if (appInfo != null) {
					this.apps.add(appInfo);
				}
			}
		}

		// A new adapter is built each time over the refilled list.
		this.adapter = new ProfileAppAdapter(this, this.apps);
		this.gridView.setAdapter(adapter);
		this.gridView.setOnItemClickListener(this);
	}

}
