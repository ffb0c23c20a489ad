/*
 * Ties the progress dialog to page loads: HelpActivity's static helpers show it when a page starts
 * loading and dismiss it when that page finishes, both for the activity given at construction.
 */
package com.kk.applock;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows HelpActivity's progress dialog while a page loads.
 */
final class HelpWebViewClient extends WebViewClient {
    private final HelpActivity activity;

    HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        HelpActivity.showProgressDialog(activity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        HelpActivity.dismissProgressDialog(activity);
    }
}
