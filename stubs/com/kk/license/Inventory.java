// Part of the billing stand-in (an in-app billing helper over the store's billing service,
// which is not available here): the items the user owns.
package com.kk.license;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /** The owned purchase of this item, or null. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
