package com.kk.applock.antitheft;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.kk.applock.R;
import com.kk.applock.prefs.PreferenceEditor;

/**
 * Anti-theft: when it is on ("enable_anti_theft") and the SIM serial is not the one stored when it
 * was turned on ("key_sim_serial"), an alert SMS goes to the trusted number
 * ("key_security_number"). All three live in PreferenceEditor's store "world_readable_pref".
 */
public class AntiTheftChecker {

    public static boolean isEnabled(Context context) {
        return PreferenceEditor.getStore(context).getBoolean("enable_anti_theft", false);
    }

    public static void check(Context context) {
        SharedPreferences store = PreferenceEditor.getStore(context);
        String number = store.getString("key_security_number", null);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String serial = tm.getSimSerialNumber();
        if (!TextUtils.isEmpty(number) && serial != null && !serial.equals(store.getString("key_sim_serial", null))) {
            SmsManager.getDefault().sendTextMessage(number, null, context.getString(R.string.anti_theft_sms), null, null);
        }
    }
}
