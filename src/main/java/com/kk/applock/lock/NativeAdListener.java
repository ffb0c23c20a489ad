package com.kk.applock.lock;

import com.facebook.ads.AdListener;
import com.facebook.ads.Ad;
import com.stats.agent.ActivityTracker;

/**
 * Records a click on the native ad of the PIN and pattern screens.
 */
public class NativeAdListener implements AdListener {

    final LockActivity activity;

    public NativeAdListener(LockActivity activity) {
        this.activity = activity;
    }

    public void onAdClicked(Ad ad) {
        ActivityTracker.onEvent(this.activity, "fb_ad_click");
    }
}
