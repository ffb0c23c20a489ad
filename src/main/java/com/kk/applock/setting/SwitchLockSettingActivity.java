/*
 * Shows the switch-lock settings: an enable checkbox and four checkboxes for wifi, bluetooth, sync
 * and mobile data, each wired to its own listener class that receives this activity.
 * refreshSwitchStates sets the four boxes from SwitchLockStates. saveSwitchStates records the
 * device's current wifi, bluetooth, sync and mobile-data states in AppSettings preferences.
 * onCreate refreshes the boxes, then unticks the enable box when neither premium nor a recent
 * share unlocks access.
 */
package com.kk.applock.setting;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.TextView;

import com.kk.applock.R;
import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.prefs.AppSettings;
import com.kk.applock.switchlock.SwitchLockStates;
import com.umeng.analytics.MobclickAgent;

public class SwitchLockSettingActivity extends PreferenceActivity {

    CheckBoxPreference wifiSwitchPreference, bluetoothSwitchPreference,
            syncSwitchPreference, gprsSwitchPreference,
            enablePreference;

    /**
     * Captured once in onCreate and not refreshed afterwards.
     */
    private boolean premiumUnlocked = false;
    boolean sharedRecently = false;

    // Used by the preference click listeners.
    static boolean isPremiumUnlocked(SwitchLockSettingActivity activity) {
        // Premium only: a share within the last 15 days does not make this true, though onCreate
        // accepts one.
        return AppInfo.isPremium(activity);
    }

    // Records the current wifi, bluetooth, sync and mobile data states.
    static void saveSwitchStates(SwitchLockSettingActivity activity) {
        // Wifi is stored as connected, not merely switched on. A null NetworkInfo, or a radio that
        // is on but not connected, stores false.
        NetworkInfo networkInfo = ((ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Each key gets its own edit and synchronous commit, so the four writes happen one after
        // another.
        AppSettings.getPreferences(activity).edit()
                .putBoolean("key_wifi_is_enable", networkInfo != null && networkInfo.isConnected()).commit();
        // getDefaultAdapter returns null on devices without bluetooth, which stores false.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        AppSettings.getPreferences(activity).edit()
                .putBoolean("key_bluetooth_is_enable", defaultAdapter != null && defaultAdapter.isEnabled())
                .commit();
        // Reads the system-wide auto-sync flag, which needs no context.
        AppSettings.getPreferences(activity).edit()
                .putBoolean("key_sync_is_enable", ContentResolver.getMasterSyncAutomatically()).commit();
        AppSettings.getPreferences(activity).edit()
                .putBoolean("key_gprs_is_enable", SwitchLockStates.isGprsEnabled(activity)).commit();
    }

    protected final void refreshSwitchStates() {
        // Reads SwitchLockStates and leaves enablePreference untouched.
        wifiSwitchPreference.setChecked(SwitchLockStates.isWifiLockEnabled(this));
        bluetoothSwitchPreference.setChecked(SwitchLockStates.isBluetoothLockEnabled(this));
        syncSwitchPreference.setChecked(SwitchLockStates.isSyncLockEnabled(this));
        gprsSwitchPreference.setChecked(SwitchLockStates.isGprsLockEnabled(this));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.switch_lock_prefs);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.preference_title_left);
        TextView title = (TextView) findViewById(android.R.id.title);

        if (title != null) {
            title.setText(R.string.settings_switch_lock_title);
        }

        enablePreference = (CheckBoxPreference) findPreference("enable_switch_lock");
        enablePreference
                .setOnPreferenceClickListener(new SwitchLockEnableListener(this));

        wifiSwitchPreference = (CheckBoxPreference) findPreference("switch_lock_wifi_state");
        wifiSwitchPreference
                .setOnPreferenceClickListener(new WifiSwitchLockListener(this));

        bluetoothSwitchPreference = (CheckBoxPreference) findPreference("switch_lock_bluetooth_state");
        bluetoothSwitchPreference
                .setOnPreferenceClickListener(new BluetoothSwitchLockListener(this));

        syncSwitchPreference = (CheckBoxPreference) findPreference("switch_lock_sync_state");
        syncSwitchPreference
                .setOnPreferenceClickListener(new SyncSwitchLockListener(this));

        gprsSwitchPreference = (CheckBoxPreference) findPreference("switch_lock_gprs_state");
        gprsSwitchPreference
                .setOnPreferenceClickListener(new GprsSwitchLockListener(this));

        // Runs only after all four lookups, because refreshSwitchStates uses each field.
        refreshSwitchStates();

        premiumUnlocked = AppInfo.isPremium(this);
        sharedRecently = PremiumSettingActivity.isRecentlyShared(this);
        // Without access only the enable box is cleared, and the four switch boxes keep their
        // state.
        if (!premiumUnlocked && !sharedRecently) {
            enablePreference.setChecked(false);
        }

    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the page start in onResume.
        MobclickAgent.onPageEnd("SwitchLockSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SwitchLockSettingActivity");
        MobclickAgent.onResume(this);
    }

}
