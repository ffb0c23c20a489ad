/*
 * Tapping a grid photo stores that Bitmap in IntruderHelper's static slot and opens
 * ShowAlbumActivity, which reads the image back from there, so no image data travels in the
 * Intent.
 */
package com.kk.applock.intruder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.kk.applock.KKAppLockApplication;

final class IntruderAlbumItemClickListener implements AdapterView.OnItemClickListener {

	final IntruderAlbumActivity activity;
	IntruderAlbumItemClickListener(IntruderAlbumActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the shared list directly by position. This matches the tapped cell because the
		// adapter draws from the same list.
		IntruderHelper.setSharedBitmap((Bitmap) KKAppLockApplication.getEntries().get(position));
		Intent intent = new Intent(activity, ShowAlbumActivity.class);
		activity.context.startActivity(intent);
	}
}
