/*
 * Settings screen for intruder selfies, built from the intruder_settings preference XML: a
 * checkbox enabling capture, a list choosing the wrong-input count, an email preference, and an
 * album entry showing the photo count. onCreate loads stored values into each preference's summary
 * and wires this package's listener classes. Those classes call back into the package-private
 * fields camera, email, enableSelfiePref, errorCountPref and emailPref, and into setErrorCount.
 * Each create saves the first Google account name under "mail_name", and onDestroy releases any
 * camera opened by SelfieToggleListener.
 */
package com.kk.applock.intruder;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.kk.applock.KKAppLockApplication;
import com.kk.applock.R;
import com.umeng.analytics.MobclickAgent;

/**
 * The suppression covers PreferenceActivity calls such as addPreferencesFromResource and
 * findPreference, which the platform marks deprecated.
 */
@SuppressWarnings("deprecation")
public class IntruderSettingActivity extends PreferenceActivity {

	private static IntruderSettingActivity instance;
	private String accountName;
	/**
	 * Opened by SelfieToggleListener when capture is switched on. It is released there when
	 * capture is switched off, or in onDestroy.
	 */
	Camera camera;
	private Preference albumPref;
	String email;
	CheckBoxPreference enableSelfiePref;
	ListPreference errorCountPref;
	Preference emailPref;
	private int errorCount = 0;
	/**
	 * The account name stored under "mail_name" by the previous onCreate, since it is read before
	 * this onCreate overwrites the key.
	 */
	private String savedMailName;

	/**
	 * Maps a list index to three stores: the index itself via IntruderHelper.setInputCount, the
	 * matching error_count_values entry as the summary, and index+1 under "error_times". For
	 * example, index 2 stores input count 2 and error_times 3. Indexes outside 0 to 3 fall to
	 * default, and nothing is written.
	 */
	protected final void setErrorCount(int index) {
		switch (index) {
		case 0:
			IntruderHelper.setInputCount(getApplicationContext(), 0);
			errorCountPref.setSummary(getResources().getStringArray(R.array.error_count_values)[index]);
			errorCountPref.setValueIndex(0);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("error_times", 1).commit();
			break;
		case 1:
			IntruderHelper.setInputCount(getApplicationContext(), 1);
			errorCountPref.setSummary(getResources().getStringArray(R.array.error_count_values)[1]);
			errorCountPref.setValueIndex(1);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("error_times", 2).commit();
			break;
		case 2:
			IntruderHelper.setInputCount(getApplicationContext(), 2);
			errorCountPref.setSummary(getResources().getStringArray(R.array.error_count_values)[2]);
			errorCountPref.setValueIndex(2);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("error_times", 3).commit();
			break;
		case 3:
			IntruderHelper.setInputCount(getApplicationContext(), 3);
			errorCountPref.setSummary(getResources().getStringArray(R.array.error_count_values)[3]);
			errorCountPref.setValueIndex(3);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("error_times", 4).commit();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle bundle) {
		// The custom title must be requested before super.onCreate adds content. The setFeatureInt
		// call further down then fills it with custom_title_bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(bundle);
		// Static reference to the most recently created instance, cleared in onDestroy.
		instance = this;
		addPreferencesFromResource(R.xml.intruder_settings);
		// Read before the end of onCreate rewrites "mail_name", so this is the account name saved
		// on the previous visit, or null on the first.
		savedMailName =PreferenceManager.getDefaultSharedPreferences(this).getString("mail_name", null);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_bar);
		TextView title =  (TextView) findViewById(android.R.id.title);
		if (title != null) {
			title.setText(R.string.tip_intruder_settings);
		}
		//enable intruder selfie preference
		enableSelfiePref = (CheckBoxPreference) findPreference("enable_intruder_selfie");
		enableSelfiePref.setOnPreferenceChangeListener(new SelfieToggleListener(this));
		//set email perference
		emailPref = findPreference("set_email_account");
		// A non-empty account name takes precedence over the typed address. The summary falls back
		// to "mail_of_user" only otherwise, and that value may be null.
		if(savedMailName!=null && !savedMailName.equals("")){
			emailPref.setSummary(savedMailName);
		}else {
			emailPref.setSummary(PreferenceManager.getDefaultSharedPreferences(this).getString("mail_of_user", null));
		}
		emailPref.setOnPreferenceClickListener(new EmailClickListener(this));
		//Error count setting
		errorCountPref = (ListPreference) findPreference("update_error_count_test");
		// The list is usable only while capture is enabled. SelfieToggleListener flips the same
		// enabled state when the checkbox changes.
		if (enableSelfiePref.isChecked()) {
			if (errorCountPref != null) {
				errorCountPref.setEnabled(true);
			}
		} else if (errorCountPref != null) {
			errorCountPref.setEnabled(false);
		}
		if(errorCountPref !=null){
			// The stored count is used directly as an array index, so it must lie within
			// error_count_values. The default "2" selects the third entry, matching
			// setErrorCount's index 2.
			errorCountPref.setSummary(getResources().getStringArray(R.array.error_count_values)[IntruderHelper.getInputCount(this)]);
			errorCountPref.setValueIndex(IntruderHelper.getInputCount(this));
			errorCountPref.setOnPreferenceChangeListener(new ErrorCountChangeListener(this));
		}
		//album prefenrence
		albumPref = findPreference("intruder_album");
		if (KKAppLockApplication.getEntries().size() > 0) {
			// The count is shown in parentheses; three photos give "(3)". With none, the summary
			// is left as the XML defines it until onResume rewrites it.
			albumPref.setSummary((new StringBuilder("(")).append(KKAppLockApplication.getEntries().size()).append(")").toString());
		}
		albumPref.setOnPreferenceClickListener(new AlbumOpenClickListener(this));
		// Takes the first account of type "com.google", or an empty name when there is none, and
		// saves it under "mail_name" for the next create.
		Account accounts[] = ((AccountManager) getSystemService(Context.ACCOUNT_SERVICE)).getAccountsByType("com.google");
		Account account = null;
		if (accounts.length > 0) {
			account = accounts[0];
		}
		if (account == null) {
			accountName = "";
		} else {
			accountName = account.name;
		}
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("mail_name", accountName).commit();
	}

	/**
	 * Releasing here frees a camera still held because capture was enabled when the screen closed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IntruderSettingActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("IntruderSettingActivity");
		MobclickAgent.onResume(this);
		// The album count is refreshed on every return, because photos may have been added or
		// deleted in the meantime. An empty list clears the summary.
		if (KKAppLockApplication.getEntries().size() == 0) {
			albumPref.setSummary("");
		} else {
			albumPref.setSummary("(" + KKAppLockApplication.getEntries().size() + ")");
		}
		// Below Gingerbread the checkbox is forced off and "enable_intruder" reset to false. This
		// matches SelfieToggleListener, which opens the camera only on Gingerbread or later.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && enableSelfiePref != null) {
			enableSelfiePref.setChecked(false);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("enable_intruder", false).commit();
		}
	}
}
