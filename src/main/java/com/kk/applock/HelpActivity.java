/*
 * Shows the bundled help.html asset in a WebView with JavaScript on, and logs the page to
 * analytics on pause and resume. A spinner dialog is managed through two static helpers that take
 * the activity as an argument. The WebView is destroyed in onDestroy.
 */
package com.kk.applock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends Activity {

	WebView webView = null;

	ProgressDialog progressDialog;

	/**
	 * Dismisses only a dialog that exists and is showing, so it is harmless before the first show.
	 */
	static void dismissProgressDialog(HelpActivity activity) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	/**
	 * The dialog is created on the first call and reused afterwards; it can be cancelled with the
	 * back key.
	 */
	static void showProgressDialog(HelpActivity activity) {
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setMessage("loading\u2026");
			activity.progressDialog.setCancelable(true);
		}
		activity.progressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must run before setContentView, because window features can't be requested once content
		// has been added.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);

		webView = (WebView) findViewById(R.id.help_web_page);

		webView.setVisibility(View.VISIBLE);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebViewClient(webViewClient);

		webView.loadUrl("file:///android_asset/help.html");

	}

	/**
	 * A field initializer runs when the activity is constructed, so this client exists before
	 * onCreate passes it to the WebView.
	 */
	private WebViewClient webViewClient = new HelpWebViewClient(this);

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Nulled after destroy so the dead WebView is not used again.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HelpActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HelpActivity");
		MobclickAgent.onResume(this);
	}

}
