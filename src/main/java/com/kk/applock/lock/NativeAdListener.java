package com.kk.applock.lock;

import com.facebook.ads.AdListener;
import com.facebook.ads.Ad;
import com.umeng.analytics.MobclickAgent;

/**
 * Records a click on the native ad of the PIN and pattern screens.
 */
public class NativeAdListener implements AdListener {

    final LockActivity activity;

    public NativeAdListener(LockActivity activity) {
        this.activity = activity;
    }

    public void onAdClicked(Ad ad) {
        MobclickAgent.onEvent(this.activity, "fb_ad_click");
    }
}
