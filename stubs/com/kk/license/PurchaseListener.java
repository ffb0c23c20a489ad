// Part of the billing stand-in (an in-app billing helper over the store's billing service,
// which is not available here): called when a purchase flow finishes.
package com.kk.license;

public interface PurchaseListener {

    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
