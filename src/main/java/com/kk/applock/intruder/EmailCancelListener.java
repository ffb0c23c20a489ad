/*
 * Negative-button handler for the email dialog. It only dismisses the dialog, so no address is
 * stored.
 */
package com.kk.applock.intruder;

import android.content.DialogInterface;

final class EmailCancelListener implements DialogInterface.OnClickListener {

	final EmailClickListener parent;
	EmailCancelListener(EmailClickListener parent) {

		this.parent = parent;
	}

	public void onClick(DialogInterface dialogInterface, int i) {

		dialogInterface.dismiss();
	}
}
