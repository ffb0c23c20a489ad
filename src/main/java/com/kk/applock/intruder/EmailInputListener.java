/*
 * Confirm handler for the email dialog. It trims the typed text and rejects it with a toast if it
 * is empty or fails the address pattern; otherwise it saves the text under "mail_of_user" and
 * shows it as the email preference summary.
 */
package com.kk.applock.intruder;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.kk.applock.R;

final class EmailInputListener implements DialogInterface.OnClickListener {

	final EmailClickListener parent;
	private final EditText emailInput;
	EmailInputListener(EmailClickListener parent, EditText emailInput) {
		this.parent = parent;
		this.emailInput = emailInput;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The trimmed text is written to activity.email before validation, so that field holds
		// even a value that is then rejected.
		parent.activity.email = emailInput.getText().toString().trim();
		if (TextUtils.isEmpty(parent.activity.email)) {
			Toast.makeText(parent.activity, parent.activity.getResources().getString(R.string.null_mail_notice), Toast.LENGTH_LONG).show();
		} else {
			if (!parent.activity.email.matches("^[a-z0-9]+([._\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+\\.){1,63}[a-z0-9]+$")) {
				Toast.makeText(parent.activity, parent.activity.getResources().getString(R.string.error_mail_notice), Toast.LENGTH_LONG).show();
			} else {
				// commit() writes synchronously, so the address is on disk before the summary
				// changes.
				PreferenceManager.getDefaultSharedPreferences(parent.activity).edit().putString("mail_of_user", parent.activity.email).commit();
				parent.activity.emailPref.setSummary(parent.activity.email);
				dialog.dismiss();
			}
		}
	}
}
