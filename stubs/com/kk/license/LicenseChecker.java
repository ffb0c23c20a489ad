// Stand-in for the in-app billing helper (IabHelper-like) over the store's billing service,
// which is not available here. Setup succeeds, the inventory is empty and every purchase
// flow answers unpaid (a failure result and no purchase). No key is made or checked and
// nothing here unlocks premium.
//
// TEST-ONLY: grantForTest(sku) adds an owned purchase that later inventory queries report,
// and clearGrantsForTest() removes them. Only tests call these; the app never does.
package com.kk.license;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class LicenseChecker {

    static final int RESPONSE_OK = 0;
    static final int RESPONSE_USER_CANCELED = 1;

    private static final Set<String> testGrants = new HashSet<String>();

    private boolean setupDone;

    public LicenseChecker(Context context, String base64PublicKey) {
    }

    /** TEST-ONLY: the next inventory queries report this item as owned. */
    public static void grantForTest(String sku) {
        testGrants.add(sku);
    }

    /** TEST-ONLY: removes the items granted by {@link #grantForTest(String)}. */
    public static void clearGrantsForTest() {
        testGrants.clear();
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(SetupListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
    }

    public void queryInventoryAsync(LicenseCallback listener) {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        for (String sku : testGrants) {
            inventory.addPurchase(new Purchase(sku, ""));
        }
        listener.onQueryInventoryFinished(
                new IabResult(RESPONSE_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
            PurchaseListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        listener.onIabPurchaseFinished(new IabResult(RESPONSE_USER_CANCELED,
                "Purchase not made: no billing service."), null);
    }

    /** No purchase screen is ever started, so no result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("Billing helper is not set up. Can't perform " + operation);
        }
    }
}
