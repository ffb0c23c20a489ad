package com.kk.applock.lock;

import com.facebook.ads.AdListener;
import com.facebook.ads.k;
import com.stats.agent.ActivityTracker;

/**
 * Records a click on the pattern screen's native ad.
 */
class NativeAdListener implements AdListener {

    final PatternLockActivity activity;

    NativeAdListener(PatternLockActivity activity) {
        this.activity = activity;
    }

    public void onAdClicked(k ad) {
        ActivityTracker.onEvent(this.activity, "fb_ad_click");
    }
}
