package com.kk.applock;

import android.view.View;

import com.kk.applock.appinfo.AppInfo;

/**
 * Rate button of MoreActivity: opens the app's market page.
 */
final class RateClickListener implements View.OnClickListener {
    private final MoreActivity activity;

    RateClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppInfo.rateApp(activity);
    }
}
