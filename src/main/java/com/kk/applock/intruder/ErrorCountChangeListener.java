/*
 * Parses the list preference's new value as an integer and passes it to setErrorCount, which
 * stores it. A non-numeric value would make parseInt throw NumberFormatException. Returning true
 * lets the ListPreference keep the new value.
 */
package com.kk.applock.intruder;

import android.preference.Preference;

final class ErrorCountChangeListener implements Preference.OnPreferenceChangeListener {

	final IntruderSettingActivity activity;

	ErrorCountChangeListener(IntruderSettingActivity activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceChange(Preference preference, Object newValue) {

		Integer errorCount = Integer.parseInt(String.valueOf(newValue));
		activity.setErrorCount(errorCount);
		return true;
	}
}
