/*
 * Preference click handler on the settings screen that opens IntruderAlbumActivity. Returning
 * false leaves the preference's default click handling in place.
 */
package com.kk.applock.intruder;

import android.content.Intent;
import android.preference.Preference;

final class AlbumOpenClickListener implements Preference.OnPreferenceClickListener {

	final IntruderSettingActivity activity;

	AlbumOpenClickListener(IntruderSettingActivity activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, IntruderAlbumActivity.class);
		activity.startActivity(intent);
		return false;
	}
}
