// Part of the billing stand-in (an in-app billing helper over the store's billing service,
// which is not available here): called when setup finishes.
package com.kk.license;

public interface SetupListener {

    void onIabSetupFinished(IabResult result);
}
