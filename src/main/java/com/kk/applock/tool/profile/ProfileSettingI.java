/*
 * Preference screen for profile 1. It loads profile_setting1, reads the profile id from the intent
 * and listens to the default shared preferences from onCreate to onDestroy. A non-empty
 * profile_name1 is stored in ProfileStore and announced with the profile_name_change1 broadcast
 * that ProfileActivity's receiver handles; profile_enable1 sets the profile's enabled flag. The
 * password and security-question entries open their screens through click listeners that read
 * profileId from this activity.
 */
package com.kk.applock.tool.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Window;

import com.kk.applock.R;
import com.kk.applock.tool.profile.data.ProfileStore;
import com.umeng.analytics.MobclickAgent;

public class ProfileSettingI extends PreferenceActivity implements OnSharedPreferenceChangeListener {
	int profileId;

	/*
	 * (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The feature is requested before super.onCreate, which sets the content view for a
		// PreferenceActivity; requesting it afterwards would throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.profile_setting1);

		if (this.getIntent() != null) {
			profileId = this.getIntent().getIntExtra("key_id", 0);
		}
		
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener sees changes to every key in the default preferences, so
        // onSharedPreferenceChanged filters by key.
        sp.registerOnSharedPreferenceChangeListener(this);
        
        // This key must exist in profile_setting1, or findPreference returns null and the next
        // line throws.
        Preference pwd = (Preference) findPreference("profile_password1");
        pwd.setOnPreferenceClickListener(new PwdResetClickI(this));
        
        Preference question = (Preference) findPreference("profile_pwd_question1");
        question.setOnPreferenceClickListener(new PwdQuestionClickI(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener registered in onCreate.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProfileSettingI");
		MobclickAgent.onPause(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProfileSettingI");
		MobclickAgent.onResume(this);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.content.SharedPreferences.OnSharedPreferenceChangeListener#
	 * onSharedPreferenceChanged
	 * (android.content.SharedPreferences, java.lang.String)
	 */
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		if (key.equals("profile_name1")) {
			String newName = sp.getString(key, "");
			// An empty name is neither stored nor broadcast.
			if (!newName.equals("")) {
				ProfileStore.getInstance(this).setProfileName(profileId, newName);
				this.sendBroadcast(new Intent("profile_name_change1"));
			}
		}

		if (key.equals("profile_enable1")) {
			// If the key is missing the profile counts as enabled, while screens 2 and 3 fall back
			// to disabled.
			boolean enabled = sp.getBoolean(key, true);
			ProfileStore.getInstance(this).setProfileEnabled(profileId, enabled);
		}

	}

}
