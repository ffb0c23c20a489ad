package com.kk.applock.premium;

import com.kk.license.IabResult;
import com.kk.license.Inventory;
import com.kk.license.LicenseCallback;
import com.kk.license.Purchase;

/**
 * Listener that's called when we finish querying the items and subscriptions we
 * own
 */
final class QueryInventoryListener implements LicenseCallback {
	final PremiumIntroActivity activity;

	QueryInventoryListener(PremiumIntroActivity prActivity) {
		activity = prActivity;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// Is it a failure?
		if (result.isFailure()) {
			String value = "Failed to query inventory: " + result;
			return;
		}

		// Check for items we own.
		Purchase premiumPurchase = inventory
				.getPurchase("kkapplock_premium_yearly");
		Purchase primePurchase = inventory
				.getPurchase("kk_applock_prime");

		activity.isPremium = (premiumPurchase != null && PremiumIntroActivity
                .consumePurchase(premiumPurchase))
				|| (primePurchase != null && PremiumIntroActivity
						.consumePurchase(primePurchase));

		String status = "User is "
				+ (activity.isPremium ? "PREMIUM" : "NOT PREMIUM");
		PremiumIntroActivity.setPremium(activity, activity.isPremium);
	
		String value = "mIsPremium_PremiumIntroActivity: " + activity.isPremium;

		// unlock premium features on debug builds
		activity.unlockForDebug();
	}
	
	
}
