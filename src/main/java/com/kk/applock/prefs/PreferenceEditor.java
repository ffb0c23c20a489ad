package com.kk.applock.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes into the "world_readable_pref" file, the store of the main PIN hash and the anti-theft
 * values.
 */
public class PreferenceEditor {

    public static SharedPreferences getStore(Context context) {
        return context.getSharedPreferences("world_readable_pref", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        getStore(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, boolean value) {
        getStore(context).edit().putBoolean(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }
}
