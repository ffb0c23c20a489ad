package com.kk.applock;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Device admin receiver named by adminCompoment in SettingsActivity.
 */
public class SettingsActivity$AppLockDeviceAdminReceiver extends DeviceAdminReceiver {
	@Override
	public void onEnabled(Context context, Intent intent) {
		showToast(context, context.getString(R.string.device_admin_enabled));
	}

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		return context.getString(R.string.device_admin_disable_requested);
	}

	/**
	 * Clears the stored "device_admin" flag so the settings match the revoked admin; commit writes
	 * synchronously.
	 */
	@Override
	public void onDisabled(Context context, Intent intent) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean("device_admin", false).commit();
		showToast(context, context.getString(R.string.device_admin_disabled));
	}
	
	private static void showToast(Context context, String msg) {
    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
	
}
