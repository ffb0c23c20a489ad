/*
 * Startup for the whole app process. onCreate stores the instance and registers an SMS receiver at
 * top priority that only senders holding BROADCAST_SMS can reach. It then runs the startup,
 * pattern, update-check and logging setup, saves whether logcat is supported, picks intruder photo
 * file paths on external storage, and creates a ConfigManager for non-premium users on supported
 * devices. Static getters expose this state to the rest of the app.
 */
package com.kk.applock;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.kk.applock.appinfo.AppInfo;
import com.kk.applock.appinfo.ServiceUtils;
import com.kk.applock.pattern.PatternHelper;
import com.kk.applock.sms.SMSReceiver;
import com.kk.applock.startup.AppStartup;
import com.kk.applock.update.CheckUpdateService;
import com.kk.util.ConfigManager;
import com.kk.util.DeviceChecker;
import com.kk.util.Slog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.umeng.analytics.MobclickAgent;

public class KKAppLockApplication extends Application {
	private static List entries;
	private static File patternImageFile;
	private static File pinImageFile;

	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	private static KKAppLockApplication instance = null;

	public static synchronized Context getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		boolean isDebug = (getApplicationInfo().flags &
				ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		IntentFilter mIntentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// The highest priority puts this receiver early in the ordered SMS broadcast.
		mIntentFilter.setPriority(Integer.MAX_VALUE);
		mIntentFilter.addCategory("android.intent.category.DEFAULT");
		SMSReceiver mySMSReceiver = new SMSReceiver();
		registerReceiver(mySMSReceiver, mIntentFilter,
				"android.permission.BROADCAST_SMS", null);

		AppStartup.init(this);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		boolean support = ServiceUtils.isLogcatSupported();

		// The flag is written either way, so a stale true from an earlier run is overwritten.
		if (support) {
			prefs.edit().putBoolean("logcat_support", true).commit();
		} else {
			prefs.edit().putBoolean("logcat_support", false).commit();
		}

		PatternHelper.init(this);

		CheckUpdateService.start(this, true, false, false, null);

		Slog.init();

		// Debug logging is turned on only for debuggable builds, after Slog.init has run.
		if (isDebug) {
			Slog.debug = true;
		}


		entries = new ArrayList();

		// Photos of intruders are stored on external storage
		File directory=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/KKAppLock/intruder_pattern/");
		if(!directory.exists()){
			directory.mkdirs();
		}
		// The name is prefixed with the time at app start, so each process gets one pattern file
		// and one pin file. The files themselves are created only when a getter is called.
		patternImageFile = new File(directory, System.currentTimeMillis() + "pattern.jpg");

		directory=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/KKAppLock/intruder_pin/");
		if(!directory.exists()){
			directory.mkdirs();
		}
		pinImageFile = new File(directory, System.currentTimeMillis() + "pin.jpg");

		if (DeviceChecker.isSupported(this)) {
			boolean pro = AppInfo.isPremium(this);
			if (!pro) {
				configManager = ConfigManager.getInstance(this);
			}
		}
	}

	public static List getEntries() {
		return entries;
	}

	/**
	 * Creates an empty file on the first call if it is missing. An IOException is only printed,
	 * and the File is returned either way.
	 */
	public static File getPatternImageFile() {
		if (!patternImageFile.exists()) {
			try {
				patternImageFile.createNewFile();
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
		}

		return patternImageFile;
	}

	public static File getPinImageFile() {
		if (!pinImageFile.exists()) {
			try {
				pinImageFile.createNewFile();
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
		}

		return pinImageFile;
	}

	/**
	 * Null when the user is premium or the device check fails.
	 */
	public static ConfigManager getConfigManager() {
		return configManager;
	}

	public static ConfigManager configManager;
}
