/*
 * Settings screen built from the preferences XML resource. onCreate attaches a click listener to
 * each entry by key, hides the anti-theft and theme rows, and registers a shared-preference change
 * listener that onDestroy unregisters. On Froyo and later it also fetches the device policy
 * service and the admin component. onResume reapplies the saved theme background and rewrites the
 * relock-timeout summary from the stored value, and the lifecycle callbacks report page starts and
 * ends to two analytics libraries. A nested device admin receiver shows toasts and clears the
 * "device_admin" flag when admin rights are removed.
 */
package com.kk.applock;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.kk.applock.dialog.ConfirmDialog;
import com.kk.applock.theme.AppListListener;
import com.kk.applock.theme.ThemeColors;
import com.kk.applock.theme.ThemeManager;
import com.kk.util.PageTracker;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements AppListListener through applyTheme, which onResume also calls directly to restyle the
 * list with the saved theme.
 */
public class SettingsActivity extends PreferenceActivity implements AppListListener {
	
	Preference antiTheftPreference;
	Preference themePreference;
	/**
	 * Kept as a field because onResume rewrites its summary each time the activity comes back to
	 * the foreground.
	 */
	Preference relockTimeoutPreference;
	
	/**
	 * Held in a field so the same instance registered in onCreate can be unregistered in
	 * onDestroy. SharedPreferences keeps only weak references to listeners, so this field is also
	 * what keeps it alive.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new PreferenceChangeListener(this);	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findPreference calls below. A key missing from the XML makes
		// findPreference return null, and the following setOnPreferenceClickListener call would
		// throw.
		addPreferencesFromResource(R.xml.preferences);
		
		// Set up a listener whenever a key changes
	    PreferenceManager.getDefaultSharedPreferences(this)
	            .registerOnSharedPreferenceChangeListener(preferenceChangeListener);
	    
	    // Each click listener is given this activity as its context.
	    Preference passwordTypePref = findPreference("password_type");
	    passwordTypePref.setOnPreferenceClickListener(new PasswordTypeClickListener(this));
	    
	    Preference antiPref = findPreference("anti");
	    antiPref.setOnPreferenceClickListener(new AntiClickListener(this));
	    
	    Preference notiPref = findPreference("notification_setting");
	    notiPref.setOnPreferenceClickListener(new NotificationClickListener(this)); 
		
		Preference moreMainPref = findPreference("mainlock_more");
		moreMainPref.setOnPreferenceClickListener(new MainLockMoreClickListener(this));
	    
	    Preference morePref = findPreference("more");
	    morePref.setOnPreferenceClickListener(new MoreClickListener(this));
	    
	    themePreference = findPreference("theme");
	    themePreference.setOnPreferenceClickListener(new ThemeClickListener(this)); 
	    
	    antiTheftPreference = findPreference("anti_theft");
	    antiTheftPreference.setOnPreferenceClickListener(new AntiTheftClickListener(this));
	    
	    Preference ratePref = findPreference("setting_rate");
	    ratePref.setOnPreferenceClickListener(new RatePreferenceListener(this));
	    
	    Preference sharePref = findPreference("setting_share");
	    sharePref.setOnPreferenceClickListener(new SharePreferenceListener(this));
	    
	    relockTimeoutPreference = findPreference("relock_timeout");
	    relockTimeoutPreference.setOnPreferenceClickListener(new RelockTimeoutClickListener(this));
	    
	    PreferenceCategory category1 = (PreferenceCategory) findPreference("pref_category_1");
		PreferenceCategory category2 = (PreferenceCategory) findPreference("pref_category_2");
		PreferenceCategory category3 = (PreferenceCategory) findPreference("pref_category_3");
		
		// The custom header layout is applied only on API 14 and later; older versions keep the
		// default category header.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			category1.setLayoutResource(R.layout.settings_header_item);
			category2.setLayoutResource(R.layout.settings_header_item);
			category3.setLayoutResource(R.layout.settings_header_item);
		}
	    
	    // Both rows already have listeners attached above, but removing them from the third
	    // category keeps them off the screen, while the fields still hold the references.
	    if(antiTheftPreference!=null){
	    	category3.removePreference(antiTheftPreference);
	    }
	    
	    if(themePreference!=null){
	    	category3.removePreference(themePreference);
	    }

		// DevicePolicyManager exists only from API 8, so on older devices both fields stay null
		// and any use of them must check for that.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO){
			devicePolicyManager = (DevicePolicyManager)SettingsActivity.this.getSystemService(Context.DEVICE_POLICY_SERVICE);
			adminComponent = new ComponentName(SettingsActivity.this, AppLockDeviceAdminReceiver.class);
		}
	}

	/**
	 * Assigned only in onCreate, and only on Froyo and later.
	 */
	ComponentName adminComponent;
	DevicePolicyManager devicePolicyManager;
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the preferences stop calling back into a
		// destroyed activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page before pausing the session, the reverse of the order used in onResume.
		MobclickAgent.onPageEnd("SettingsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the theme on every resume, so a theme chosen on another screen shows when the
		// user returns here.
		applyTheme(com.kk.applock.settings.ThemeSettings.getInstance(this).getThemePackage(), com.kk.applock.settings.ThemeSettings.getInstance(this).getThemeSource());
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// The timeout is stored as a string and defaults to "-11". A non-numeric value makes
		// parseInt throw. For example, "5" selects the second summary and "-10" the third. Any
		// other number, such as 30, leaves whatever summary was set before.
		int checkPolicy = Integer.parseInt(prefs.getString("relock_timeout", "-11"));
		switch (checkPolicy) {
		case -11:
			relockTimeoutPreference.setSummary(R.string.relock_immediately_summary);
			break;
		case 1:
		case 3:
		case 5:
		case 10:
			relockTimeoutPreference.setSummary(R.string.relock_timeout_summary_2);
			break;
		case -10:
			relockTimeoutPreference.setSummary(R.string.relock_timeout_summary_3);
			break;
		default:
			break;			
		}
		
		// Starts the page after the session resumes, mirroring onPause.
		MobclickAgent.onPageStart("SettingsActivity");
		MobclickAgent.onResume(this);
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop.
		EasyTracker.getInstance().activityStart(this);
		PageTracker.trackPage("SettingsActivity");
		
		// Summaries of the current lock settings; built but not used further
		String serviceEnabledInfo = "isServiceEnabled: "+AppLockPrefs.getInstance(this).isServiceEnabled();
		String autoStartInfo = "isAutoStart: "+AppLockPrefs.getInstance(this).isAutoStart();
		String securedInfo = "isSecured: "+AppLockPrefs.getInstance(this).isSecured();
		String sysWallpaperInfo = "isUseSysWallpaper: "+AppLockPrefs.getInstance(this).useWallpaperBackground();
		String homeLockCheckInfo = "isHomeLockCheck: "+AppLockPrefs.getInstance(this).isHomeLockCheck();
		String lockCallsInfo = "isLockCalls: "+AppLockPrefs.getInstance(this).isCallsLocked();
		String lockContactsInfo = "isLockContacts: "+AppLockPrefs.getInstance(this).isContactsLocked();
		String lockControlPanelInfo = "isLockControlPanel: "+AppLockPrefs.getInstance(this).isControlPanelLocked();
		String lockInstallerInfo = "isLockInstaller: "+AppLockPrefs.getInstance(this).isInstallerLocked();
		String lockMarketInfo = "isLockMarket: "+AppLockPrefs.getInstance(this).isMarketLocked();
		String lockSettingsInfo = "isLockSettings: "+AppLockPrefs.getInstance(this).isSettingsLocked();
		String premiumCheckInfo = "isPremiumCheck: "+AppLockPrefs.getInstance(this).isPremiumCheck();
		String randomKeyboardInfo = "isRandomKeyboard: "+AppLockPrefs.getInstance(this).isRandomKeyboard();
		String fakeErrorInfo = "isFakeError: "+AppLockPrefs.getInstance(this).isFakeError();
		String hiddenInfo = "isHidden: "+AppLockPrefs.getInstance(this).isIconHidden();
		String deviceAdminInfo = "isAddToDeviceAdmin: "+AppLockPrefs.getInstance(this).isAddToDeviceAdmin();
		String notificationEnableInfo = "isNotificationEnable: "+AppLockPrefs.getInstance(this).isNotificationEnable();
		String notificationDoNothingInfo = "isNotificationDoNothingEnabled: "+AppLockPrefs.getInstance(this).isNotificationDoNothingEnabled();
		String notificationDisplayInfo = "NotificationDisplay: "+AppLockPrefs.getInstance(this).getNotificationDisplay();
		String relockPolicyInfo = "RelockPolicy: "+AppLockPrefs.getInstance(this).getRelockPolicy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the tracking session opened in onStart.
		EasyTracker.getInstance().activityStop(this);
	}
	
