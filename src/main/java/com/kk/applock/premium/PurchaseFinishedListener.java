/*
 * Handles the end of a purchase flow started by PremiumIntroActivity. A failure returns without
 * changing anything. A successful yearly or prime purchase is saved to preferences, copied to the
 * activity's isPremium field and confirmed with a toast. Any other SKU leaves both flags as they
 * were.
 */
package com.kk.applock.premium;

import android.widget.Toast;

import com.kk.license.IabResult;
import com.kk.license.Purchase;
import com.kk.license.PurchaseListener;

// Callback for when a purchase is finished
final class PurchaseFinishedListener implements
		PurchaseListener {
	
	final PremiumIntroActivity activity;

	PurchaseFinishedListener(PremiumIntroActivity prActivity) {
		activity = prActivity;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result,
			Purchase purchase) {
		String summary = "Purchase finished: " + result + ", purchase: " + purchase;

		if (result.isFailure()) {
			String value = "Error purchasing: " + result;
			return;
		}
		
		PremiumIntroActivity.consumePurchase(purchase);
		String sku = purchase.getSku();
        if (sku.equals("kkapplock_premium_yearly")
                || sku.equals("kk_applock_prime")) {
			// bought premium version
            PremiumIntroActivity.setPremium(activity, true);
			activity.isPremium = true;
			Toast.makeText(activity, "Purchase Success!", Toast.LENGTH_SHORT).show();
        }
	}
}
