/*
 * Reads the switch-lock checkboxes from the app's settings, where an unset box counts as off, and
 * reports whether mobile data is connected. SwitchLockReceiver uses both to decide which switches
 * to put back.
 */
package com.kk.applock.switchlock;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kk.applock.prefs.AppSettings;

/**
 * Switch-lock settings (the checkboxes of switch_lock_prefs) and the mobile-data state.
 */
public class SwitchLockStates {

    // Mobile data counts as enabled while connected, as wifi does in saveSwitchStates.
    public static boolean isGprsEnabled(Context context) {
        // getNetworkInfo(TYPE_MOBILE) gives null when the device has no mobile network type, and
        // that reads as disabled below.
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    /**
     * Each lock getter reads its key from the preferences again on every call, so a box changed in
     * settings counts from the next broadcast on.
     */
    public static boolean isWifiLockEnabled(Context context) {
        return AppSettings.getPreferences(context).getBoolean("switch_lock_wifi_state", false);
    }

    public static boolean isBluetoothLockEnabled(Context context) {
        return AppSettings.getPreferences(context).getBoolean("switch_lock_bluetooth_state", false);
    }

    public static boolean isSyncLockEnabled(Context context) {
        return AppSettings.getPreferences(context).getBoolean("switch_lock_sync_state", false);
    }

    public static boolean isGprsLockEnabled(Context context) {
        return AppSettings.getPreferences(context).getBoolean("switch_lock_gprs_state", false);
    }
}