	/**
	 * Replaced on every applyTheme call.
	 */
	private ThemeManager themeManager;

	@Override
	public final void applyTheme(String themePackage, String themeSource) {
		// Loads a fresh manager for the given package and source each time rather than reusing the
		// previous one.
		themeManager = ThemeManager.load(this, themePackage, themeSource);
		
		ThemeColors nColors = themeManager.colors;
		// A theme without colors leaves the list background unchanged.
		if (nColors != null) {
			// apply background on list view
			themeManager.applyBackground(
					getListView(),
					nColors.background);
		}
	}
	
	/**
	 * Shows the anti-theft confirmation with only an OK button. Its ConfirmClickListener receives
	 * both the activity and the dialog, so it can act on either.
	 */
	protected final void showConfirmDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitleText(R.string.antitheft_confirm_title);
		dialog.setMessageText(R.string.antitheft_confirm_final_summary);

		dialog.setPositiveButton(R.string.ok,
				new ConfirmClickListener(this, dialog));

		dialog.show();
	}

	/**
	 * Device admin receiver named by adminComponent.
	 */
	public static class AppLockDeviceAdminReceiver extends DeviceAdminReceiver {
		@Override
		public void onEnabled(Context context, Intent intent) {
			// Called by the system once the user grants admin rights to this receiver.
			showToast(context, context.getString(R.string.device_admin_enabled));
		}

		@Override
		public CharSequence onDisableRequested(Context context, Intent intent) {
			// The system shows the returned text as a warning in its confirmation before admin
			// rights are removed.
			return context.getString(R.string.device_admin_disable_requested);
		}

		@Override
		public void onDisabled(Context context, Intent intent) {
			// Resets the "device_admin" preference so the stored flag matches the revoked admin
			// state. commit writes it synchronously before the toast is shown.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			prefs.edit().putBoolean("device_admin", false).commit();
			showToast(context, context.getString(R.string.device_admin_disabled));
		}
	
		/**
		 * Uses the context passed to the callback, since the receiver has no activity of its own.
		 */
		private static void showToast(Context context, String msg) {
	    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	    }
	
	}
}
