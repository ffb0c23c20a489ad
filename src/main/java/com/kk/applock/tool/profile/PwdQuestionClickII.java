/*
 * Opens the security-question screen in reset mode from profile 2's settings, marking the request
 * as a profile request and passing the settings activity's profileId as it stands at click time.
 */
package com.kk.applock.tool.profile;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.kk.applock.wizard.PasswordQActivity;

final class PwdQuestionClickII implements OnPreferenceClickListener {
	final ProfileSettingII settings;

	PwdQuestionClickII(ProfileSettingII profileSetting) {
		settings = profileSetting;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(this.settings, PasswordQActivity.class);
		intent.putExtra("is_reset_question", true);
		intent.putExtra("key_type_profile", true);
		intent.putExtra("key_profile_id", settings.profileId);
		settings.startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}

}
