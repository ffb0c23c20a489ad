/*
 * Negative-button handler for the album delete dialog. It only dismisses the dialog, so the photo
 * list stays unchanged.
 */
package com.kk.applock.intruder;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final AlbumItemLongClickListener parent;
	CancelDialogListener(AlbumItemLongClickListener parent) {

		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
