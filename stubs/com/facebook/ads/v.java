// Stand-in for the Facebook Audience Network native-ads manager (obfuscated name
// com.facebook.ads.v; host ads, not available here). It hands out no ad, so the lock
// screens hide their ad containers.
package com.facebook.ads;

import android.util.Log;

public class v {

    /** The next native ad: always none here. */
    public k a() {
        Log.d("NativeAdsManager", "no native ad available");
        return null;
    }
}
