package com.kk.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.kk.applock.lock.LockManager;
import com.kk.applock.lock.PatternLockActivity;
import com.kk.applock.premium.PremiumIntroActivity;
import com.kk.applock.tool.profile.ProfileActivity;
import com.kk.applock.tool.profile.data.ProfileStore;
import com.kk.applock.wizard.WizardActivity;
import com.kk.util.CodeHasher;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final AppLockPrefs lock = AppLockPrefs.getInstance(app);
    private static final ComponentName MAIN = new ComponentName("com.kk.applock", "com.kk.applock.MainActivity");

    @Before
    public void setUp() {
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearNextStartedActivities();
    }

    static void install(String pkg, String label, boolean launcher) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable());
        if (launcher) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Main";
            ri.activityInfo.nonLocalizedLabel = label;
            ri.activityInfo.applicationInfo = ai;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        }
    }

    private void setServiceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, LogObserverService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(info));
    }

    // Brings a package to the front and lets the poll task see it; returns the lock screen started, if any.
    private Intent front(String pkg) {
        return front(pkg, null);
    }

    private Intent front(String pkg, String activity) {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(EventBuilder.buildEvent()
                .setPackage(pkg).setClass(activity).setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertLock(Class<?> type, String pkg, Intent started) {
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        assertEquals(pkg, started.getStringExtra("lockedPackagName"));
    }

    private ServiceController<LogObserverService> startService() {
        lock.setPassword(CodeHasher.hash("1234"));
        ServiceController<LogObserverService> controller = Robolectric.buildService(LogObserverService.class,
                new Intent(app, LogObserverService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    // Hands the service the intents an activity sent it, as the system does.
    private void deliver(ServiceController<LogObserverService> controller) {
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null;) {
            if (LogObserverService.class.getName().equals(sent.getComponent().getClassName())) {
                controller.withIntent(sent).startCommand(0, 2);
            }
        }
        shadowOf(app).clearNextStartedActivities();
    }

    private PinActivity typeWrongThenRight(Intent started, String right) {
        PinActivity lock = Robolectric.buildActivity(PinActivity.class, started).setup().get();
        PinLockTest.type(lock, "9999");
        lock.findViewById(R.id.pin_key_submit).performClick();
        assertFalse(lock.isFinishing());
        PinLockTest.type(lock, right);
        assertTrue(lock.isFinishing());
        return lock;
    }

    private void passed(String pkg) {
        app.sendBroadcast(new Intent("com.kk.applock.ACTION_APPLICATION_PASSED")
                .putExtra("com.topfunapp.applock.extra.package", pkg));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void receive(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dial(String number) {
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, 0, number, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    // The app list locks and unlocks rows, saves them, tells the service, and stops a free user at five.
    @Test
    public void appListLocksRowsSavesThemAndLimitsFreeUsers() throws InterruptedException {
        install("com.android.mms", "Messaging", false);
        install("com.android.contacts", "Contacts", false);
        install("com.android.vending", "Store", false);
        install("com.android.settings", "Settings", false);
        install("com.beta", "Beta", true);
        install("com.alpha", "Alpha", true);
        setServiceRunning();
        AppListShowActivity activity = Robolectric.buildActivity(AppListShowActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.app_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < 1000 && adapter.getCount() < 8; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(8, adapter.getCount());
        assertEquals(activity.getString(R.string.a_header), adapter.getItem(0));
        assertFalse(adapter.isEnabled(0));
        String[] system = {"lock_messages", "lock_contacts", "lock_market", "lock_settings"};
        for (int i = 0; i < 4; i++) {
            assertEquals(system[i], ((AppInfo) adapter.getItem(i + 1)).prefKey);
        }
        assertEquals(activity.getString(R.string.a_header2), adapter.getItem(5));
        assertEquals("Alpha", ((AppInfo) adapter.getItem(6)).label);
        assertEquals("com.beta", ((AppInfo) adapter.getItem(7)).packageName);

        View messages = row(list, 1);
        messages.performClick();
        assertTrue(((CheckBox) messages.findViewById(R.id.app_checked)).isChecked());
        assertEquals(activity.getString(R.string.l_message) + " is locked", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("lock_messages", false));
        assertEquals(LogObserverService.ACTION_RELOAD_PREF, shadowOf(app).getNextStartedService().getAction());
        messages.performClick();
        assertFalse(prefs.getBoolean("lock_messages", true));
        assertFalse(((CheckBox) messages.findViewById(R.id.app_checked)).isChecked());
        assertEquals(activity.getString(R.string.l_message) + " is unlocked", ShadowToast.getTextOfLatestToast());

        View beta = row(list, 7);
        beta.performClick();
        assertEquals("Beta is locked", ShadowToast.getTextOfLatestToast());
        assertEquals("com.beta", prefs.getString("locked_apps", ""));
        for (int position : new int[] {1, 2, 3, 4}) {
            row(list, position).performClick();
        }
        assertTrue(prefs.getBoolean("lock_settings", false));
        shadowOf(app).clearNextStartedActivities();
        View alpha = row(list, 6);
        alpha.performClick();
        Intent premium = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumIntroActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals(10, premium.getIntExtra("extra_feature_id", 0));
        assertFalse(((CheckBox) alpha.findViewById(R.id.app_checked)).isChecked());
        assertEquals("com.beta", prefs.getString("locked_apps", ""));

        prefs.edit().putBoolean("key_ispremium", true).commit();
        alpha.performClick();
        assertEquals(Arrays.asList("com.alpha", "com.beta"), Arrays.asList(lock.getLockedApps()));
    }

    // The service's notification follows the settings, and only ACTION_NORESTART stops it for good.
    @Test
    public void serviceNotificationAndStopWithoutRestart() {
        prefs.edit().putString("notification_design", "1").commit();
        ServiceController<LogObserverService> controller = startService();
        LogObserverService service = controller.get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.drawable.stat_sys_flat_notification2_icon, shown.icon);
        assertEquals(R.string.service_started, shadowOf(service).getLastForegroundNotificationId());

        LogObserverService.setNotificationIcon(app, false, -1);
        Intent hide = shadowOf(app).getNextStartedService();
        controller.withIntent(hide).startCommand(0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
        controller.withIntent(new Intent(LogObserverService.ACTION_SHOW_ICON)
                .putExtra(LogObserverService.EXTRA_ACTION_SHOW, true)).startCommand(0, 3);
        assertEquals(R.drawable.stat_sys_flat_notification_icon, shadowOf(service).getLastForegroundNotification().icon);

        controller.destroy();
        assertEquals(LogObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        LogObserverService.stopLogObserver(app);
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(LogObserverService.ACTION_NORESTART, stop.getAction());
        assertNotNull(shadowOf(app).getNextStoppedService());
        prefs.edit().putBoolean("show_notification_icon", false).commit();
        controller = startService();
        assertNull(shadowOf(controller.get()).getLastForegroundNotification());
        shadowOf(app).clearStartedServices();
        controller.withIntent(stop).startCommand(0, 2).destroy();
        assertNull(shadowOf(app).getNextStartedService());
    }

    // A locked package in front gets the lock screen of the chosen type until it is passed.
    @Test
    public void serviceLocksFrontAppUntilPassedAndScreenOff() {
        lock.setLockedApps(new String[] {"com.locked"});
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent("com.locked", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ServiceController<LogObserverService> controller = startService();
        assertLock(PinActivity.class, "com.locked", shadowOf(app).getNextStartedActivity());
        assertNull(front("com.kk.applock"));
        passed("com.locked");
        assertNull(front("com.locked"));

        receive(Intent.ACTION_SCREEN_OFF);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertLock(PinActivity.class, "com.locked", shadowOf(app).getNextStartedActivity());

        assertNull(front("com.other"));
        LockManager.setLockType(app, 2);
        lock.setLockedApps(new String[] {"com.locked", "com.other"});
        controller.withIntent(new Intent(LogObserverService.ACTION_RELOAD_PREF)).startCommand(0, 2);
        assertLock(PatternLockActivity.class, "com.locked", front("com.locked"));
        assertLock(PatternLockActivity.class, "com.other", front("com.other"));
        controller.destroy();
    }

    // Rules: a passed package stays passed until it leaves (or its minutes are over); this app and
    // "android" do not count as leaving; a package not in the list is never locked.
    @Test
    public void passedPackageStaysUntilItLeavesAndSkippedPackages() {
        lock.setLockedApps(new String[] {"com.locked"});
        ServiceController<LogObserverService> controller = startService();
        assertLock(PinActivity.class, "com.locked", front("com.locked"));
        passed("com.locked");
        assertNull(front("android"));
        assertNull(front("com.kk.applock"));
        assertNull(front("com.locked"));
        assertNull(front("com.free"));
        assertLock(PinActivity.class, "com.locked", front("com.locked"));

        prefs.edit().putString("relock_timeout", "3").commit();
        passed("com.locked");
        assertNull(front("com.free"));
        assertNull(front("com.locked"));
        LogObserverService.activityCache.put("com.locked", System.currentTimeMillis() - 4 * 60000L);
        assertNull(front("com.free"));
        assertLock(PinActivity.class, "com.locked", front("com.locked"));

        lock.setLockEnabled(false);
        assertNull(front("com.free"));
        assertNull(front("com.locked"));
        controller.destroy();
    }

    // Once MainActivity asks, this app is locked; its own screens don't count as leaving it.
    @Test
    public void serviceLocksThisAppOnceMainActivityAsks() {
        ServiceController<LogObserverService> controller = startService();
        Robolectric.buildActivity(MainActivity.class).setup();
        deliver(controller);
        Intent started = front("com.kk.applock", MAIN.getClassName());
        assertLock(PinActivity.class, "com.kk.applock", started);
        typeWrongThenRight(started, "1234");
        assertNull(front("com.kk.applock", PinActivity.class.getName()));
        assertNull(front("com.kk.applock", SettingsActivity.class.getName()));
        assertNull(front("com.kk.applock", MAIN.getClassName()));
        assertNull(front("com.free"));
        assertLock(PinActivity.class, "com.kk.applock", front("com.kk.applock", MAIN.getClassName()));
    }

    // A set-up, enabled profile locks its apps outside the main list; only its PIN passes them.
    // Profile 1 is on while its box is untouched; profile 2 only once its box is ticked.
    @Test
    public void profileAppsNeedTheirProfilePin() {
        ProfileStore.getInstance(app).savePassword(1, CodeHasher.hash("5678"));
        ProfileStore.getInstance(app).setLockedPackages(1, "com.mail;com.chat");
        ProfileStore.getInstance(app).savePassword(2, CodeHasher.hash("2468"));
        ProfileStore.getInstance(app).setLockedPackages(2, "com.game");
        lock.setLockedApps(new String[] {"com.mail"});
        startService();
        assertFalse(front("com.mail").getBooleanExtra("profile_type_extur", false));
        Intent started = front("com.chat");
        assertLock(PinActivity.class, "com.chat", started);
        assertTrue(started.getBooleanExtra("profile_type_extur", false));
        assertEquals(1, started.getIntExtra("profile_type_id", 0));
        typeWrongThenRight(started, "5678");
        assertNull(front("com.chat"));

        assertNull(front("com.game"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("key_id", 2)).setup().get();
        profile.getTabHost().setCurrentTabByTag("setting");
        PreferenceActivity settings = (PreferenceActivity) profile.getLocalActivityManager().getCurrentActivity();
        CheckBoxPreference enable = (CheckBoxPreference) settings.findPreference("profile_enable2");
        assertFalse(enable.isChecked());
        enable.performClick(settings.getPreferenceScreen());
        assertNull(front("com.free"));
        started = front("com.game");
        assertLock(PinActivity.class, "com.game", started);
        assertTrue(started.getBooleanExtra("profile_type_extur", false));
        assertEquals(2, started.getIntExtra("profile_type_id", 0));
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, started).setup().get();
        for (String other : new String[] {"1234", "5678"}) {
            PinLockTest.type(pin, other);
            pin.findViewById(R.id.pin_key_submit).performClick();
            assertFalse(pin.isFinishing());
        }
        PinLockTest.type(pin, "2468");
        assertTrue(pin.isFinishing());
        lock.setLockedApps(new String[0]);
        prefs.edit().putBoolean("profile_enable1", false).commit();
        assertNull(front("com.mail"));
    }

    // A boot with no PIN turns the service flag off; a PIN set through the wizard turns it on.
    @Test
    public void pinSetThroughWizardAfterBootLocks() {
        lock.setLockedApps(new String[] {"com.locked"});
        receive(Intent.ACTION_BOOT_COMPLETED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity wizard = Robolectric.buildActivity(WizardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 2; i++) {
            PinLockTest.type(wizard, "1234");
            wizard.findViewById(R.id.wizard_next).performClick();
        }
        ServiceController<LogObserverService> controller = Robolectric.buildService(LogObserverService.class).create();
        Robolectric.buildActivity(MainActivity.class).setup();
        deliver(controller);
        assertLock(PinActivity.class, "com.locked", front("com.locked"));
    }

    // Boot starts the service and hides or shows the icon; unlock and package replace restart it.
    @Test
    public void eventReceiverBootUserPresentAndPackageReplaced() {
        PackageManager pm = app.getPackageManager();
        lock.setPassword(CodeHasher.hash("1234"));
        lock.setHidden(true);
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(LogObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(MAIN));
        lock.setHidden(false);
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertNotNull(shadowOf(app).getNextStartedService());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(MAIN));

        receive(Intent.ACTION_USER_PRESENT);
        assertNotNull(shadowOf(app).getNextStartedService());
        setServiceRunning();
        receive(Intent.ACTION_USER_PRESENT);
        assertNull(shadowOf(app).getNextStartedService());
        receive(Intent.ACTION_MY_PACKAGE_REPLACED);
        assertNotNull(shadowOf(app).getNextStartedService());

        lock.setLockEnabled(false);
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(lock.isServiceEnabled());
    }

    // The dial codes and the disguise code open MainActivity, even with the icon hidden.
    @Test
    public void eventReceiverDialAndDisguiseCodesOpenMainActivity() {
        lock.setPassword(CodeHasher.hash("1234"));
        lock.setHidden(true);
        dial("*#*#4321#*#*");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("secure_code_tip", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(MAIN));
        dial("#1234");
        assertFalse(shadowOf(app).getNextStartedActivity().getBooleanExtra("secure_code_tip", true));
        dial("#9999");
        dial("5551234");
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent disguise = new Intent("com.kk.applock.DISGUISE_ACTION").putExtra("code", "0.1234");
        app.sendBroadcast(disguise);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        prefs.edit().putBoolean("disguise_feature", true).commit();
        app.sendBroadcast(new Intent(disguise).putExtra("code", "0.9999"));
        app.sendBroadcast(disguise);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // PHONE_STATE registers CallStateListener, which covers a ringing call when calls are locked.
    @Test
    public void phoneStateLocksRingingCallWhenCallsLocked() {
        lock.setPassword(CodeHasher.hash("1234"));
        receive(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        new EventReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        lock.setLocked("lock_calls", true);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5551234");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        shadowOf(Looper.getMainLooper()).idle();
        assertLock(PinActivity.class, "incomeing_call_package_name", shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // A service that was destroyed starts a new logcat monitor when it starts again.
    @Test
    public void logcatMonitorStartsAgainAfterRestart() {
        prefs.edit().putBoolean("logcat_support", true).commit();
        ServiceController<LogObserverService> first = startService();
        Object thread = ReflectionHelpers.getStaticField(LogObserverService.class, "monitorThread");
        first.destroy();
        startService();
        assertNotNull(ReflectionHelpers.getStaticField(LogObserverService.class, "monitorThread"));
        assertNotSame(thread, ReflectionHelpers.getStaticField(LogObserverService.class, "monitorThread"));
    }
}
