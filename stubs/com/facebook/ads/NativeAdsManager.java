// Stand-in for the Facebook Audience Network native-ads manager (host ads, not available
// here). It hands out no ad, so the lock screens hide their ad containers.
package com.facebook.ads;

import android.util.Log;

public class NativeAdsManager {

    /** The next native ad: always none here. */
    public NativeAd nextNativeAd() {
        Log.d("NativeAdsManager", "no native ad available");
        return null;
    }
}
