/*
 * Opens WizardActivity in profile mode when the user picks a new password in ToolActivity's setup
 * dialog, then dismisses the dialog.
 */
package com.kk.applock.tool;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.wizard.WizardActivity;

final class WizardClickListener implements OnClickListener {

	final ToolActivity activity;
	private final ToolItem item;
	private final ConfirmDialog dialog;

	WizardClickListener(ToolActivity activity, ToolItem item,
			ConfirmDialog dialog) {
		this.activity = activity;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(activity, WizardActivity.class);
		// The wizard gets the item's id as the profile id, plus a flag marking this as a profile
		// setup.
		intent.putExtra("key_profile_id", item.getId());
		intent.putExtra("key_type_profile", true);
		activity.startActivity(intent);
		dialog.dismiss();
	}

}
