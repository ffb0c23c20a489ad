// Stand-in for the obfuscated Umeng-style analytics class com.d.a.a_2 (host analytics, not
// available here): only logs the setting it is given.
package com.d.a;

import android.util.Log;

public class a_2 {

    public static void a(boolean enabled) {
        Log.d("Analytics", "a_2 setting: " + enabled);
    }
}
