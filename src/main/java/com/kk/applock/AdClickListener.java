package com.kk.applock;

import com.facebook.ads.AdListener;
import com.facebook.ads.k;

/**
 * Records a click on the PIN screen's native ad.
 */
class AdClickListener implements AdListener {

    final PinActivity activity;

    AdClickListener(PinActivity activity) {
        this.activity = activity;
    }

    public void onAdClicked(k ad) {
        com.d.a.b_2.a(this.activity, "fb_ad_click");
    }
}
