/*
 * Runs when a delete is confirmed. It removes the photo at the remembered position from the shared
 * entries list and refreshes the grid's adapter, which reads that same list.
 */
package com.kk.applock.intruder;

import android.content.DialogInterface;
import android.view.View;

import com.kk.applock.KKAppLockApplication;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final AlbumItemLongClickListener parent;
	private final int position;

	DeleteConfirmListener(AlbumItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		KKAppLockApplication.getEntries().remove(this.position);
		parent.activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
		// Once the last photo is gone, the grid is swapped for the empty-album view, matching what
		// IntruderAlbumActivity shows when it opens with no entries.
		if (KKAppLockApplication.getEntries().size() == 0) {
		    parent.activity.emptyView.setVisibility(View.VISIBLE);
		    parent.activity.gridView.setVisibility(View.GONE);
		}
	}
}
