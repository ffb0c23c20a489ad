/*
 * Starts PremiumIntroActivity from the premium settings screen each time the footer button is
 * pressed, with the activity as launching context.
 */
package com.kk.applock.setting;

import android.content.Intent;
import android.view.View;

import com.kk.applock.premium.PremiumIntroActivity;

/**
 * The footer button of PremiumSettingActivity: opens the upgrade screen.
 */
final class FooterButtonClickListener implements View.OnClickListener {
    final PremiumSettingActivity activity;

    FooterButtonClickListener(PremiumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // No extras are passed along.
        activity.startActivity(new Intent(activity, PremiumIntroActivity.class));
    }
}
