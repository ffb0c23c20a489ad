// Part of the billing stand-in (an in-app billing helper over the store's billing service,
// which is not available here): called when the inventory query finishes.
package com.kk.license;

public interface LicenseCallback {

    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
