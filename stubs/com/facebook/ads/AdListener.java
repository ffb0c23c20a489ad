// Stand-in for the ad listener of the Facebook Audience Network SDK (host ads, not available
// here). The lock screens' lock.NativeAdListener implements it.
package com.facebook.ads;

public interface AdListener {

    /** The user clicked the view registered for the ad. */
    void onAdClicked(Ad ad);
}
