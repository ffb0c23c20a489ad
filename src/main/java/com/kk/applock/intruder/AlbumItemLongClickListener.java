/*
 * Long-pressing an album thumbnail opens a delete-confirmation dialog. Confirming hands the
 * pressed position to DeleteConfirmListener, which removes that photo from the shared entries
 * list. Cancelling only closes the dialog.
 */
package com.kk.applock.intruder;

import android.view.View;
import android.widget.AdapterView;

import com.kk.applock.R;

final class AlbumItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final IntruderAlbumActivity activity;

	AlbumItemLongClickListener(IntruderAlbumActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true consumes the long press, so the grid does not also fire its normal item
	 * click, which would open the full-screen viewer.
	 */
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is built on activity.context, which IntruderAlbumActivity sets to itself in
		// onCreate.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity.context);
		builder.setTitle(activity.getResources().getString(R.string.tip_delete));
		builder.setMessage(activity.getResources().getString(R.string.tip_delete_warning));
		builder.setPositiveButton(activity.getResources().getString(R.string.tip_confirm), new DeleteConfirmListener(this,position));
		builder.setNegativeButton(activity.getResources().getString(R.string.tiptool_cancle), new CancelDialogListener(this));
		builder.create().show();
		return true;
	}
}
