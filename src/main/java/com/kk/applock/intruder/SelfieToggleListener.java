/*
 * Handles toggling the intruder-selfie checkbox. Turning it on requires more than one camera, then
 * saves "enable_intruder" as true, enables the error-count list and opens a camera into the
 * settings activity's camera field. Turning it off saves false, disables the list and releases
 * that camera. The settings activity's onDestroy releases the camera if it is still held.
 */
package com.kk.applock.intruder;

import android.hardware.Camera;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.kk.applock.R;
import com.kk.applock.lock.LockActivity;
import com.umeng.analytics.MobclickAgent;

final class SelfieToggleListener implements Preference.OnPreferenceChangeListener {

	final IntruderSettingActivity activity;

	SelfieToggleListener(IntruderSettingActivity activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceChange(Preference preference, Object newValue) {

		// newValue is the checkbox's new checked state, compared through its string form.
		if (newValue.toString().equals("true")) {
			// One or zero cameras is reported as no front camera. Returning false vetoes the
			// change, so the checkbox stays unchecked.
			if (Camera.getNumberOfCameras() <= 1) {
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_front_camera), Toast.LENGTH_SHORT).show();
				activity.enableSelfiePref.setChecked(false);
				PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("enable_intruder", false).commit();
				return false;
			}
			activity.enableSelfiePref.setChecked(true);
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("enable_intruder", true).commit();
			if (activity.errorCountPref != null) {
				activity.errorCountPref.setEnabled(true);
			}
			// A camera is opened only if none is held yet, so toggling on again does not open a
			// second instance.
			if (activity.camera == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				activity.camera = LockActivity.openCamera();
			}
			MobclickAgent.onEvent(activity, "intruder_selfie_open");
		} else {
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("enable_intruder", false).commit();
			if (activity.errorCountPref != null) {
				activity.errorCountPref.setEnabled(false);
			}
			if (activity.camera != null) {
				activity.camera.release();
				activity.camera = null;
			}
		}
		// Returning true accepts the change, so the checkbox keeps its new checked state.
		return true;
	}
}
