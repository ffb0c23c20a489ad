/*
 * Shows a sectioned list of lockable apps and saves the user's lock choice each time a row is
 * tapped. onCreate builds a fixed set of system entries, makes one AppListAdapter for those and
 * one for extraAppItems, adds both as sections of a single list adapter, and starts LoadAppsTask
 * with this activity. ItemClick flips an entry's locked flag, applies a five-app limit when not
 * premium, writes the result to AppLockPrefs and then calls ServiceUtils.updateLockState. The
 * static maps appMap and appsByPackage are shared through static getters and emptied on each
 * onCreate. onResume reapplies the theme, and onDestroy releases every item and adapter.
 */
package com.kk.applock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.kk.applock.appinfo.ServiceUtils;
import com.kk.applock.premium.PremiumIntroActivity;
import com.kk.applock.theme.AppListListener;
import com.kk.applock.theme.ThemeColors;
import com.kk.applock.theme.ThemeManager;
import com.kk.util.PageTracker;
import com.kk.util.Slog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import com.umeng.analytics.MobclickAgent;

public class AppListShowActivity extends Activity implements AppListListener {
	private ListView listView;
	TextView titleView;
	private Toast toast;
	/**
	 * Static, so it outlives the activity; onCreate clears the existing map instead of replacing
	 * it, so a reference already taken through getAppMap stays the same object.
	 */
	static HashMap appMap;
	/**
	 * Keyed by package name; onCreate adds only the messages, contacts and market entries, so the
	 * other system entries can't be looked up here.
	 */
	private static HashMap appsByPackage;

	ArrayList appItems;
	ArrayList extraAppItems;

	private ArrayList systemAppItems;

	public static boolean isShown = false;

	private AppListAdapter systemAppAdapter;
	private AppListAdapter extraAppAdapter;

	public int selectedIndex = 0;

	private ThemeManager theme;
	/**
	 * Combines the system and extra adapters as titled sections; applyTheme calls
	 * notifyDataSetChanged on it so rows redraw with the new theme.
	 */
	SectionedListAdapter adapter = new DefaultSectionAdapter(this);

	public static HashMap getAppMap() {
		return appMap;
	}

	public static HashMap getAppsByPackage() {
		return appsByPackage;
	}

	/**
	 * The row's tag must be an AppInfo and the row must contain the app_checked CheckBox. The
	 * limit is checked only when the tapped app is currently unlocked, so unlocking is always
	 * allowed.
	 */
	public void ItemClick(View view) {
		AppInfo app = (AppInfo) view.getTag();

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.app_checked);

		boolean reachedLimit = false;

		// Without premium, at most five apps can be locked
		if (!app.locked) {
			if (!PremiumIntroActivity.isPremium(this)) {
				int lockedCount = 0;

				// Locked entries are counted in systemAppItems and extraAppItems only. For
				// example, 3 locked system entries plus 2 locked extra entries give 5, which meets
				// the limit of 5, so the purchase prompt opens and nothing is toggled.
				for (AppInfo systemApp : (ArrayList<AppInfo>) systemAppItems) {
					if (systemApp.locked) {
						lockedCount++;
					}
				}

				for (AppInfo extraApp : (ArrayList<AppInfo>) extraAppItems) {
					if (extraApp.locked) {
						lockedCount++;
					}
				}

				if (lockedCount >= 5) {
					reachedLimit = true;
				}
			}
		}

