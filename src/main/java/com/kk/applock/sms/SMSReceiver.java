/*
 * Handles an incoming SMS broadcast while remote control is on. Each message is checked: its
 * trimmed body must be "#" followed by the PIN, and the PIN is hashed and compared with the stored
 * PIN hash. A match switches Wi-Fi. The enable box is tested before the disable box, so it wins
 * when both are checked; with neither checked, a matching message changes nothing.
 */
package com.kk.applock.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.kk.applock.AppLockPrefs;
import com.kk.applock.prefs.AppSettings;
import com.kk.util.CodeHasher;

/**
 * Remote control: with "remote_control_enable" on, an SMS whose body is "#" and the lock PIN turns
 * Wi-Fi on when "remote_control_enable_wifi_3g" is checked, or off when
 * "remote_control_disable_wifi_3g" is.
 */
public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = AppSettings.getPreferences(context);
        if (!prefs.getBoolean("remote_control_enable", false)) {
            return;
        }
        // The array holds one SmsMessage per PDU, so a long SMS that arrived in parts is checked
        // part by part.
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        String codeHash = AppLockPrefs.getInstance(context).getCodeHash();
        for (int i = 0; i < messages.length; i++) {
            String body = messages[i].getMessageBody();
            // Example: the body " #1234 " trims to "#1234", and "1234" is hashed and compared. A
            // body without the leading "#" is skipped before any hashing.
            if (body == null || !body.trim().startsWith("#")
                    || !CodeHasher.hash(body.trim().substring(1)).equals(codeHash)) {
                continue;
            }
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (prefs.getBoolean("remote_control_enable_wifi_3g", false)) {
                wifi.setWifiEnabled(true);
            } else if (prefs.getBoolean("remote_control_disable_wifi_3g", false)) {
                wifi.setWifiEnabled(false);
            }
        }
    }
}
