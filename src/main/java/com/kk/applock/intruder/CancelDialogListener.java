package com.kk.applock.intruder;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final AlbumItemLongClickListener parent;
	CancelDialogListener(AlbumItemLongClickListener paramb) {

		parent = paramb;
	}

	/**
	 * Only closes the dialog. The photo stays.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
