/*
 * Static helpers shared by the intruder screens. One pair keeps the wrong-input setting as a
 * string under "key_input_counts_view", with a default of "2". The other holds a single static
 * Bitmap that carries the tapped photo from the album to ShowAlbumActivity.
 */
package com.kk.applock.intruder;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

public final class IntruderHelper {

	public IntruderHelper() {
	}

	public static int getInputCount(Context context) {
		// setInputCount stores the value as a string, so it is parsed back here. A non-numeric
		// stored value would throw NumberFormatException.
		String inputValue = PreferenceManager.getDefaultSharedPreferences(context).getString("key_input_counts_view", "2");
		int inputCount = Integer.parseInt(inputValue);
		return inputCount;
	}

	public static Bitmap getSharedBitmap() {
		return sharedBitmap;
	}

	public static void setInputCount(Context context, int inputCount) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_input_counts_view", inputCount+"").commit();
	}

	public static void setSharedBitmap(Bitmap mBitmap) {
		sharedBitmap = mBitmap;
	}

	/**
	 * Holds one image at a time; each setSharedBitmap call replaces the previous one.
	 */
	private static Bitmap sharedBitmap;
}
