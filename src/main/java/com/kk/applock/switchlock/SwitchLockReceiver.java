package com.kk.applock.switchlock;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.prefs.AppSettings;
import com.kk.applock.setting.PremiumSettingActivity;

/**
 * Switch lock: on a Wi-Fi, Bluetooth, connectivity or sync change, while "enable_switch_lock" is on
 * and the premium gate of SwitchLockSettingActivity is open (premium, or a recent share), each
 * locked switch (SwitchLockStates) that differs from its saved "key_*_is_enable" state is put back.
 */
public class SwitchLockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = AppSettings.getPreferences(context);
        if (!prefs.getBoolean("enable_switch_lock", false)
                || !(AppInfo.isPremium(context) || PremiumSettingActivity.isRecentlyShared(context))) {
            return;
        }
        boolean wifi = prefs.getBoolean("key_wifi_is_enable", false);
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (SwitchLockStates.isWifiLockEnabled(context) && wifiManager.isWifiEnabled() != wifi) {
            wifiManager.setWifiEnabled(wifi);
        }
        boolean bluetooth = prefs.getBoolean("key_bluetooth_is_enable", false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (SwitchLockStates.isBluetoothLockEnabled(context) && adapter != null && adapter.isEnabled() != bluetooth) {
            if (bluetooth) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
        boolean sync = prefs.getBoolean("key_sync_is_enable", false);
        if (SwitchLockStates.isSyncLockEnabled(context) && ContentResolver.getMasterSyncAutomatically() != sync) {
            ContentResolver.setMasterSyncAutomatically(sync);
        }
        // Mobile data: only platforms before 5.0 let an app switch it (ConnectivityManager's hidden
        // setMobileDataEnabled); from 5.0 on it is left as it is.
        boolean gprs = prefs.getBoolean("key_gprs_is_enable", false);
        if (SwitchLockStates.isGprsLockEnabled(context) && Build.VERSION.SDK_INT < 21
                && SwitchLockStates.isGprsEnabled(context) != gprs) {
            try {
                ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class)
                        .invoke(context.getSystemService(Context.CONNECTIVITY_SERVICE), gprs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
