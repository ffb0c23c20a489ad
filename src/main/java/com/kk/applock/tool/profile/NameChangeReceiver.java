/*
 * Updates the profile screen's title when a profile-name broadcast arrives, reading the stored
 * name for the activity's profileId from ProfileStore.
 */
package com.kk.applock.tool.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kk.applock.tool.profile.data.ProfileStore;

final class NameChangeReceiver extends BroadcastReceiver {
	final ProfileActivity activity;

	NameChangeReceiver(ProfileActivity profileActivity) {
		activity = profileActivity;
	}

	public final void onReceive(Context context, Intent intent) {
		// The receiver is registered before titleView is set, so a broadcast arriving in that gap
		// is ignored.
		if (this.activity.titleView != null) {
			activity.title = ProfileStore.getInstance(this.activity).getProfileName(activity.profileId);
			activity.titleView.setText(activity.title);
		}
	}

}