		if (reachedLimit) {
			com.kk.applock.appinfo.AppInfo.promptPurchase(this, 10);
		} else {
			app.locked = !app.locked;

			checkBox.setChecked(app.locked);

			// analyticsParams is created at the end of onCreate and reused on every tap; the
			// "type" key is overwritten each time.
			analyticsParams.put("type", app.packageName);

			if (app.locked) {
				MobclickAgent.onEvent(this, "main_lock_app_times");
				MobclickAgent.onEvent(this, "main_lock_app_para", analyticsParams);
			} else {
				MobclickAgent.onEvent(this, "main_unlock_app_times");
				MobclickAgent.onEvent(this, "main_unlock_app_para",
						analyticsParams);
			}

			// Every system entry is written under its own prefKey, not just the tapped one, so all
			// stored flags match the list.
			for (AppInfo sysApp : (ArrayList<AppInfo>) systemAppItems) {
				AppLockPrefs.getInstance(this).setLocked(sysApp.prefKey, sysApp.locked);
			}

			// The stored locked-app list is rebuilt from appItems on each tap; system entries are
			// saved through their own keys above.
			ArrayList lockedAppList = new ArrayList();

			for (AppInfo statApp : (ArrayList<AppInfo>) appItems) {
				if (statApp.locked) {
					lockedAppList.add(statApp.packageName);
				}
			}

			AppLockPrefs.getInstance(this).setLockedApps(
					(String[]) lockedAppList.toArray(new String[0]));

			// Runs after both preference writes, so it is called with the new lock state already
			// saved.
			ServiceUtils.updateLockState(this);

			// The single Toast made in onCreate is reused; setText replaces its text, so quick
			// taps update one toast instead of queuing several.
			toast.setText(app.label + " is " + (app.locked ? "locked" : "unlocked"));
			toast.show();
		}
	}

	@Override
	public final void applyTheme(String themePackage, String themeSource) {
		// The theme is reloaded on every call. If its colors are null, the backgrounds are left as
		// they are, but the adapter is still notified. titleView and listView must already be set,
		// which onCreate does before onResume calls this.
		this.theme = ThemeManager.load(this, themePackage, themeSource);

		ThemeColors allColors = theme.colors;

		if (allColors != null) {
			theme.applyBackground(this.titleView, allColors.background);

			// The list's parent gets the page background, and the list itself gets listBackground.
			theme.applyBackground((View) this.listView.getParent(), allColors.background);

			theme.applyBackground(this.listView, allColors.listBackground);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created once with empty text; ItemClick fills in the text before each show.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		final PackageManager pm = getPackageManager();

		systemAppItems = new ArrayList();

		appItems = new ArrayList();

		extraAppItems = new ArrayList();

		if (appMap != null) {
			appMap.clear();
		} else {
			appMap = new HashMap();
		}

		if (appsByPackage != null) {
			appsByPackage.clear();
		} else {
			appsByPackage = new HashMap();
		}

		// Each system entry is only listed if its package is installed
		try {
			boolean locked = AppLockPrefs.getInstance(this).isMessagesLocked();

			// The icon itself is thrown away; the lookup only acts as a check that the package is
			// installed. A missing package throws, which skips the add that follows.
			pm.getApplicationIcon("com.android.mms");

			AppInfo app = new AppInfo(getString(R.string.l_message),
					"lock_messages", "com.android.mms",
					getString(R.string.l_message_text), locked, false);

			systemAppItems.add(app);

			appsByPackage.put(app.packageName, app);
		} catch (Exception localException) {
		} catch (Error localError) {
		}

		try {
			boolean locked = AppLockPrefs.getInstance(this).isContactsLocked();

			pm.getApplicationIcon("com.android.contacts");

			AppInfo app = new AppInfo(getString(R.string.l_contacts),
					"lock_contacts", "com.android.contacts",
					getString(R.string.l_contacts_text), locked, false);

			systemAppItems.add(app);

			appsByPackage.put(app.packageName, app);
		} catch (Exception localException1) {
		} catch (Error localError1) {
		}

		try {
			boolean locked = AppLockPrefs.getInstance(this).isCallsLocked();

			pm.getApplicationIcon("com.android.phone");

			// Presence is checked against com.android.phone, but the entry's packageName is the
			// literal "incomeing_call_package_name", and the entry is not put in appsByPackage.
			AppInfo app = new AppInfo(getString(R.string.l_calls),
					"lock_calls", "incomeing_call_package_name",
					getString(R.string.l_calls_text), locked, false);

			systemAppItems.add(app);
		} catch (Exception localException2) {
		} catch (Error localError2) {
		}

		try {
			boolean locked = AppLockPrefs.getInstance(this).isMarketLocked();

			pm.getApplicationIcon("com.android.vending");

			AppInfo app = new AppInfo(getString(R.string.l_market),
					"lock_market", "com.android.vending",
					getString(R.string.l_market_text), locked, false);

			systemAppItems.add(app);

			appsByPackage.put(app.packageName, app);
		} catch (Exception localException3) {
		} catch (Error localError3) {
		}

		try {
			boolean locked = AppLockPrefs.getInstance(this).isInstallerLocked();

			pm.getApplicationIcon("com.android.packageinstaller");

			AppInfo app = new AppInfo(getString(R.string.l_installer),
					"lock_installer", "com.android.packageinstaller",
					getString(R.string.l_installer_text), locked, false);

			systemAppItems.add(app);
		} catch (Exception localException4) {
		} catch (Error localError4) {
		}

		try {
			boolean locked = AppLockPrefs.getInstance(this).isSettingsLocked();

			pm.getApplicationIcon("com.android.settings");

			AppInfo app = new AppInfo(getString(R.string.l_settings),
					"lock_settings", "com.android.settings",
					getString(R.string.l_settings_text), locked, false);

			systemAppItems.add(app);
		} catch (Exception localException5) {
		} catch (Error localError5) {
		}

		try {
			boolean locked = AppLockPrefs.getInstance(this).isControlPanelLocked();

			pm.getApplicationIcon("com.sec.android.app.controlpanel");

			AppInfo app = new AppInfo(getString(R.string.l_control_panel),
					"lock_controlpanel", "com.sec.android.app.controlpanel",
					getString(R.string.l_control_panel_text), locked, false);

			systemAppItems.add(app);
		} catch (Exception localException6) {
		} catch (Error localError6) {
		}

		try {
			boolean locked = AppLockPrefs.getInstance(this).isSidekickLocked();

			pm.getApplicationIcon("com.android.sidekick");

			AppInfo app = new AppInfo(getString(R.string.l_sidekick),
					"lock_sidekick", "com.android.sidekick",
					getString(R.string.l_sidekick_text), locked, false);

			systemAppItems.add(app);
		} catch (Exception localException7) {
		} catch (Error localError7) {
		}

		// The layout is set only after the system entries are built; findViewById below needs it
		// in place.
		setContentView(R.layout.app_list);

		this.listView = ((ListView) findViewById(R.id.app_list));
		this.titleView = ((TextView) findViewById(R.id.app_list_title));

		// The task receives this activity while the section adapters are being created on the
		// lines that follow.
		new LoadAppsTask(this).execute();

		// The system section is added first, so it appears above the extra section under the
		// a_header caption.
		systemAppAdapter = new AppListAdapter(this, systemAppItems, true);
		String caption = getString(R.string.a_header);
		adapter.addSection(caption, systemAppAdapter);

		extraAppAdapter = new AppListAdapter(this, extraAppItems, true);
		caption = getString(R.string.a_header2);
		adapter.addSection(caption, extraAppAdapter);

		listView.setAdapter(adapter);

		// Created last; ItemClick uses this map, so a tap can only be handled after onCreate has
		// finished.
		analyticsParams = new HashMap();
	}

	Map analyticsParams;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Slog.log("kk_AppListActivity", "applistactivity destory");

		// On API 15 only, the drawables are left attached; on every other version the title, the
		// list parent and each visible row's icon have their backgrounds set to null.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			titleView.setBackgroundDrawable(null);

			((View) listView.getParent()).setBackgroundDrawable(null);

			for (int index = 0; index < listView.getChildCount(); index++) {
				View childView = listView.getChildAt(index);

				if (childView != null) {
					ImageView imageView = (ImageView) childView
							.findViewById(R.id.app_icon);

					if (imageView != null) {
						imageView.setBackgroundDrawable(null);
					}
				}
			}
		}

		// Each list releases its AppInfo items before it is cleared; a list that is null or empty
		// is skipped.
		if ((appItems != null) && (!appItems.isEmpty())) {
			for (AppInfo app : (ArrayList<AppInfo>) appItems) {
				app.release();
			}

			appItems.clear();
		}

		if ((extraAppItems != null) && (!extraAppItems.isEmpty())) {
			for (AppInfo app : (ArrayList<AppInfo>) extraAppItems) {
				app.release();
			}

			extraAppItems.clear();
		}

		if ((systemAppItems != null) && (!systemAppItems.isEmpty())) {
			for (AppInfo app : (ArrayList<AppInfo>) systemAppItems) {
				app.release();
			}

			systemAppItems.clear();
		}

		if ((appMap != null) && (!appMap.isEmpty())) {
			for (Map.Entry entry : (Set<Map.Entry>) appMap.entrySet()) {
				((AppInfo) entry.getValue()).release();
			}

			appMap.clear();
		}

		// The values here are also in systemAppItems, so release is called on them a second time.
		if ((appsByPackage != null) && (!appsByPackage.isEmpty())) {
			for (Map.Entry entry : (Set<Map.Entry>) appsByPackage.entrySet()) {
				((AppInfo) entry.getValue()).release();
			}

			appsByPackage.clear();
		}

		systemAppAdapter.release();
		extraAppAdapter.release();
		adapter.release();

		// Only asks the VM to run garbage collection after the references above are dropped.
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AppListShowActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a theme chosen in settings shows up when the user returns to
		// this screen.
		applyTheme(com.kk.applock.settings.ThemeSettings.getInstance(this).getThemePackage(), com.kk.applock.settings.ThemeSettings.getInstance(this).getThemeSource());
		MobclickAgent.onPageStart("AppListShowActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		String isChargeVersion = com.kk.applock.appinfo.AppInfo.isPremium(this) ? "true" : "false";
		new HashMap().put("isCharge", isChargeVersion);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String isShowNotifyIcon = sp.getBoolean("show_notification_icon",
				true) ? "true" : "false";
		new HashMap().put("isShowNotifIcon", isShowNotifyIcon);

		// Paired with activityStop in onStop.
		EasyTracker.getInstance().activityStart(this);

		PageTracker.trackPage("AppListShowActivity");
	}

	@Override
	protected void onStop() {
		super.onStop();

		EasyTracker.getInstance().activityStop(this);
	}
}
