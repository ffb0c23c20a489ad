/*
 * Handles a view click for one MoreActivity: AppInfo.shareApp opens a chooser that sends a
 * plain-text store link.
 */
package com.kk.applock;

import android.view.View;

import com.kk.applock.appinfo.AppInfo;

/**
 * Share button of MoreActivity: shares the app.
 */
final class ShareClickListener implements View.OnClickListener {
    private final MoreActivity activity;

    ShareClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppInfo.shareApp(activity);
    }
}
