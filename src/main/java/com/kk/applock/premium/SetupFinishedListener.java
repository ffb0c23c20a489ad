package com.kk.applock.premium;

import android.preference.PreferenceManager;

import com.kk.license.IabResult;
import com.kk.license.SetupListener;

// Listener that's called when in-app billing setup finishes
final class SetupFinishedListener implements SetupListener {
    final PremiumIntroActivity activity;

    SetupFinishedListener (PremiumIntroActivity prActivity) {
        activity = prActivity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            String value = "Problem setting up in-app billing: " + result.getMessage();

            // billing unavailable
            if (result.getResponse() == 3) {
                PreferenceManager
                        .getDefaultSharedPreferences(activity).edit()
                        .putBoolean("key_support_iab", false)
                        .commit();
            }

            return;
        }

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("key_support_iab", true)
                .commit();

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        try {
            activity.billingHelper.queryInventoryAsync(activity.queryInventoryListener);
        } catch (IllegalStateException e) {

        }
    }
}
