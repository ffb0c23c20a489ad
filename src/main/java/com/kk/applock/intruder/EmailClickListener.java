/*
 * Clicking the email preference opens a dialog holding a single email-typed text field. The
 * confirm button passes that same EditText to EmailInputListener, which validates and stores the
 * address, and the cancel button just closes the dialog.
 */
package com.kk.applock.intruder;

import android.preference.Preference;
import android.text.InputType;
import android.widget.EditText;

import com.kk.applock.R;

final class EmailClickListener implements Preference.OnPreferenceClickListener {
	final IntruderSettingActivity activity;

	EmailClickListener(IntruderSettingActivity activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.tip_set_email));
		builder.setMessage(activity.getResources().getString(R.string.tip_custom_email));
		EditText emailInput = new EditText(activity);
		emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		builder.setView(emailInput);
		builder.setPositiveButton(activity.getResources().getString(R.string.tip_confirm), new EmailInputListener(this, emailInput));
		builder.setNegativeButton(activity.getResources().getString(R.string.tiptool_cancle), new EmailCancelListener(this));
		builder.create().show();
		// Returning false leaves the preference's default click handling in place after the dialog
		// is shown.
		return false;
	}
}
