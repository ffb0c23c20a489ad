/*
 * Runs the upgrade screen: it shows a swipeable preview opened at the feature named by the
 * launching intent, starts the billing helper, and lets two buttons start a subscription or a
 * one-time purchase. Billing state is shared through default SharedPreferences.
 * SetupFinishedListener stores key_support_iab, which onClick checks, and the purchase and
 * inventory listeners store key_ispremium, which onStart reads to swap the buy buttons for the
 * premium button. The listeners also write the isPremium field and use billingHelper directly, so
 * the helper must exist and setup must start in onCreate.
 */
package com.kk.applock.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.umeng.analytics.MobclickAgent;
import com.kk.applock.R;
import com.kk.license.LicenseCallback;
import com.kk.license.LicenseChecker;
import com.kk.license.Purchase;
import com.kk.license.PurchaseListener;
import com.kk.util.PageTracker;

public class PremiumIntroActivity extends Activity implements
		View.OnClickListener {

	private Button monthlyButton;
	private Button primeButton;
	private TextView titleView;
	private Button premiumButton;
	private FrameLayout previewContainer;
	private int featureId = 0;

	/**
	 * Created in onCreate and set to null in onDestroy. The listeners reach it through this field.
	 */
	LicenseChecker billingHelper;

	/**
	 * In-memory premium flag, written by both listeners and by unlockForDebug.
	 */
	boolean isPremium = false;

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	LicenseCallback queryInventoryListener = new QueryInventoryListener(
			PremiumIntroActivity.this);

	// Listener that's called when a purchase flow finishes
	PurchaseListener purchaseListener = new PurchaseFinishedListener(
			PremiumIntroActivity.this);

	public static void setPremium(Context context, boolean isPremium) {
	    SharedPreferences dsp = PreferenceManager.getDefaultSharedPreferences(context);
        dsp.edit().putBoolean("key_ispremium", isPremium)
                .commit();
	}

	public static boolean isPremium(Context context) {
        SharedPreferences dsp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so a fresh install counts as not premium until a listener or debug
        // unlock writes the key.
        return dsp.getBoolean("key_ispremium", false);
	}

    // reads the developer payload; every purchase is accepted
    static boolean consumePurchase(Purchase purchase){
        purchase.getDeveloperPayload();
        return true;
    }

    private static boolean isSupportIab(Context context) {
        SharedPreferences dsp = PreferenceManager.getDefaultSharedPreferences(context);
        // Stays false until SetupFinishedListener records a successful setup, so a tap before
        // setup finishes shows the not-supported toast.
        return dsp.getBoolean("key_support_iab", false);
    }

	protected final void unlockForDebug() {
		// if debug version, unlock premium feature for test
		boolean isDebugVersion = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		if (isDebugVersion) {
			isPremium = true;
			setPremium(this, isPremium);
			Toast.makeText(PremiumIntroActivity.this,
					"premium feature debug", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onClick(View v) {

		if (v == monthlyButton) {
            // A purchase starts only when billing was found to work. The monthly button buys a
            // subscription-type item with request code 65586 and an empty last argument.
            if(isSupportIab(this)){
                try {
                    billingHelper.launchPurchaseFlow(PremiumIntroActivity.this,
                            "kkapplock_premium_monthly", "subs",
                            65586, purchaseListener, "");

                } catch (IllegalStateException e) {
                    Toast.makeText(PremiumIntroActivity.this, R.string.premium_purchase_err_msg, Toast.LENGTH_SHORT)
                            .show();
                }
            }else {
                Toast.makeText(this, R.string.premium_iab_not_support, Toast.LENGTH_SHORT).show();
            }
		}
		// The prime button logs a click event, then buys a one-time item with the same request
		// code and listener.
		if (v == primeButton) {
			MobclickAgent.onEvent(PremiumIntroActivity.this,
					"main_title_prime_upgrade_click");

            if(isSupportIab(this)){
                try {
                    billingHelper.launchPurchaseFlow(PremiumIntroActivity.this,
                            "kk_applock_prime", "inapp",
                            65586, purchaseListener, "");
                } catch (IllegalStateException e) {
                    Toast.makeText(PremiumIntroActivity.this,
                            R.string.premium_purchase_err_msg,
                            Toast.LENGTH_SHORT).show();
                } catch (NullPointerException e) {

                } catch (InflateException e) {

                }
            } else {
                Toast.makeText(this, R.string.premium_iab_not_support, Toast.LENGTH_SHORT).show();
            }
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this must
		// precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.premium_intro_screen_layout);
		monthlyButton = (Button) findViewById(R.id.premium_intro_btn_upgrade1);
		monthlyButton.setOnClickListener(this);
		primeButton = (Button) findViewById(R.id.premium_intro_btn_upgrade2);
		primeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.upgrade_activity_title);

		premiumButton = (Button) findViewById(R.id.btn_premium);
		premiumButton.setOnClickListener(this);

		previewContainer = (FrameLayout) findViewById(R.id.upgrade_container);
		
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives 0, so the preview opens on the first card.
			featureId = intent.getIntExtra("extra_feature_id", 0);
		}
		
		PremiumPreview preview = new PremiumPreview(this, featureId);
		previewContainer.addView(preview);

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        billingHelper = new LicenseChecker(this, base64EncodedPublicKey);
		// disable debug logging
		billingHelper.enableDebugLogging(false);

		// Start setup; the specified listener will be called once setup completes.
		billingHelper.startSetup(new SetupFinishedListener(
				PremiumIntroActivity.this));
		
		// Runs after setup starts so a debug build is marked premium at once. The inventory
		// listener calls it again after overwriting the stored flag, so the debug unlock survives
		// that query.
		unlockForDebug();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Release the billing helper.
		try {
            // Any exception from dispose is swallowed so the rest of onDestroy still runs.
            if (billingHelper != null)
                billingHelper.dispose();
            billingHelper = null;
        } catch (Exception e){

        }

        previewContainer.removeAllViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PremiumIntroActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PremiumIntroActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Either flag is enough. Because onStart follows onCreate, a debug unlock or a premium
		// state saved earlier already hides both buy buttons when the screen first appears.
		if (isPremium || isPremium(this)) {
			monthlyButton.setVisibility(View.GONE);
			primeButton.setVisibility(View.GONE);
			premiumButton.setVisibility(View.VISIBLE);
		}

		EasyTracker.getInstance().activityStart(this);
		PageTracker.trackPage("PremiumIntroActivity");
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
