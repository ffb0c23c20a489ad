/*
 * Starts a new lock profile from the app's current credentials when the user picks "use current"
 * in ToolActivity's setup dialog. It copies the stored lock code hash and the security question,
 * answer and hint into ProfileStore under the profile id. It then opens ProfileActivity for that
 * profile and closes the dialog.
 */
package com.kk.applock.tool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;

import com.kk.applock.AppLockPrefs;
import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.tool.profile.ProfileActivity;
import com.kk.applock.tool.profile.data.ProfileStore;

final class ProfileClickListener implements OnClickListener {

	private final int profileId;
	private final ToolItem item;
	private final ConfirmDialog dialog;
	final ToolActivity activity;

	ProfileClickListener(final ToolActivity activity, final int profileId,
			final ToolItem profileItem, final ConfirmDialog confirmDialog) {
		this.activity = activity;
		this.profileId = profileId;
		this.item = profileItem;
		this.dialog = confirmDialog;
	}

	@Override
	public final void onClick(View v) {

		// The profile starts with the current lock password and security question
		String passwordHash = AppLockPrefs.getInstance(this.activity).getCodeHash(); 

		// Only the hash is copied, so the profile unlocks with the same code as the main lock.
		ProfileStore.getInstance(activity).savePassword(profileId,passwordHash);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.activity);
		// Any missing preference reads as an empty string, so the array passed below never holds
		// null.
		String question = prefs.getString("pref_lock_question", "");
		String answer = prefs.getString("pref_lock_answer", "");
		String hint = prefs.getString("pref_lock_hint", "");

		// saveQuestion receives the three values in this order: question, answer, hint.
		String[] questionInfo = { question, answer, hint };

		ProfileStore.getInstance(activity).saveQuestion(profileId, questionInfo);

		Intent settingsIntent = new Intent(activity,
				ProfileActivity.class);
		// openTool builds this listener with profileId equal to item.getId(), so both ids name the
		// same profile.
		settingsIntent.putExtra("key_id", item.getId());
		activity.startActivity(settingsIntent);
		// The dialog is dismissed only after the new screen has been started.
		dialog.dismiss();

	}
}
